/*
 * Builds the ingredients field screen: a background, a harvest button, an owned-ingredients button
 * and a help button. A SyokuzaiTopViewController is set up last. The harvest button switches
 * between two bitmaps that are both decoded during setup. setupSyukakuButton picks one of them by
 * comparing the current time with PrefDAO's last harvest start time. It runs on setup, on
 * onResume, and when the group returns to the top scene.
 */
package com.selnovo.game.view.syokuzai;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.selnovo.game.controller.syokuzai.SyokuzaiTopViewController;
import com.selnovo.game.db.PrefDAO;

import java.util.Date;

import jp.fenvilix.lib.Util;
import jp.fenvilix.lib.controller.ControllerBase;
import jp.fenvilix.lib.view.IViewGroup;
import jp.fenvilix.lib.view.ViewBase;

/**
 * 食材画面トップ: the field, with the harvest, owned ingredients and help buttons.
 */
public final class SyokuzaiTopView extends ViewBase {

	private ControllerBase mController;

	/** 一時中断中フラグ: set while a front screen is open */
	public boolean isPause = false;

	@Override
	public void setup(Activity act, IViewGroup parent, ViewGroup container) {
		mActivity = act;
		mParent = parent;
		mContainer = container;

		View.inflate(act, _layout("syokuzai_top"), container);

		Resources res = act.getResources();

		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		Bitmap bm = BitmapFactory.decodeResource(res, _drawable("syokuzai_bg_top"), opt);
		mBitmapList.put(_drawable("syokuzai_bg_top"), bm);
		ImageView iv = act.findViewById(_id("background_syokuzai_top"));
		iv.setImageBitmap(Util.setBitmapSize(act, bm, 640, 760));
		mImageViewList.add(iv);

		// 収穫ボタン: both images are kept, the controller shows the harvested one after a tap
		mBitmapList.put(_drawable("syokuzai_btn_syukaku"),
				BitmapFactory.decodeResource(res, _drawable("syokuzai_btn_syukaku")));
		mBitmapList.put(_drawable("syokuzai_btn_syukakubutsu"),
				BitmapFactory.decodeResource(res, _drawable("syokuzai_btn_syukakubutsu")));
		iv = act.findViewById(_id("syukaku_button"));
		mImageViewList.add(iv);
		// Both buttons are 400x120 at x 120, one at y 300 and the other at y 460.
		Util.setImageSize(act, iv, 400, 120);
		Util.setPosition(act, iv, 120, 300);
		// Called here and not by setting an image directly, so the first image already matches the
		// harvest state.
		setupSyukakuButton();

		// 手持ち確認ボタン
		bm = BitmapFactory.decodeResource(res, _drawable("syokuzai_btn_kakunin"));
		mBitmapList.put(_drawable("syokuzai_btn_kakunin"), bm);
		iv = act.findViewById(_id("kakunin_button"));
		iv.setImageBitmap(bm);
		mImageViewList.add(iv);
		Util.setImageSize(act, iv, 400, 120);
		Util.setPosition(act, iv, 120, 460);

		// HELPボタン
		bm = BitmapFactory.decodeResource(res, _drawable("syokuzai_btn_help"));
		mBitmapList.put(_drawable("syokuzai_btn_help"), bm);
		iv = act.findViewById(_id("help_button"));
		iv.setImageBitmap(bm);
		mImageViewList.add(iv);
		Util.setImageSize(act, iv, 120, 80);
		Util.setPosition(act, iv, 500, 20);

		mController = new SyokuzaiTopViewController();
		mController.setup(act, parent, this);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Time passes while the screen is away, so the button image is worked out again on resume.
		setupSyukakuButton();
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

	/**
	 * 収穫できるか: SYUKAKU_TIME seconds have passed since the last harvest started
	 */
	public boolean isSyukakuReady() {
		// The long type keeps limit * 1000 from overflowing int.
		final long limit = mActivity.getResources().getInteger(_integer("SYUKAKU_TIME"));
		// For example, SYUKAKU_TIME 3600 means harvesting is ready once 3,600,000 ms have passed
		// since the stored start time.
		return new Date().getTime() - PrefDAO.getLastEvoStartTime(mActivity) >= limit * 1000;
	}

	/**
	 * 収穫ボタンの画像を状態に合わせる
	 */
	public void setupSyukakuButton() {
		// A ready harvest shows syokuzai_btn_syukaku. Otherwise the button shows
		// syokuzai_btn_syukakubutsu.
		final String name = isSyukakuReady() ? "syokuzai_btn_syukaku" : "syokuzai_btn_syukakubutsu";
		final ImageView iv = mActivity.findViewById(_id("syukaku_button"));
		iv.setImageBitmap(mBitmapList.get(_drawable(name)));
	}
}
