/*
 * Drives the list of owned ingredients. The close button plays the close sound and returns the
 * parent to SyokuzaiViewGroup.SCENE_TOP, and a click on a list row hands that row's item to
 * TemochiListView.popup. setup and destroy attach and detach both listeners, so the view must be a
 * TemochiListView whose list view already exists when setup runs.
 */
package com.selnovo.game.controller.syokuzai;

import android.app.Activity;
import android.view.View;

import com.selnovo.game.db.Sound;
import com.selnovo.game.view.syokuzai.SyokuzaiViewGroup;
import com.selnovo.game.view.syokuzai.TemochiListView;

import jp.fenvilix.lib.controller.ControllerBase;
import jp.fenvilix.lib.view.IListViewClickListener;
import jp.fenvilix.lib.view.IViewGroup;
import jp.fenvilix.lib.view.ViewBase;

/**
 * Controller for the owned ingredients; a row's button opens that ingredient's popup and the close
 * button asks the parent for scene 10.
 */
public final class TemochiListViewController extends ControllerBase{

    @Override
    public void setup(final Activity act, final IViewGroup parent,
            final ViewBase view){
        mActivity = act;
        mParent = parent;
        mView = view;

        setupCloseButton();
        setupListView();
    }

    @Override
    public void destroy() {
        releaseCloseButton();
        releaseListView();
        super.destroy();
    }

    //[閉じるボタン]
    private void setupCloseButton(){
        // Used without a null check, so close_button must be present in the current layout.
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
                v.setOnClickListener(null);
            } catch (Exception e){}
        }
    }

    //[詳細ボタン]
    private void setupListView(){
        final TemochiListView view = (TemochiListView) mView;
        view.getListView().setOnListViewClickListener(new IListViewClickListener(){
            @Override
            public void onClickListView(final View v, final Object item){
                // The row item must be an Integer; any other type throws ClassCastException, and a
                // null item fails when it is unboxed.
                view.popup((Integer) item);
            }
        });
    }

    private void releaseListView() {
        final TemochiListView view = (TemochiListView) mView;
        // A null list view is skipped here, unlike in setupListView, which calls it directly.
        if (view.getListView() != null) {
            view.getListView().setOnListViewClickListener(null);
        }
    }
}
