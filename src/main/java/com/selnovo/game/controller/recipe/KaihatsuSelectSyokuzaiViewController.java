/*
 * Runs the first development step, in which up to three ingredient slots are held in the shared
 * KaihatsuViewGroup as ids, zero meaning empty. Each slot's cancel button returns that one
 * ingredient to the saved stock and rebuilds step 1. The next button moves to step 2 with the
 * slots kept, while back and quit both return every ingredient and leave for the recipe list.
 * giveBack and giveBackAll are static so the step-2 controller can return ingredients the same
 * way.
 */
package com.selnovo.game.controller.recipe;

import android.app.Activity;
import android.view.View;

import com.selnovo.game.db.PrefDAO;
import com.selnovo.game.db.Sound;
import com.selnovo.game.view.recipe.KaihatsuViewGroup;
import com.selnovo.game.view.recipe.RecipeViewGroup;

import jp.fenvilix.lib.Util;
import jp.fenvilix.lib.controller.ControllerBase;
import jp.fenvilix.lib.view.IViewGroup;
import jp.fenvilix.lib.view.ViewBase;

/**
 * Controller for development step 1. The chosen ingredients were taken from the stock when chosen,
 * so cancelling a slot, going back or quitting gives them back.
 */
public final class KaihatsuSelectSyokuzaiViewController extends ControllerBase{

    @Override
    public void setup(final Activity act, final IViewGroup parent,
            final ViewBase view){
        mActivity = act;
        mParent = parent;
        mView = view;

        setupCancelButtons();
        setupNextButton();
        setupBackButton("prev_step_button");
        setupBackButton("quit_button");
    }

    @Override
    public void destroy() {
        release("cancel_button_1");
        release("cancel_button_2");
        release("cancel_button_3");
        release("next_step_button");
        release("prev_step_button");
        release("quit_button");
        super.destroy();
    }

    /**
     * 食材を在庫に戻す
     */
    public static void giveBack(Activity act, int syokuzaiId) {
        // Adds exactly one to the saved amount per call. If no amount is saved yet, the read
        // yields -1 and the stored result becomes 0.
        if (syokuzaiId != 0) {
            PrefDAO.setSyokuzaiAmount(act, syokuzaiId, PrefDAO.getSyokuzaiAmount(act, syokuzaiId) + 1);
        }
    }

    /**
     * 選んだ食材をすべて在庫に戻す
     */
    public static void giveBackAll(Activity act, KaihatsuViewGroup group) {
        giveBack(act, group.syokuzaiId1);
        giveBack(act, group.syokuzaiId2);
        giveBack(act, group.syokuzaiId3);
        // Zeroing after giving back means a second call returns nothing, so each ingredient goes
        // back at most once.
        group.syokuzaiId1 = 0;
        group.syokuzaiId2 = 0;
        group.syokuzaiId3 = 0;
    }

    //[取消ボタン]
    private void setupCancelButtons(){
        for (int i = 0; i < 3; i++) {
            // num is fixed per button, 1 to 3, and picks the slot in the switch below.
            final int num = i + 1;
            final View v = mActivity.findViewById(Util.getId(mActivity, "cancel_button_" + String.valueOf(num), "id"));
            v.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(final View v){
                    final KaihatsuViewGroup group = (KaihatsuViewGroup) mParent;
                    Sound.closeTouch.start();
                    switch (num) {
                        // Each case gives back before clearing; in the other order giveBack would
                        // receive 0 and return nothing.
                        case 1: giveBack(mActivity, group.syokuzaiId1); group.syokuzaiId1 = 0; break;
                        case 2: giveBack(mActivity, group.syokuzaiId2); group.syokuzaiId2 = 0; break;
                        case 3: giveBack(mActivity, group.syokuzaiId3); group.syokuzaiId3 = 0; break;
                    }
                    // Step 1 is built again and restores the slots still filled.
                    mParent.changeToView(KaihatsuViewGroup.SCENE_STEP1, mView);
                }
            });
        }
    }

    //[次へボタン]
    private void setupNextButton(){
        final View v = mActivity.findViewById(_id("next_step_button"));
        v.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(final View v){
                Sound.buttonTouch.start();
                // The slots are left filled, since step 2 reads them when developing.
                mParent.changeToView(KaihatsuViewGroup.SCENE_STEP2, mView);
            }
        });
    }

    //[戻るボタン][やめるボタン]
    private void setupBackButton(final String name){
        final View v = mActivity.findViewById(_id(name));
        v.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(final View v){
                Sound.closeTouch.start();
                // Both prev and quit lead here, so going back from step 1 also ends the
                // development and returns every ingredient.
                giveBackAll(mActivity, (KaihatsuViewGroup) mParent);
                mParent.changeToView(RecipeViewGroup.SCENE_RECIPE, mView);
            }
        });
    }

    private void release(final String name) {
        final View v = mActivity.findViewById(_id(name));
        if (v != null) {
            try {
                // Any exception is ignored so the remaining releases in destroy still run.
                v.setOnClickListener(null);
            } catch (Exception e){}
        }
    }
}
