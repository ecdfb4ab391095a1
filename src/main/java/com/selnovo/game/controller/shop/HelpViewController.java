/*
 * Wires the help view's close_help_button: a tap plays the close sound and asks the parent group
 * to change to scene 10, written as a plain number, passing the current view. destroy removes the
 * listener again.
 */
package com.selnovo.game.controller.shop;

import android.app.Activity;
import android.view.View;

import com.selnovo.game.db.Sound;

import jp.fenvilix.lib.controller.ControllerBase;
import jp.fenvilix.lib.view.IViewGroup;
import jp.fenvilix.lib.view.ViewBase;

/**
 * Controller for the help view; its close button asks the parent for scene 10, which closes the
 * front screen.
 */
public final class HelpViewController extends ControllerBase{

    @Override
    public void setup(final Activity act, final IViewGroup parent,
            final ViewBase view){
        mActivity = act;
        mParent = parent;
        mView = view;

        setupCloseButton();
    }

    @Override
    public void destroy() {
        releaseCloseButton();
        super.destroy();
    }

    //[閉じるボタン]
    private void setupCloseButton(){
        // Used without a null check, so close_help_button must be in the activity's layout by the
        // time setup runs.
        final View v = mActivity.findViewById(_id("close_help_button"));
        v.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(final View v){
                Sound.closeTouch.start();
                mParent.changeToView(10 , mView);
            }
        });
    }

    private void releaseCloseButton() {
        final View v = mActivity.findViewById(_id("close_help_button"));
        if (v != null) {
            try {
                // Clearing the listener drops the anonymous class and the controller it captures;
                // an exception here is swallowed.
                v.setOnClickListener(null);
            } catch (Exception e){}
        }
    }
}
