/*
 * Hosts the shop screens. setup inflates the group layout and creates ShopTopView in the child
 * container. That view stays as the current view while make and help screens open and close in the
 * front container. changeToView destroys any front view, pauses the top view's sales, and then
 * either resumes the top view or opens the requested screen, setting the overlay scene for each
 * case.
 */
package com.selnovo.game.view.shop;

import add.xnos._XnosOverlayView;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import jp.fenvilix.lib.view.IViewGroup;
import jp.fenvilix.lib.view.ViewBase;
import jp.fenvilix.lib.view.ViewGroupBase;

/**
 * お店
 */
public final class ShopViewGroup extends ViewGroupBase {

	/** 画面切り替え先の種類:ショップトップ画面 */
	public static final int SCENE_TOP = 10;
	/** 画面切り替え先の種類:駅弁製造メニュー画面 */
	public static final int SCENE_MAKE = 20;
	/** 画面切り替え先の種類:ヘルプ画面 */
	public static final int SCENE_HELP = 30;

	/* (非 Javadoc)
	 * @see jp.fenvilix.lib.view.IViewGroup#setup(android.app.Activity, jp.fenvilix.lib.view.IViewGroup, android.view.ViewGroup)
	 */
	@Override
	public void setup(Activity param_activity, IViewGroup param_parent, ViewGroup param_container) {

		mActivity = param_activity;
		mParent = param_parent;
		mContainer = param_container;

		View.inflate(param_activity, _layout("shop_group"), param_container);

		// getChildContainer needs mActivity, so the fields are set before the top view is built.
		mCurrentView = new ShopTopView();
		mCurrentView.setup(param_activity, this, getChildContainer());

		// 広告シーンをトップに設定
		_XnosOverlayView.setScene(0);
	}

	/* (非 Javadoc)
	 * @see jp.fenvilix.lib.view.IViewGroup#changeToView(int, jp.fenvilix.lib.view.ViewBase)
	 */
	@Override
	public void changeToView(int type_param, ViewBase fromview_param) {

		// 前面画面の破棄
		if (mFrontView != null) {
			mFrontView.destroy();
			mFrontView = null;
		}

		// 共通の処理
		((ShopTopView) mCurrentView).isPause = true;

		// 種類に応じて画面を切り替え
		switch (type_param) {

		// 商店トップ
		case SCENE_TOP:
			// Returning to the top redraws slots and money so values stored while another screen
			// was in front show, then clears isPause to let sales resume.
			if (mCurrentView != null) {
				((ShopTopView) mCurrentView).setupEkiben();
				((ShopTopView) mCurrentView).setupMoney();
				((ShopTopView) mCurrentView).isPause = false;

				// 広告シーンをトップに設定
				_XnosOverlayView.setScene(0);
			}
			break;

		// 製造選択
		case SCENE_MAKE:
			mFrontView = new ShopMakeView();

			// 広告シーンを製造画面に設定
			_XnosOverlayView.setScene(9);
			break;

		// お店ヘルプ
		case SCENE_HELP:
			mFrontView = new HelpView();

			// 広告シーンをヘルプ画面に設定
			_XnosOverlayView.setScene(-1);
			break;

		}

		// 新しい前面画面のセットアップ
		if (mFrontView != null) {
			// Front views go into the parent's front container; for an unknown type none is set up
			// and the top view stays paused.
			mFrontView.setup(mActivity, this, getFrontContainer());
		}
	}

	@Override
	public void destroy() {
		super.destroy();
	}

	/* (非 Javadoc)
	 * @see jp.fenvilix.lib.view.IViewGroup#getChildContainer()
	 */
	@Override
	public ViewGroup getChildContainer() {
		return mActivity == null ?
				null
				: mActivity.findViewById(_id("container_shop"));
	}

	@Override
	public ViewGroup getFrontContainer() {
		// Delegates to the parent group, or returns null when there is no parent.
		return mParent == null ? null : mParent.getFrontContainer();
	}
}
