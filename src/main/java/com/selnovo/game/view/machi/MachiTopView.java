/*
 * Builds the town's top screen: a background, the money label, and four shop icons in a 2x2 grid.
 * Each bitmap goes into mBitmapList and each image view into mImageViewList. A
 * MachiTopViewController is set up last, and destroy releases it before the base class cleans up.
 */
package com.selnovo.game.view.machi;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.selnovo.game.controller.machi.MachiTopViewController;

import jp.fenvilix.lib.Util;
import jp.fenvilix.lib.controller.ControllerBase;
import jp.fenvilix.lib.view.IViewGroup;
import jp.fenvilix.lib.view.ViewBase;

/**
 * 街トップ: the ticket office, the market, the goods shop and the records.
 */
public final class MachiTopView extends ViewBase {

	private ControllerBase mController;

	@Override
	public void setup(Activity act, IViewGroup parent, ViewGroup container) {
		mActivity = act;
		mParent = parent;
		mContainer = container;

		View.inflate(act, _layout("machi_top"), container);

		Resources res = act.getResources();

		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		// The background alone uses RGB_565. The icons below are decoded with default options.
		Bitmap bm = BitmapFactory.decodeResource(res, _drawable("machi_bg_top"), opt);
		mBitmapList.put(_drawable("machi_bg_top"), bm);
		ImageView iv = act.findViewById(_id("background_machi_top"));
		iv.setImageBitmap(Util.setBitmapSize(act, bm, 640, 760));
		mImageViewList.add(iv);

		View label = act.findViewById(_id("money_label"));
		Util.setImageSize(act, label, 300, 60);
		Util.setPosition(act, label, 330, 10);

		// お店アイコン: 2 x 2
		for (int i = 0; i < 4; i++) {
			final int drawableId = _drawable("machi_icon_" + String.valueOf(i + 1));
			bm = BitmapFactory.decodeResource(res, drawableId);
			mBitmapList.put(drawableId, bm);
			// The view ids shop_icon_1 to shop_icon_4 are looked up by name, matching the
			// drawables machi_icon_1 to machi_icon_4.
			iv = act.findViewById(Util.getId(act, "shop_icon_" + String.valueOf(i + 1), "id"));
			iv.setImageBitmap(bm);
			mImageViewList.add(iv);
			Util.setImageSize(act, iv, 260, 260);
			Util.setPosition(act, iv, (i % 2) * 300 + 40, (i / 2) * 300 + 120);
		}

		// The controller is created only after all four icons are placed.
		mController = new MachiTopViewController();
		mController.setup(act, parent, this);
	}

	@Override
	public void destroy() {
		if (!mDestroyed) {
			if (mController != null) {
				mController.destroy();
				mController = null;
			}
			super.destroy();
		}
	}
}
