/*
 * Handles the shop's top screen. setup stores the activity, parent and view, then makes the make
 * button switch the parent to the make scene, and destroy clears that listener before the base
 * cleanup. The ad icon hooks are called in both paths but have empty bodies.
 */
package com.selnovo.game.controller.shop;

import android.app.Activity;
import android.view.View;

import com.selnovo.game.db.Sound;
import com.selnovo.game.view.shop.ShopTopView;
import com.selnovo.game.view.shop.ShopViewGroup;

import jp.fenvilix.lib.controller.ControllerBase;
import jp.fenvilix.lib.view.IViewGroup;
import jp.fenvilix.lib.view.ViewBase;

public final class ShopTopViewController extends ControllerBase{

    @Override
    public void setup(final Activity act, final IViewGroup parent,
            final ViewBase view){
        mActivity = act;
        mParent = parent;
        mView = view;
        
        setupMakeButton();
        setupAdIcons();
    }

    @Override
    public void destroy() {
        releaseMakeButton();
        releaseAdIcons();
        super.destroy();
    }

    private void setupAdIcons(){
    }
    
    private void releaseAdIcons() {
        
    }
    
    //[MAKEボタン]
    private void setupMakeButton(){
        final View v = mActivity.findViewById(_id("make_button"));
        v.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(final View v){
                // While the top view's isPause flag is set, a tap does nothing at all, with no
                // sound and no scene change.
                if (!((ShopTopView)mView).isPause){
                    Sound.buttonTouch.start();
                    mParent.changeToView(ShopViewGroup.SCENE_MAKE, mView);
                }
            }
        });
    }
    
    private void releaseMakeButton() {
        final View v = mActivity.findViewById(_id("make_button"));
        // A missing button or a failing unhook is ignored so destroy can still reach
        // super.destroy.
        if (v != null) {
            try {
                v.setOnClickListener(null);
            } catch (Exception e){}
        }
    }
}
