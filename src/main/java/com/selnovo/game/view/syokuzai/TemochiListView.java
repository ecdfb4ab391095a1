/*
 * Builds the temochi screen of the syokuzai section. It inflates its layout, places the
 * background, header and close button from decoded bitmaps, embeds a SyokuzaiListView child in the
 * contents area, sizes a popup container and places an ad web view. A TemochiListViewController is
 * attached last and is given this view. popup opens a SyokuzaiPopup for one ingredient id inside
 * the popup container, and getListView exposes the child list. destroy releases the controller and
 * the child list before the base teardown.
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
import android.widget.RelativeLayout;

import com.selnovo.game.controller.syokuzai.TemochiListViewController;
import com.selnovo.game.db.Sound;
import com.selnovo.game.view.listview.SyokuzaiListView;
import com.selnovo.game.view.popup.SyokuzaiPopup;
import com.brivofen.kaizoku.MainActivity;

import jp.fenvilix.lib.Util;
import jp.fenvilix.lib.controller.ControllerBase;
import jp.fenvilix.lib.view.IViewGroup;
import jp.fenvilix.lib.view.ViewBase;

/**
 * 食材画面：手持ち
 *
 */
public final class TemochiListView
	extends ViewBase
{
	private ControllerBase mController;
	/**
	 * Child list built in setup with TYPE_KAKUNIN; it is null after destroy.
	 */
	private SyokuzaiListView mSyokuzaiList;
	
	public SyokuzaiListView getListView()
	{
		return mSyokuzaiList;
	}
	
	@Override
	public void setup(Activity act, IViewGroup parent, ViewGroup container)
	{
		mActivity = act;
		mParent = parent;
		mContainer = container;
		View.inflate(act, _layout("temochi"), container);

		Resources res = act.getResources();

		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		// inSampleSize 2 decodes the background at half width and half height (a quarter of the
		// pixels) before it is scaled to 640 by 960.
		opt.inSampleSize = 2;
		Bitmap bm = BitmapFactory.decodeResource(res, _drawable("syokuzai_bg_syokuzai"), opt);
		mBitmapList.put(_drawable("syokuzai_bg_syokuzai"), bm);

		ImageView background = act.findViewById(_id("background_temochi"));
		background.setImageBitmap(Util.setBitmapSize(act, bm, 640, 960));
		mImageViewList.add(background);
		Util.setPosition(act, background, 0, 0);

		opt = new BitmapFactory.Options();
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		bm = BitmapFactory.decodeResource(res, _drawable("syokuzai_header_temochisyokuzai"), opt);
		mBitmapList.put(_drawable("syokuzai_header_temochisyokuzai"), bm);

		ImageView titleBar = act.findViewById(_id("title_bar_temochi"));
		titleBar.setImageBitmap(Util.setBitmapSize(act, bm, 640, 86));
		mImageViewList.add(titleBar);
		Util.setPosition(act, titleBar, 0, 0);

		RelativeLayout contents = act.findViewById(_id("temochi_contents"));
		mSyokuzaiList = new SyokuzaiListView();
		// The list type is assigned before setup is called on the child.
		mSyokuzaiList.setListType(SyokuzaiListView.TYPE_KAKUNIN);
		mSyokuzaiList.setup(act, parent, contents);
		// The contents area takes the 640 by 702 slot at y 86, between the 86-high title bar and
		// the close button at 788.
		Util.setImageSize(act, contents, 640, 702);
		Util.setPosition(act, contents, 0, 86);

		opt = new BitmapFactory.Options();
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		bm = BitmapFactory.decodeResource(res, _drawable("syokuzai_btn_close_syokuzai"), opt);
		mBitmapList.put(_drawable("syokuzai_btn_close_syokuzai"), bm);

		ImageView closeButton = act.findViewById(_id("close_button"));
		closeButton.setImageBitmap(Util.setBitmapSize(act, bm, 640, 72));		
		mImageViewList.add(closeButton);
		Util.setPosition(act, closeButton, 0, 788);

		View popupContainer = act.findViewById(_id("container_popup"));
		// 640 by 860 from the top covers everything above the ad at y 860, so a popup laid into it
		// overlays the list and the close button.
		Util.setImageSize(act, popupContainer, 640, 860);
		Util.setPosition(act, popupContainer, 0, 0);

		setWebView( _id("webview_temochi"), _string("ad01"), 640, 100 );
		WebView adView = act.findViewById(_id("webview_temochi"));
		Util.setPosition(act, adView, 0, 860);
		MainActivity.admobPosition(true);

		mController = new TemochiListViewController();
		mController.setup(act, parent, this);

	}

	@Override
	public void destroy()
	{
		// Called before the guard, so every destroy call passes false, repeated ones included.
		MainActivity.admobPosition(false);

		if (!mDestroyed) 
		{
			if (mController != null) {
				mController.destroy();
				mController = null;
			}
			if (mSyokuzaiList != null) {
				mSyokuzaiList.destroy();
				mSyokuzaiList = null;
			}

			// Base teardown comes after the controller and child list are released.
			super.destroy();
		}
	}
	
	public void popup(int syokuzaiId)
	{
		// Plays the button sound before building the popup.
		Sound.buttonTouch.start();
		
		RelativeLayout container = mActivity.findViewById(_id("container_popup"));
		// A new popup is created on each call and not kept here; syokuzaiId is assigned before
		// setup runs.
		SyokuzaiPopup popup = new SyokuzaiPopup();
		popup.syokuzaiId = syokuzaiId;
		// Attached into container_popup, which setup sized to cover the screen above the ad.
		popup.setup(mActivity, mParent, container);
	}
}
