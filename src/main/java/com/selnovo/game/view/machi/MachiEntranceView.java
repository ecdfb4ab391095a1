/*
 * Builds the entrance screen for the shop type held by the parent MachiViewGroup: the shop's
 * picture, the money label, and the back and enter buttons, each sized and placed in 640x960
 * canvas units through Util. Every decoded bitmap is stored in the base class's mBitmapList, and
 * every image view in mImageViewList. A MachiEntranceViewController is created last and receives
 * this view. destroy tears that controller down before the base class cleans up.
 */
package com.selnovo.game.view.machi;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.selnovo.game.controller.machi.MachiEntranceViewController;

import jp.fenvilix.lib.Util;
import jp.fenvilix.lib.controller.ControllerBase;
import jp.fenvilix.lib.view.IViewGroup;
import jp.fenvilix.lib.view.ViewBase;

/**
 * お店の入口: the chosen shop's picture, with back and enter buttons.
 */
public final class MachiEntranceView extends ViewBase {

	/**
	 * Created at the end of setup and released in destroy.
	 */
	private ControllerBase mController;

	@Override
	public void setup(Activity act, IViewGroup parent, ViewGroup container) {
		mActivity = act;
		mParent = parent;
		mContainer = container;

		View.inflate(act, _layout("machi_entrance"), container);

		Resources res = act.getResources();

		// お店の絵: machi_bg_entrance_101 to 103
		final int shopType = ((MachiViewGroup) parent).getShopType();
		// The parent must be a MachiViewGroup. For example, shop type 102 selects the resource
		// "machi_bg_entrance_102".
		final int drawableId = _drawable("machi_bg_entrance_" + String.valueOf(shopType));
		BitmapFactory.Options opt = new BitmapFactory.Options();
		// RGB_565 decodes without alpha at two bytes a pixel, which suits an opaque full-screen
		// picture.
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		Bitmap bm = BitmapFactory.decodeResource(res, drawableId, opt);
		mBitmapList.put(drawableId, bm);
		ImageView iv = act.findViewById(_id("background_machi_entrance"));
		// The picture is scaled to 640x760 canvas units, which leaves the bottom 200 units of the
		// 960-unit canvas uncovered.
		iv.setImageBitmap(Util.setBitmapSize(act, bm, 640, 760));
		mImageViewList.add(iv);

		View label = act.findViewById(_id("money_label_entrance"));
		Util.setImageSize(act, label, 300, 60);
		// The label is 300 wide at x 330, so its right edge sits at 630, ten units inside the
		// canvas.
		Util.setPosition(act, label, 330, 10);

		// Button images are decoded with default options, so any transparency they have is kept.
		bm = BitmapFactory.decodeResource(res, _drawable("machi_btn_back"));
		mBitmapList.put(_drawable("machi_btn_back"), bm);
		iv = act.findViewById(_id("back_button"));
		iv.setImageBitmap(bm);
		mImageViewList.add(iv);
		Util.setImageSize(act, iv, 250, 80);
		Util.setPosition(act, iv, 40, 650);

		bm = BitmapFactory.decodeResource(res, _drawable("machi_btn_enter"));
		mBitmapList.put(_drawable("machi_btn_enter"), bm);
		iv = act.findViewById(_id("enter_button"));
		iv.setImageBitmap(bm);
		mImageViewList.add(iv);
		Util.setImageSize(act, iv, 250, 80);
		Util.setPosition(act, iv, 350, 650);

		// The controller is set up only after every view has been inflated, sized and given its
		// image.
		mController = new MachiEntranceViewController();
		mController.setup(act, parent, this);
	}

	@Override
	public void destroy() {
		// A view already marked destroyed skips the teardown.
		if (!mDestroyed) {
			if (mController != null) {
				mController.destroy();
				mController = null;
			}
			super.destroy();
		}
	}
}
