/*
 * Drives three tab buttons that switch an ingredient list view among LIST_YASAI, LIST_NIKU and
 * LIST_GYOKAI. Each tab's handler compares the view's current list with its own. Only when they
 * differ does it play the tab sound, set all three tab images to their off bitmaps, set the
 * pressed tab to its on bitmap and tell the view to change list. Images come from the view's
 * bitmap list keyed by drawable id, so those bitmaps must already be loaded there. setup wires the
 * tabs and destroy unhooks them before the base cleanup.
 */
package com.selnovo.game.controller.syokuzai;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.selnovo.game.db.Sound;
import com.selnovo.game.view.listview.SyokuzaiListView;

import jp.fenvilix.lib.controller.ControllerBase;
import jp.fenvilix.lib.view.IViewGroup;
import jp.fenvilix.lib.view.ViewBase;

public final class SyokuzaiListViewController extends ControllerBase{

    @Override
    public void setup(final Activity act, final IViewGroup parent,
            final ViewBase view){
        mActivity = act;
        mParent = parent;
        mView = view;
        
        setupYasaiButton();
        setupNikuButton();
        setupGyokaiButton();
    }
    
    @Override
    public void destroy() {
        releaseYasaiButton();
        releaseNikuButton();
        releaseGyokaiButton();
        super.destroy();
    }
    
    public void setImageBitmap(final int viewId , final int drawableId){
        // There is no fallback decode here, so the drawable must already be in the view's bitmap
        // list.
        final Bitmap bm = mView.getBitmapList().get(drawableId);
        // The generic findViewById requires viewId to be an ImageView; any other view type throws
        // ClassCastException on assignment.
        final ImageView v = mActivity.findViewById(viewId);
        v.setImageBitmap(bm);
    }
    /**
     * All three tabs are set to their off image, so calling this alone leaves no tab highlighted.
     */
    public void resetButtonImage(){
        setImageBitmap(_id("tab_yasai"), _drawable("recipe_tab_yasai_off"));
        setImageBitmap(_id("tab_niku"), _drawable("recipe_tab_niku_off"));
        setImageBitmap(_id("tab_gyokai"), _drawable("recipe_tab_gyokai_off"));
    }
    private void setupYasaiButton(){
        final View v = mActivity.findViewById(_id("tab_yasai"));
        v.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(final View v){
                final SyokuzaiListView view = (SyokuzaiListView)mView;
                // Tapping the tab that is already active is a no-op: no sound, no image change and
                // no list reload.
                if (view.getCurrentList() != SyokuzaiListView.LIST_YASAI){
                    Sound.tabButtonTouch.start();
                    // The reset comes before the on image is set so that exactly one tab ends up
                    // highlighted; in the reverse order the pressed tab would be turned off again.
                    resetButtonImage();
                    setImageBitmap(_id("tab_yasai"), _drawable("recipe_tab_yasai_on"));
                    // The list switch happens after the tab images are updated, so the highlight
                    // already matches the new list.
                    view.changeList(SyokuzaiListView.LIST_YASAI);
                }
                
            }
        });
    }

    private void releaseYasaiButton() {
        final View v = mActivity.findViewById(_id("tab_yasai"));
        if (v != null) {
            try {
                v.setOnClickListener(null);
            } catch (Exception e){}
        }
    }

    private void setupNikuButton(){
        final View v = mActivity.findViewById(_id("tab_niku"));
        v.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(final View v){
                final SyokuzaiListView view = (SyokuzaiListView)mView;
                // As with the yasai tab, a repeat tap on the active niku tab is ignored.
                if (view.getCurrentList() != SyokuzaiListView.LIST_NIKU){
                    Sound.tabButtonTouch.start();
                    resetButtonImage();
                    setImageBitmap(_id("tab_niku"), _drawable("recipe_tab_niku_on"));
                    view.changeList(SyokuzaiListView.LIST_NIKU);
                }
                
            }
        });
    }

    private void releaseNikuButton() {
        final View v = mActivity.findViewById(_id("tab_niku"));
        if (v != null) {
            try {
                v.setOnClickListener(null);
            } catch (Exception e){}
        }
    }
    
    private void setupGyokaiButton(){
        final View v = mActivity.findViewById(_id("tab_gyokai"));
        v.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(final View v){
                final SyokuzaiListView view = (SyokuzaiListView)mView;
                // As with the other tabs, a repeat tap on the active gyokai tab is ignored.
                if (view.getCurrentList() != SyokuzaiListView.LIST_GYOKAI){
                    Sound.tabButtonTouch.start();
                    resetButtonImage();
                    setImageBitmap(_id("tab_gyokai"), _drawable("recipe_tab_gyokai_on"));
                    view.changeList(SyokuzaiListView.LIST_GYOKAI);
                }
                
            }
        });
    }

    private void releaseGyokaiButton() {
        final View v = mActivity.findViewById(_id("tab_gyokai"));
        // Null check and swallowed exception keep destroy going so super.destroy always runs.
        if (v != null) {
            try {
                v.setOnClickListener(null);
            } catch (Exception e){}
        }
    }
}
