/*
 * Builds the home screen: a tab bar of five image buttons over a content container that holds one
 * child view group at a time, plus a web view of the same 640 by 100 size. setup decodes each
 * button's normal and highlighted bitmap into mBitmapList keyed by drawable id, sizes the
 * containers against a 640 by 960 design, attaches a HomeViewController and opens the shop scene
 * first. changeToView destroys the current child, builds the group for the chosen scene and loads
 * that scene's string resource into the web view. Preferences are written through CaverPreferences
 * on every pause and once on destroy.
 */
package com.selnovo.game.view;

import add.xnos.util.CaverPreferences;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;

import com.selnovo.game.controller.HomeViewController;
import com.selnovo.game.view.machi.MachiViewGroup;
import com.selnovo.game.view.recipe.RecipeViewGroup;
import com.selnovo.game.view.shop.ShopViewGroup;
import com.selnovo.game.view.syokuzai.SyokuzaiViewGroup;
import com.selnovo.game.view.zukan.ZukanViewGroup;
import com.brivofen.kaizoku.MainActivity;

import jp.fenvilix.lib.Util;
import jp.fenvilix.lib.view.IViewGroup;
import jp.fenvilix.lib.view.ViewBase;
import jp.fenvilix.lib.view.ViewGroupBase;

public final class HomeViewGroup extends ViewGroupBase {

	/**
	 * Scene ids accepted by changeToView; each selects one child group class and one of the string
	 * resources ad01 to ad05.
	 */
	public static final int SCENE_SYOKUZAI = 10;
	public static final int SCENE_RECIPE = 20;
	public static final int SCENE_SHOP = 30;
	public static final int SCENE_MACHI = 40;
	public static final int SCENE_ZUKAN = 50;

	private HomeViewController mController;

	@Override
	public void setup(Activity act, IViewGroup parent, ViewGroup container) {
		// 親の設定
		mActivity = act;
		mParent = parent;
		mContainer = container;

		// 読み込み
		View.inflate(act, _resource("home_group", "layout"), container);

		// 背景
		Bitmap bm;
		Resources res = act.getResources();

		// ボタンテクスチャ
		bm = BitmapFactory.decodeResource(res, _drawable("common_btn_syokuzai"));
		// Both variants of each button are kept, keyed by drawable id; the tab setup below reads
		// the ones it shows from this map.
		mBitmapList.put(_drawable("common_btn_syokuzai"), bm);
		bm = BitmapFactory.decodeResource(res, _drawable("common_btn_syokuzai_highlighted"));
		mBitmapList.put(_drawable("common_btn_syokuzai_highlighted"), bm);

		bm = BitmapFactory.decodeResource(res, _drawable("common_btn_recipe"));
		mBitmapList.put(_drawable("common_btn_recipe"), bm);
		bm = BitmapFactory.decodeResource(res, _drawable("common_btn_recipe_highlighted"));
		mBitmapList.put(_drawable("common_btn_recipe_highlighted"), bm);

		bm = BitmapFactory.decodeResource(res, _drawable("common_btn_ekiben"));
		mBitmapList.put(_drawable("common_btn_ekiben"), bm);
		bm = BitmapFactory.decodeResource(res, _drawable("common_btn_ekiben_highlighted"));
		mBitmapList.put(_drawable("common_btn_ekiben_highlighted"), bm);

		bm = BitmapFactory.decodeResource(res, _drawable("common_btn_machi"));
		mBitmapList.put(_drawable("common_btn_machi"), bm);
		bm = BitmapFactory.decodeResource(res, _drawable("common_btn_machi_highlighted"));
		mBitmapList.put(_drawable("common_btn_machi_highlighted"), bm);

		bm = BitmapFactory.decodeResource(res, _drawable("common_btn_zukan"));
		mBitmapList.put(_drawable("common_btn_zukan"), bm);
		bm = BitmapFactory.decodeResource(res, _drawable("common_btn_zukan_highlighted"));
		mBitmapList.put(_drawable("common_btn_zukan_highlighted"), bm);

		// 背景画像サイズ変換
		View view;
		view = act.findViewById(_id("container_home_group"));
		// The three stacked containers all get the full 640 by 960 design size.
		Util.setImageSize(act, view, 640, 960);
		view = act.findViewById(_id("container_home_contents"));
		Util.setImageSize(act, view, 640, 960);
		view = act.findViewById(_id("container_home_front_contents"));
		Util.setImageSize(act, view, 640, 960);

		view = act.findViewById(_id("tab_container_home"));
		Util.setImageSize(act, view, 640, 100);

		bm = BitmapFactory.decodeResource(res, _drawable("common_bg_tab"));
		mBitmapList.put(_drawable("common_bg_tab"), bm);

		final ImageView tabBackground = act.findViewById(_id("tab_background"));
		// The tab background bitmap is resized to the 640 by 100 bar before it is shown.
		tabBackground.setImageBitmap(Util.setBitmapSize(act, bm, 640, 100));
		Util.setImageSize(act, tabBackground, 640, 100);

		// 食材ボタン
		final ImageView tabSyokuzai = act.findViewById(_id("tab_syokuzai"));
		tabSyokuzai.setImageBitmap(mBitmapList.get(_drawable("common_btn_syokuzai")));
		mImageViewList.add(tabSyokuzai);
		Util.setImageSize(act, tabSyokuzai, 112, 82);
		// Tabs are 112 wide and 125 apart, at x = 14, 139, 264, 389 and 514, so the last one ends
		// at 626, inside the 640 width.
		Util.setPosition(act, tabSyokuzai, 14, 9);

		// レシピボタン
		final ImageView tabRecipe = act.findViewById(_id("tab_recipe"));
		tabRecipe.setImageBitmap(mBitmapList.get(_drawable("common_btn_recipe")));
		mImageViewList.add(tabRecipe);
		Util.setImageSize(act, tabRecipe, 112, 82);
		Util.setPosition(act, tabRecipe, 139, 9);

		// 駅弁ボタン
		final ImageView tabShop = act.findViewById(_id("tab_shop"));
		// The shop tab starts on its highlighted image because setup opens SCENE_SHOP below.
		tabShop.setImageBitmap(mBitmapList.get(_drawable("common_btn_ekiben_highlighted")));
		mImageViewList.add(tabShop);
		Util.setImageSize(act, tabShop, 112, 82);
		Util.setPosition(act, tabShop, 264, 9);

		// 街ボタン
		final ImageView tabMachi = act.findViewById(_id("tab_machi"));
		tabMachi.setImageBitmap(mBitmapList.get(_drawable("common_btn_machi")));
		mImageViewList.add(tabMachi);
		Util.setImageSize(act, tabMachi, 112, 82);
		Util.setPosition(act, tabMachi, 389, 9);

		// 図鑑ボタン
		final ImageView tabZukan = act.findViewById(_id("tab_zukan"));
		tabZukan.setImageBitmap(mBitmapList.get(_drawable("common_btn_zukan")));
		mImageViewList.add(tabZukan);
		Util.setImageSize(act, tabZukan, 112, 82);
		Util.setPosition(act, tabZukan, 514, 9);

		setWebView(_id("webview"), _string("ad01"), 640, 100);
		MainActivity.admobPosition(false);

		mController = new HomeViewController();
		mController.setup(act, parent, this);

		mCurrentView = new ShopViewGroup();
		// getChildContainer depends on mActivity, which was assigned at the top of setup.
		mCurrentView.setup(act, this, getChildContainer());
		mCurrentScene = SCENE_SHOP;
	}

	/**
	 * シーンを切り替え、広告を読み込み直す
	 * @param scene
	 */
	@Override
	public void changeToView(int scene, ViewBase fromView) {
		if (mCurrentView != null) {
			// The old group is torn down before the new one is built into the same container.
			mCurrentView.destroy();
		}
		final WebView webview = mActivity.findViewById(_id("webview"));
		// scene must be one of the five SCENE_ values; each case also sends the web view to the
		// URL text stored under its string resource, e.g. SCENE_RECIPE uses ad02.
		switch (scene) {
			case SCENE_SYOKUZAI:
				mCurrentView = new SyokuzaiViewGroup();
				webview.loadUrl(mActivity.getString(_string("ad01")));
				break;
			case SCENE_RECIPE:
				mCurrentView = new RecipeViewGroup();
				webview.loadUrl(mActivity.getString(_string("ad02")));
				break;
			case SCENE_SHOP:
				mCurrentView = new ShopViewGroup();
				webview.loadUrl(mActivity.getString(_string("ad03")));
				break;
			case SCENE_MACHI:
				mCurrentView = new MachiViewGroup();
				webview.loadUrl(mActivity.getString(_string("ad04")));
				break;
			case SCENE_ZUKAN:
				mCurrentView = new ZukanViewGroup();
				webview.loadUrl(mActivity.getString(_string("ad05")));
				break;
		}
		mCurrentView.setup(mActivity, this, getChildContainer());
		// mCurrentScene records which group is in place; onResume switches on it.
		mCurrentScene = scene;
	}

	/**
	 * バックグラウンドから復帰するとき
	 */
	@Override
	public void onResume() {
		super.onResume();
		switch (mCurrentScene) {
			case SCENE_SYOKUZAI:
				_string("ad01");
				break;
			case SCENE_RECIPE:
				_string("ad02");
				break;
			case SCENE_SHOP:
				_string("ad03");
				break;
			case SCENE_MACHI:
				_string("ad04");
				break;
			case SCENE_ZUKAN:
				_string("ad05");
				break;
		}
	}

	/**
	 * バックグラウンドに行くとき
	 */
	@Override
	public void onPause() {
		super.onPause();
		// All preferences are written every time the activity goes to the background.
		CaverPreferences.saveAll(mActivity);
	}

	@Override
	public void destroy() {
		// mDestroyed stops a second destroy from saving and tearing down again.
		if (!mDestroyed) {
			CaverPreferences.saveAll(mActivity);
			if (mController != null) {
				mController.destroy();
				mController = null;
			}
			super.destroy();
		}
	}

	/**
	 * サブビュー用コンテナ取得
	 * @return
	 */
	@Override
	public ViewGroup getChildContainer() {
		// Returns null when there is no activity; the view is looked up again on each call.
		return mActivity == null ? null : mActivity.findViewById(_id("container_home_contents"));
	}
	
	/**
	 * 一番前面に追加するコンテナ取得
	 * @return
	 */
	@Override
	public ViewGroup getFrontContainer() {
		return mActivity == null ? null : mActivity.findViewById(_id("container_home_front_contents"));
	}
}
