/*
 * Hosts the recipe development flow and holds the state that its child views share. The selected
 * ingredient ids, cook id and product id are public fields, which the step views read and write
 * through their mParent. changeToView destroys the current view, then creates and sets up the view
 * for the requested scene inside the contents container. The recipe list scene is passed up to the
 * parent group instead. setup also places a web view banner and starts at step one.
 */
package com.selnovo.game.view.recipe;

import add.xnos._XnosOverlayView;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.brivofen.kaizoku.MainActivity;

import jp.fenvilix.lib.Util;
import jp.fenvilix.lib.controller.ControllerBase;
import jp.fenvilix.lib.view.IViewGroup;
import jp.fenvilix.lib.view.ViewBase;
import jp.fenvilix.lib.view.ViewGroupBase;

public final class KaihatsuViewGroup extends ViewGroupBase {
    /**
     * Scene codes share one switch with RecipeViewGroup.SCENE_RECIPE, so duplicate values would
     * not compile.
     */
    public static final int SCENE_STEP1 = 100;
    public static final int SCENE_STEP2 = 200;
    public static final int SCENE_FAILED = 300;
    public static final int SCENE_SUCCESS = 400;

    /**
     * 0 marks an empty ingredient slot. The step-one view fills these and clears them through its
     * controller.
     */
    public int syokuzaiId1 = 0;
    public int syokuzaiId2 = 0;
    public int syokuzaiId3 = 0;
    public int cookId = 0;
    public int ekibenId = 0;

    private ControllerBase mController;

    @Override
    public void setup(Activity act, IViewGroup parent, ViewGroup container) {
        mActivity = act;
        mParent = parent;
        mContainer = container;

        View.inflate(act, _layout("kaihatsu_group"), container);

        setWebView(_id("webview_kaihatsu"), _string("ad06"), 640, 100);
        WebView view = act.findViewById(_id("webview_kaihatsu"));
        // The banner is 100 high at y 860, filling the bottom of the 960-high layout.
        Util.setPosition(act, view, 0, 860);

        // Paired with the false call at the start of destroy, which runs even when the group is
        // already destroyed.
        MainActivity.admobPosition(true);

        changeToView(SCENE_STEP1, null);
    }

    @Override
    public void changeToView(int scene, ViewBase fromView) {
        // The old view is destroyed before anything else, including when the request is forwarded
        // to the parent.
        if (mCurrentView != null) {
            mCurrentView.destroy();
            mCurrentView = null;
        }

        switch (scene) {
            case SCENE_STEP1: {
                _XnosOverlayView.setScene(4);
                mCurrentView = new KaihatsuSelectSyokuzaiView();
                break;
            }
            case SCENE_STEP2: {
                _XnosOverlayView.setScene(5);
                mCurrentView = new KaihatsuSelectCookView();
                break;
            }
            case SCENE_FAILED: {
                _XnosOverlayView.setScene(6);
                mCurrentView = new KaihatsuFailedView();
                break;
            }
            case SCENE_SUCCESS: {
                // The product id is passed along before the success scene is set.
                _XnosOverlayView.setTweetId(ekibenId);
                _XnosOverlayView.setScene(7);
                mCurrentView = new KaihatsuSuccessView();
                break;
            }
            // The recipe list is not one of this group's scenes; the request is forwarded up and
            // nothing is set up here.
            case RecipeViewGroup.SCENE_RECIPE: {
                // Handled by the parent group
                mParent.changeToView(scene, this);
                return;
            }
            default: break;
        }
        // This group is passed as the parent, which is what lets the child views cast mParent to
        // KaihatsuViewGroup.
        mCurrentView.setup(mActivity, this, getChildContainer());
    }

    @Override
    public ViewGroup getChildContainer() {
        // Returns null when called before setup has stored the activity.
        return mActivity == null
                ? null
                : mActivity.findViewById(_id("container_kaihatsu_contents"));
    }

    @Override
    public ViewGroup getFrontContainer() {
        // No front container of its own; the parent's is used, or null when there is no parent.
        return mParent == null
                ? null
                : mParent.getFrontContainer();
    }

    @Override
    public void destroy() {
        MainActivity.admobPosition(false);
        if (!mDestroyed) {
            if (mController != null) {
                mController.destroy();
                mController = null;
            }
            super.destroy();
        }
    }

}
