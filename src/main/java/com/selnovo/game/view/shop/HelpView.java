/*
 * Builds the help screen: it inflates the help layout into the front contents area, sizes the
 * container and scroller, and loads the long help image and the close button. It then places the
 * ad web view below them and slides the whole panel up from the bottom before creating a
 * HelpViewController to handle input. destroy runs these steps in reverse. It resets the ad
 * position, releases the controller and removes the help layer from mContainer before handing off
 * to the base class.
 */
package com.selnovo.game.view.shop;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.webkit.WebView;
import android.widget.ImageView;

import com.selnovo.game.controller.shop.HelpViewController;
import com.brivofen.kaizoku.MainActivity;

import jp.fenvilix.lib.Util;
import jp.fenvilix.lib.controller.ControllerBase;
import jp.fenvilix.lib.view.IViewGroup;
import jp.fenvilix.lib.view.ViewBase;

public final class HelpView extends ViewBase {

	private ControllerBase mController;

	@Override
	public void setup(Activity act, IViewGroup parent, ViewGroup container) {
		mActivity	= act;
		mParent		= parent;
		mContainer	= container;

		// ビューを生成
		ViewGroup layout = act.findViewById(_id("container_home_front_contents"));
		// The layout is inflated into the front contents view found by id, not into the container
		// argument, but destroy later removes it from mContainer.
		View.inflate(act, _layout("help"), layout);

		final Resources resource = act.getResources();

		// コンテナサイズを設定
		View helpContainer = act.findViewById(_id("container_help"));
		Util.setImageSize(act, helpContainer, 640, 960);

		// スクローラビューサイズを設定
		View scroller = act.findViewById(_id("scroller"));
		Util.setImageSize(act, scroller, 640, 788);

		// 画像を設定
		Bitmap bitmap;
		final ImageView imageView = act.findViewById(_id("help_image"));
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		bitmap = BitmapFactory.decodeResource(resource, _drawable("common_help"), options);
		mBitmapList.put(_drawable("common_help"), bitmap);
		// The RGB_565 decode, which has no alpha channel, is what gets stored under its drawable
		// id. The image view receives the bitmap returned by the resize to 640x5493.
		bitmap = Util.setBitmapSize(act, bitmap, 640, 5493);

		imageView.setImageBitmap(bitmap);
		mImageViewList.add(imageView);

		// 閉じるボタンを設定
		final ImageView closeView = act.findViewById(_id("close_help_button"));
		options = new BitmapFactory.Options();
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		bitmap = BitmapFactory.decodeResource(resource, _drawable("syokuzai_btn_close_syokuzai"), options);
		mBitmapList.put(_drawable("syokuzai_btn_close_syokuzai"), bitmap);
		bitmap = Util.setBitmapSize(act, bitmap, 640, 72);
		closeView.setImageBitmap(bitmap);
		mImageViewList.add(closeView);
		// The 72-high button sits at y 788, directly under the 788-high scroller, so it spans 788
		// to 860, and the web view is placed from 860 down.
		Util.setPosition(act, closeView, 0, 788);

		// webview
		setWebView(_id("webview_help"), _string("ad06"), 640, 100);
		WebView webView = act.findViewById(_id("webview_help"));
		Util.setPosition(act, webView, 0, 860);
		MainActivity.admobPosition(true);

		// アニメーションを設定
		TranslateAnimation anim = new TranslateAnimation(
				Animation.ABSOLUTE, 0,
				Animation.ABSOLUTE, 0,
				Animation.ABSOLUTE, Util.getDisplayY(act, 960),
				Animation.ABSOLUTE, 0
				);
		// The start offset is the 960-unit panel height converted for the display, so over 300 ms
		// the panel travels from just below its final place up to it.
		anim.setDuration(300);

		// アニメーションを開始
		View view = act.findViewById(_id("container_help"));
		view.startAnimation(anim);


		// コントローラを生成
		mController = new HelpViewController();
		// The controller is created only after every view it may look up exists.
		mController.setup(act, parent, this);
	}

	@Override
	public void destroy() {
		MainActivity.admobPosition(false);
		

		// コントローラを破棄
		if (mController != null) {
			mController.destroy();
			mController = null;
		}

		// レイヤを削除
		ViewGroup layout = mActivity.findViewById(_id("container_help"));
		if (layout != null) {
			layout.removeAllViews();
			// The null check lets destroy run when the help layer has already been removed.
			mContainer.removeView(layout);
		}

		// 親クラスのメソッドを呼び出す
		super.destroy();
	}

}
