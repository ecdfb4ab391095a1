/*
 * Wires the shop's make screen buttons. setup stores the activity, parent group and view in the
 * inherited fields, then attaches click listeners to the exit, next and previous buttons, and
 * destroy detaches them before the base cleanup. Exit plays the close sound and asks the parent to
 * switch to the top scene. Next and prev play the button sound and step the make view forward or
 * back. setup must run before any click, because every listener reads mActivity, mParent and
 * mView.
 */
package com.selnovo.game.controller.shop;

import android.app.Activity;
import android.view.View;

import com.selnovo.game.db.Sound;
import com.selnovo.game.view.shop.ShopMakeView;
import com.selnovo.game.view.shop.ShopViewGroup;

import jp.fenvilix.lib.controller.ControllerBase;
import jp.fenvilix.lib.view.IViewGroup;
import jp.fenvilix.lib.view.ViewBase;

public final class ShopMakeViewController extends ControllerBase{

    @Override
    public void setup(final Activity act, final IViewGroup parent,
            final ViewBase view){
        // The fields must be assigned before the setup*Button calls, since each one looks up its
        // button through mActivity.
        mActivity = act;
        mParent = parent;
        mView = view;
        
        setupExitButton();
        setupNextButton();
        setupPrevButton();
    }
    
    @Override
    public void destroy() {
        releaseExitButton();
        releaseNextButton();
        releasePrevButton();
        super.destroy();
    }

    //[閉じるボタン]
    private void setupExitButton(){
        // If the layout lacks this id, findViewById returns null and setup fails here with a
        // NullPointerException, unlike the release methods, which check for null.
        final View v = mActivity.findViewById(_id("exit_button"));
        v.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(final View v){
                Sound.closeTouch.start();
                mParent.changeToView(ShopViewGroup.SCENE_TOP, mView);
            }
        });
    }

    private void releaseExitButton() {
        final View v = mActivity.findViewById(_id("exit_button"));
        // The null check and the swallowed exception let destroy continue through the remaining
        // buttons even if this one is no longer in the layout.
        if (v != null) {
            try {
                v.setOnClickListener(null);
            } catch (Exception e){}
        }
    }

    //[次へボタン]
    private void setupNextButton(){
        final View v = mActivity.findViewById(_id("next_button"));
        v.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(final View v){
                // mView is cast to ShopMakeView at click time, so this controller only works when
                // setup was given that view type; any other ViewBase throws ClassCastException on
                // the first tap.
                Sound.buttonTouch.start();
                ((ShopMakeView)mView).next();
            }
        });
    }

    private void releaseNextButton() {
        final View v = mActivity.findViewById(_id("next_button"));
        if (v != null) {
            try {
                v.setOnClickListener(null);
            } catch (Exception e){}
        }
    }

  //[戻るボタン]
    private void setupPrevButton(){
        final View v = mActivity.findViewById(_id("prev_button"));
        v.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(final View v){
                Sound.buttonTouch.start();
                ((ShopMakeView)mView).prev();
            }
        });
    }

    private void releasePrevButton() {
        final View v = mActivity.findViewById(_id("prev_button"));
        if (v != null) {
            try {
                v.setOnClickListener(null);
            } catch (Exception e){}
        }
    }
}
