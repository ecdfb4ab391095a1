/*
 * Wires the ingredient top screen's three buttons to scene changes in the parent group. The
 * syukaku button swaps its own image and then opens SCENE_SYUKAKU. The kakunin button opens
 * SCENE_TEMOCHI, and the help button opens SCENE_HELP. Only help checks the view's isPause flag;
 * the other two act in any state. setup stores the fields before wiring the buttons, and destroy
 * removes the listeners before the base cleanup.
 */
package com.selnovo.game.controller.syokuzai;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.selnovo.game.db.Sound;
import com.selnovo.game.view.syokuzai.SyokuzaiTopView;
import com.selnovo.game.view.syokuzai.SyokuzaiViewGroup;

import jp.fenvilix.lib.controller.ControllerBase;
import jp.fenvilix.lib.view.IViewGroup;
import jp.fenvilix.lib.view.ViewBase;

public final class SyokuzaiTopViewController extends ControllerBase{

    @Override
    public void setup(final Activity act, final IViewGroup parent,
            final ViewBase view){
        mActivity = act;
        mParent = parent;
        mView = view;
        
        setupSyukakuButton();
        setupKakuninButton();
        setupHelpButton();
    }
    
    @Override
    public void destroy() {
        releaseSyukakuButton();
        releaseKakuninButton();
        releaseHelpButton();
        super.destroy();
    }

    //[収穫ボタン]
    private void setupSyukakuButton(){
        final View v = mActivity.findViewById(_id("syukaku_button"));
        v.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(final View v){
                Sound.buttonTouch.start();
                // The button's image is replaced with the syokuzai_btn_syukakubutsu bitmap from
                // the view's cache, which must already hold it; nothing here restores the previous
                // image.
                final Bitmap bm = mView.getBitmapList().
                get(_drawable("syokuzai_btn_syukakubutsu"));
                // The button is fetched again by id as an ImageView instead of casting the clicked
                // view; both refer to the same syukaku_button.
                final ImageView button = mActivity.findViewById(_id("syukaku_button"));
                button.setImageBitmap(bm);
                // The image swap happens before the scene change, so it is applied even though
                // this view is being left.
                mParent.changeToView(SyokuzaiViewGroup.SCENE_SYUKAKU, mView);
            }
        });
    }

    private void releaseSyukakuButton() {
        final View v = mActivity.findViewById(_id("syukaku_button"));
        if (v != null) {
            try {
                v.setOnClickListener(null);
            } catch (Exception e){}
        }
    }

    //[確認ボタン]
    private void setupKakuninButton(){
        final View v = mActivity.findViewById(_id("kakunin_button"));
        v.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(final View v){
                Sound.buttonTouch.start();
                // Unlike help, this works even while paused.
                mParent.changeToView(SyokuzaiViewGroup.SCENE_TEMOCHI, mView);
            }
        });
    }

    private void releaseKakuninButton() {
        final View v = mActivity.findViewById(_id("kakunin_button"));
        if (v != null) {
            try {
                v.setOnClickListener(null);
            } catch (Exception e){}
        }
    }

    //[HELPボタン]
    private void setupHelpButton(){
        final View v = mActivity.findViewById(_id("help_button"));
        v.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(final View v){
                // While paused, a help tap is dropped silently, with no sound.
                if (!((SyokuzaiTopView)mView).isPause){
                    Sound.buttonTouch.start();
                    mParent.changeToView(SyokuzaiViewGroup.SCENE_HELP, mView);
                }
            }
        });
    }
    
    private void releaseHelpButton() {
        final View v = mActivity.findViewById(_id("help_button"));
        if (v != null) {
            // Ignoring a missing view or a failure lets destroy finish all three releases.
            try {
                v.setOnClickListener(null);
            } catch (Exception e){}
        }
    }

}
