/*
 * Wires the harvest list's close button: a tap plays the close sound and asks the parent group for
 * SyokuzaiViewGroup.SCENE_TOP, passing the current view. destroy removes the listener before the
 * base class tears down.
 */
package com.selnovo.game.controller.syokuzai;

import android.app.Activity;
import android.view.View;

import com.selnovo.game.db.Sound;
import com.selnovo.game.view.syokuzai.SyokuzaiViewGroup;

import jp.fenvilix.lib.controller.ControllerBase;
import jp.fenvilix.lib.view.IViewGroup;
import jp.fenvilix.lib.view.ViewBase;

/**
 * Controller for the harvest list; its close button asks the parent for scene 10.
 */
public final class SyukakuListViewController extends ControllerBase{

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
        // Used without a null check, so close_button must already be in the activity's layout when
        // setup runs.
        final View v = mActivity.findViewById(_id("close_button"));
        v.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(final View v){
                Sound.closeTouch.start();
                mParent.changeToView(SyokuzaiViewGroup.SCENE_TOP, mView);
            }
        });
    }

    private void releaseCloseButton() {
        final View v = mActivity.findViewById(_id("close_button"));
        if (v != null) {
            try {
                // Clearing the listener releases the anonymous class and its hold on this
                // controller; any exception is ignored.
                v.setOnClickListener(null);
            } catch (Exception e){}
        }
    }
}
