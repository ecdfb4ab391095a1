/*
 * Runs the second development step, where the player picks one of six cook-method buttons and then
 * develops. A cook tap records the method in the KaihatsuSelectCookView as selectedCook and in the
 * shared KaihatsuViewGroup as cookId, then redraws all six button images. The develop button
 * gathers the non-zero ingredient ids from the group's three slots, empties the slots, and
 * compares them and selectedCook with the group's chosen ekiben through matches, saving the ekiben
 * as created on success. Back returns to step 1 with the slots untouched, while quit gives the
 * ingredients back through the step-1 controller.
 */
package com.selnovo.game.controller.recipe;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.selnovo.game.db.PrefDAO;
import com.selnovo.game.db.Sound;
import com.selnovo.game.db.csv.ProductCSV;
import com.selnovo.game.view.recipe.KaihatsuSelectCookView;
import com.selnovo.game.view.recipe.KaihatsuViewGroup;
import com.selnovo.game.view.recipe.RecipeViewGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import jp.fenvilix.lib.Util;
import jp.fenvilix.lib.controller.ControllerBase;
import jp.fenvilix.lib.view.IViewGroup;
import jp.fenvilix.lib.view.ViewBase;

/**
 * Controller for development step 2: choose the cook method, then develop. The ekiben is made when
 * the chosen ingredients, in any order, and the method are its recipe; the ingredients are used up
 * either way.
 */
public final class KaihatsuSelectCookViewController extends ControllerBase{

    @Override
    public void setup(final Activity act, final IViewGroup parent,
            final ViewBase view){
        mActivity = act;
        mParent = parent;
        mView = view;

        setupChouriButtons();
        setupPrevButton();
        setupQuitButton();
        setupNextButton();
    }

    @Override
    public void destroy() {
        // Covers the same six ids, chouri_1 to chouri_6, that setupChouriButtons wires, so both
        // loops must change together if the button count changes.
        for (int i = 0; i < 6; i++) {
            release(Util.getId(mActivity, "chouri_" + String.valueOf(i + 1), "id"));
        }
        release(_id("prev_step_button"));
        release(_id("quit_button"));
        release(_id("next_step_button"));
        super.destroy();
    }

    /**
     * 食材IDsと調理法がレシピと一致するか
     */
    public static boolean matches(ProductCSV._Product ekiben, List<Integer> syokuzaiIds, int cook) {
        // Both lists are copied before sorting so neither the caller's list nor the recipe's list
        // is reordered. Sorting makes the check compare counts per id regardless of order: chosen
        // [5, 2] and recipe [2, 5] both become [2, 5] and match, chosen [2, 2] against [2, 5] does
        // not, and a differing cook fails whatever the ingredients.
        final List<Integer> chosen = new ArrayList<Integer>(syokuzaiIds);
        final List<Integer> recipe = new ArrayList<Integer>(ekiben.getRecipeSyokuzai());
        Collections.sort(chosen);
        Collections.sort(recipe);
        return cook == ekiben.getRecipeCook() && chosen.equals(recipe);
    }

    /**
     * 調理法ボタン: the chosen one shows its _on image, the others their plain one
     */
    private void setupChouriImages(){
        // Cook values run 1 to 6 to match the button suffixes, so any other selectedCook, such as
        // 0, leaves every button on its plain image. Example: selectedCook 3 loads
        // recipe_btn_chouri3_on for the third button and recipe_btn_chouri1, 2, 4, 5 and 6 for the
        // rest.
        final int selected = ((KaihatsuSelectCookView) mView).selectedCook;
        for (int i = 0; i < 6; i++) {
            final String name = "recipe_btn_chouri" + String.valueOf(i + 1) + ((selected == i + 1) ? "_on" : "");
            final Bitmap bm = mView.getBitmapList().get(_drawable(name));
            final ImageView v = mActivity.findViewById(Util.getId(mActivity, "chouri_" + String.valueOf(i + 1), "id"));
            v.setImageBitmap(bm);
        }
    }

    private void setupChouriButtons(){
        setupChouriImages();
        for (int i = 0; i < 6; i++) {
            // A fresh final copy on each pass gives each listener its own value, so the listener
            // on chouri_4 always stores 4.
            final int cook = i + 1;
            final View v = mActivity.findViewById(Util.getId(mActivity, "chouri_" + String.valueOf(cook), "id"));
            v.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(final View v){
                    Sound.buttonTouch.start();
                    ((KaihatsuSelectCookView) mView).selectedCook = cook;
                    ((KaihatsuViewGroup) mParent).cookId = cook;
                    // Redrawing after both fields are set is what moves the _on image to the new
                    // choice.
                    setupChouriImages();
                }
            });
        }
    }

    //[食材選択へ戻るボタン]
    private void setupPrevButton(){
        final View v = mActivity.findViewById(_id("prev_step_button"));
        v.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(final View v){
                Sound.closeTouch.start();
                // No ingredients are given back here; the three slots stay as they are for step 1.
                mParent.changeToView(KaihatsuViewGroup.SCENE_STEP1, mView);
            }
        });
    }

    //[やめるボタン]
    private void setupQuitButton(){
        final View v = mActivity.findViewById(_id("quit_button"));
        v.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(final View v){
                Sound.closeTouch.start();
                // The ingredients were taken from stock in step 1, so quitting returns them and
                // empties the slots before leaving for the recipe list.
                KaihatsuSelectSyokuzaiViewController.giveBackAll(mActivity, (KaihatsuViewGroup) mParent);
                mParent.changeToView(RecipeViewGroup.SCENE_RECIPE, mView);
            }
        });
    }

    //[開発ボタン]
    private void setupNextButton(){
        final View v = mActivity.findViewById(_id("next_step_button"));
        v.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(final View v){
                Sound.buttonTouch.start();
                final KaihatsuViewGroup group = (KaihatsuViewGroup) mParent;
                final List<Integer> chosen = new ArrayList<Integer>();
                // A zero id marks an empty slot and is skipped, so two filled slots and one empty
                // slot give a list of two ids.
                for (int id : new int[] { group.syokuzaiId1, group.syokuzaiId2, group.syokuzaiId3 }) {
                    if (id != 0) {
                        chosen.add(id);
                    }
                }
                // The ingredients are used up, so nothing gives them back any more.
                group.syokuzaiId1 = 0;
                group.syokuzaiId2 = 0;
                group.syokuzaiId3 = 0;

                // The comparison uses selectedCook from this view, not the group's cookId; a cook
                // tap sets both to the same value.
                final ProductCSV._Product ekiben = ProductCSV.getInstance(mActivity).get(group.ekibenId);
                if (matches(ekiben, chosen, ((KaihatsuSelectCookView) mView).selectedCook)) {
                    // Only a match records the ekiben as created in the preferences before
                    // switching to the success scene.
                    PrefDAO.setEkibenCreated(mActivity, group.ekibenId);
                    mParent.changeToView(KaihatsuViewGroup.SCENE_SUCCESS, mView);
                } else {
                    mParent.changeToView(KaihatsuViewGroup.SCENE_FAILED, mView);
                }
            }
        });
    }

    /**
     * Used by destroy for every button; a missing view or an exception from setOnClickListener is
     * ignored so teardown continues.
     */
    private void release(final int id) {
        final View v = mActivity.findViewById(id);
        if (v != null) {
            try {
                v.setOnClickListener(null);
            } catch (Exception e){}
        }
    }
}
