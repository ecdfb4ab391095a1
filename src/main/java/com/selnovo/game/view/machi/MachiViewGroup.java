/*
 * Shows one town screen at a time: top, entrance or shop. changeToView destroys the current view
 * and builds the requested one in the group's own container. The chosen shop type is held here,
 * and the entrance and shop views read it in their setup. Because of that, setShopType has to run
 * before the group changes to either of those scenes. Front views get the parent's front
 * container, or null when there is no parent.
 */
package com.selnovo.game.view.machi;

import android.app.Activity;
import android.view.ViewGroup;

import jp.fenvilix.lib.view.IViewGroup;
import jp.fenvilix.lib.view.ViewBase;
import jp.fenvilix.lib.view.ViewGroupBase;

/**
 * 街: the town top, a shop's entrance and the shop itself, each replacing the one before.
 */
public final class MachiViewGroup extends ViewGroupBase {

	/** 画面切り替え先の種類:街トップ */
	public static final int SCENE_TOP = 10;
	/** 画面切り替え先の種類:お店の入口 */
	public static final int SCENE_ENTRANCE = 20;
	/** 画面切り替え先の種類:お店 */
	public static final int SCENE_SHOP = 30;

	/** お店の種類 */
	public static final int SHOP_KIPPU = 101;
	public static final int SHOP_ICHIBA = 102;
	public static final int SHOP_ZAKKA = 103;

	/**
	 * Kept across scene changes. A fresh group starts with the ticket shop.
	 */
	private int mShopType = SHOP_KIPPU;

	/**
	 * Read only when the entrance or shop view is set up, so changing it does not redraw a view
	 * that is already showing.
	 */
	public void setShopType(int shopType) {
		mShopType = shopType;
	}

	public int getShopType() {
		return mShopType;
	}

	@Override
	public void setup(Activity act, IViewGroup parent, ViewGroup container) {
		mActivity = act;
		mParent = parent;
		mContainer = container;

		// The group always opens on the town top.
		changeToView(SCENE_TOP, null);
	}

	@Override
	public void changeToView(int scene, ViewBase fromView) {
		// The old view is destroyed before the new one inflates into the same container, so their
		// layouts never overlap.
		if (mCurrentView != null) {
			mCurrentView.destroy();
			mCurrentView = null;
		}
		switch (scene) {
		case SCENE_TOP:
			mCurrentView = new MachiTopView();
			break;
		case SCENE_ENTRANCE:
			mCurrentView = new MachiEntranceView();
			break;
		case SCENE_SHOP:
			mCurrentView = new MachiShopView();
			break;
		}
		mCurrentView.setup(mActivity, this, getChildContainer());
		// The scene is recorded only after the new view's setup returns.
		mCurrentScene = scene;
	}

	@Override
	public ViewGroup getChildContainer() {
		return mContainer;
	}

	@Override
	public ViewGroup getFrontContainer() {
		return mParent == null ? null : mParent.getFrontContainer();
	}
}
