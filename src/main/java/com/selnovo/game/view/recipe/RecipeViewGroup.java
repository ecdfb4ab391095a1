/*
 * Keeps a StationListView as the current view for the group's whole life, and opens a recipe list
 * or the development group in front of it. Each changeToView destroys the existing front view
 * first. SCENE_TOP opens nothing new and only refreshes the station list with the last station id.
 * The ids set through setStationId and setEkibenId are copied into the new front view before its
 * setup.
 */
package com.selnovo.game.view.recipe;

import android.app.Activity;
import android.view.ViewGroup;

import jp.fenvilix.lib.view.IViewGroup;
import jp.fenvilix.lib.view.ViewBase;
import jp.fenvilix.lib.view.ViewGroupBase;

/**
 * レシピ: the station list stays; a station's recipes and the development open in front of it.
 */
public final class RecipeViewGroup extends ViewGroupBase {

	/** 画面切り替え先の種類:駅リスト */
	public static final int SCENE_TOP = 10;
	/** 画面切り替え先の種類:開発 */
	public static final int SCENE_KAIHATSU = 20;
	/** 画面切り替え先の種類:レシピリスト */
	public static final int SCENE_RECIPE = 30;

	/** レシピを開いた駅 */
	private int mStationId = 0;
	/** 開発する駅弁 */
	private int mEkibenId = 0;

	public void setStationId(int stationId) {
		mStationId = stationId;
	}

	public void setEkibenId(int ekibenId) {
		mEkibenId = ekibenId;
	}

	@Override
	public void setup(Activity act, IViewGroup parent, ViewGroup container) {
		mActivity = act;
		mParent = parent;
		mContainer = container;

		// changeToView is not used here, so the group starts with the station list and no front
		// view.
		mCurrentView = new StationListView();
		mCurrentView.setup(act, this, getChildContainer());
	}

	@Override
	public void changeToView(int scene, ViewBase fromView) {
		// 前面画面の破棄
		if (mFrontView != null) {
			mFrontView.destroy();
			mFrontView = null;
		}

		switch (scene) {
		case SCENE_TOP:
			((StationListView) mCurrentView).update(mStationId);
			break;
		case SCENE_KAIHATSU:
			final KaihatsuViewGroup kaihatsu = new KaihatsuViewGroup();
			// The id is copied before setup, so a later setEkibenId does not change a development
			// screen that is already open.
			kaihatsu.ekibenId = mEkibenId;
			mFrontView = kaihatsu;
			break;
		case SCENE_RECIPE:
			final RecipeListView recipe = new RecipeListView();
			recipe.stationId = mStationId;
			mFrontView = recipe;
			break;
		}

		// SCENE_TOP and unmatched scene values leave mFrontView null, so nothing is set up.
		if (mFrontView != null) {
			mFrontView.setup(mActivity, this, getFrontContainer());
		}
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
