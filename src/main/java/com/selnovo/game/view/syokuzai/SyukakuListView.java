/*
 * Builds the harvest-list screen of the syokuzai section. It inflates its layout, decodes the
 * background, header and close-button images, fills a ListView from stored harvest ids, and places
 * an ad web view at the bottom. Decoded bitmaps and image views go into the base class's
 * mBitmapList and mImageViewList, and a SyukakuListViewController is attached last. destroy undoes
 * this in reverse: the ad flag, then the controller, the adapter and the list binding, then the
 * base teardown.
 */
package com.selnovo.game.view.syokuzai;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;

import com.selnovo.game.controller.syokuzai.SyukakuListViewController;
import com.selnovo.game.db.PrefDAO;
import com.selnovo.game.view.listview.adapter.SyukakubutsuArrayAdapter;
import com.brivofen.kaizoku.MainActivity;

import java.util.Collections;
import java.util.List;

import jp.fenvilix.lib.Util;
import jp.fenvilix.lib.controller.ControllerBase;
import jp.fenvilix.lib.view.IViewGroup;
import jp.fenvilix.lib.view.ViewBase;

/**
 * 食材画面：収穫物リスト
 *
 */
public final class SyukakuListView
	extends ViewBase
{
	/**
	 * Created at the end of setup and released first in destroy; null once torn down.
	 */
	private ControllerBase mController;
	/**
	 * Holds the reversed harvest id list and is kept so destroy can release it.
	 */
	private SyukakubutsuArrayAdapter mAdapter;

	@Override
	public void setup(Activity act, IViewGroup parent, ViewGroup container)
	{
		mActivity = act;
		mParent = parent;
		mContainer = container;
		// Inflating must come first, because every findViewById below looks for views that this
		// layout adds.
		View.inflate(act, _layout("syokuzai_syukaku_list"), container);

		Resources res = act.getResources();

		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		Bitmap bm = BitmapFactory.decodeResource(res, _drawable("syokuzai_bg_syokuzai"), opt);
		// Stored in the base class's bitmap map, keyed by its drawable id.
		mBitmapList.put(_drawable("syokuzai_bg_syokuzai"), bm);

		ImageView background = act.findViewById(_id("background_syukaku_list"));
		background.setImageBitmap(Util.setBitmapSize(act, bm, 640, 960));
		mImageViewList.add(background);
		Util.setPosition(act, background, 0, 0);

		opt = new BitmapFactory.Options();
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		bm = BitmapFactory.decodeResource(res, _drawable("syokuzai_header_syukakubutsu"), opt);
		mBitmapList.put(_drawable("syokuzai_header_syukakubutsu"), bm);

		ImageView titleBar = act.findViewById(_id("title_bar_syukaku_list"));
		titleBar.setImageBitmap(Util.setBitmapSize(act, bm, 640, 86));
		mImageViewList.add(titleBar);
		Util.setPosition(act, titleBar, 0, 0);

		ListView listView = act.findViewById(_id("listview_syukaku"));
		// The screen is stacked in 640-wide units: title bar 0-86, list 86-788 (86 + 702), close
		// button 788-860 (788 + 72), ad 860-960.
		Util.setImageSize(act, listView, 640, 702);
		Util.setPosition(act, listView, 0, 86);
		List<Integer> list = PrefDAO.getLatestSyukakuList(act);
		// Reversed in place, so the adapter shows the ids from PrefDAO back to front.
		Collections.reverse(list);
		mAdapter = new SyukakubutsuArrayAdapter(act, _layout("listview_syukakubutsu"), list);
		listView.setAdapter(mAdapter);

		opt = new BitmapFactory.Options();
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		bm = BitmapFactory.decodeResource(res, _drawable("syokuzai_btn_close_syokuzai"), opt);
		mBitmapList.put(_drawable("syokuzai_btn_close_syokuzai"), bm);

		ImageView closeButton = act.findViewById(_id("close_button"));
		closeButton.setImageBitmap(Util.setBitmapSize(act, bm, 640, 72));		
		mImageViewList.add(closeButton);
		Util.setPosition(act, closeButton, 0, 788);

		setWebView( _id("webview_syukaku"), _string("ad01"), 640, 100 );
		WebView adView = act.findViewById(_id("webview_syukaku"));
		Util.setPosition(act, adView, 0, 860);
		// Paired with admobPosition(false) at the start of destroy.
		MainActivity.admobPosition(true);

		// Created only after all views are laid out and the adapter is bound.
		mController = new SyukakuListViewController();
		mController.setup(act, parent, this);
	}

	@Override
	public void destroy()
	{

		// This runs before the mDestroyed guard, so it is called on every destroy, including
		// repeated ones.
		MainActivity.admobPosition(false);

		if (!mDestroyed) 
		{
			if (mController != null) {
				mController.destroy();
				mController = null;
			}
			if (mAdapter != null) {
				mAdapter.destroy();
				mAdapter = null;
			}

			// Unbinds the adapter, which was destroyed just above; a missing view is skipped.
			ListView listView = mActivity.findViewById(_id("listview_syukaku"));
			if (listView != null) {
				listView.setAdapter(null);
			}

			// The base teardown runs last, after this view's own controller and adapter are
			// released.
			super.destroy();
		}
	}

}
