/*
 * Builds a detail popup for one ingredient chosen by syokuzaiId, laid out like the boxed-lunch
 * popup. Besides the name, picture, description and price from SyokuzaiCSV, it shows the stored
 * amount read from PrefDAO where that popup shows a station. Bitmaps and image views are recorded
 * in the inherited mBitmapList and mImageViewList. syokuzaiId must be set before setup, which
 * reads it once. Closing plays a sound, animates the container closed and destroys the popup when
 * the animation ends.
 */
package com.selnovo.game.view.popup;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnovo.game.db.PrefDAO;
import com.selnovo.game.db.Sound;
import com.selnovo.game.db.csv.SyokuzaiCSV;

import jp.fenvilix.lib.Util;
import jp.fenvilix.lib.controller.ControllerBase;
import jp.fenvilix.lib.view.IViewGroup;
import jp.fenvilix.lib.view.ViewBase;

public final class SyokuzaiPopup extends ViewBase {

/**
 * Key into SyokuzaiCSV and PrefDAO and part of the drawable name syokuzai_item_<id>; the default 0
 * is used unchanged if never set.
 */
public int syokuzaiId = 0;

private ControllerBase mController;

@Override
public void setup(Activity act, IViewGroup parent, ViewGroup container) {
	mActivity = act;
	mParent = parent;
	mContainer = container;
	View.inflate(act, _layout("popup"), mContainer);

	Resources res = act.getResources();

	// 画面ステータスのセット
	// 選択された食材のデータを取得
	SyokuzaiCSV._Syokuzai syokuzai = SyokuzaiCSV.getInstance(act).get(this.syokuzaiId);

	int _x = 20;
	int _y = 180;

	BitmapFactory.Options opt = new BitmapFactory.Options();
	opt.inPreferredConfig = Bitmap.Config.ALPHA_8;
	// The background resource key is the same zukan_popup2 id as in the boxed-lunch popup, so each
	// popup keeps its own entry in its own mBitmapList.
	Bitmap bm = BitmapFactory.decodeResource(res, _drawable("zukan_popup2"), opt);
	mBitmapList.put(_drawable("zukan_popup2"), bm);

	ImageView imageview = act.findViewById(_id("background_popup"));
	imageview.setImageBitmap(bm);
	mImageViewList.add(imageview);
	Util.setImageSize(act, imageview, 600, 486);
	Util.setPosition(act, imageview, _x, _y);

	TextView textview = null;

	textview = act.findViewById(_id("popup_number_label"));
	textview.setText("No. " + String.valueOf(this.syokuzaiId));
	Util.setImageSize(act, textview, 150, 54);
	Util.setPosition(act, textview, 71, 212);

	textview = act.findViewById(_id("popup_name_label"));
	textview.setText(syokuzai.getName());
	Util.setImageSize(act, textview, 422, 54);
	Util.setPosition(act, textview, 254, 212);

	// Resolved through _drawable, unlike the boxed-lunch popup, which uses Util.getDrawableId for
	// its picture.
	int image_id = _drawable("syokuzai_item_" + String.valueOf(this.syokuzaiId));
	BitmapFactory.Options opt2 = new BitmapFactory.Options();
	opt2.inPreferredConfig = Bitmap.Config.ALPHA_8;
	// No sample size here, so the full-size picture is decoded and the view is set to 200 by 200.
	bm = BitmapFactory.decodeResource(res, image_id, opt2);
	mBitmapList.put(image_id, bm);

	imageview = act.findViewById(_id("popup_icon"));
	imageview.setImageBitmap(bm);
	mImageViewList.add(imageview);
	Util.setImageSize(act, imageview, 200, 200);
	Util.setPosition(act, imageview, 100, 320);

	// 食材の説明
	String desc_label = syokuzai.getDescription();
	textview = act.findViewById(_id("detail_label1"));
	textview.setText(desc_label);
	Util.setImageSize(act, textview, 225, 400);
	Util.setPosition(act, textview, 358, 288);

	// 所持数の表示
	int amount = PrefDAO.getSyokuzaiAmount(act, this.syokuzaiId);
	// For an amount of 3 the label reads "所得 3 個"; 0 is shown as is.
	String amount_label = "所得 " + String.valueOf(amount) + " 個";
	textview = act.findViewById(_id("detail_label2"));
	textview.setText(amount_label);
	Util.setImageSize(act, textview, 211, 45);
	Util.setPosition(act, textview, 358, 518);

	// 価格の表示
	int price = syokuzai.getPrice();
	// Same price format as the boxed-lunch popup: the formatted number followed by a yen sign.
	String price_label = Util.toMoneyFormat(price) + "円";
	textview = act.findViewById(_id("detail_label3"));
	textview.setText(price_label);
	Util.setImageSize(act, textview, 211, 45);
	Util.setPosition(act, textview, 358, 566);

	BitmapFactory.Options opt3 = new BitmapFactory.Options();
	opt3.inPreferredConfig = Bitmap.Config.RGB_565;
	bm = BitmapFactory.decodeResource(res, _drawable("zukan_btn_zukan_close"), opt3);
	mBitmapList.put(_drawable("zukan_btn_zukan_close"), bm);

	imageview = act.findViewById(_id("close_popup_button"));
	imageview.setImageBitmap(bm);
	mImageViewList.add(imageview);
	Util.setImageSize(act, imageview, 276, 76);

	// Teardown waits for onAnimationEnd, so the popup stays visible while the closing animation
	// plays.
	imageview.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Sound.closeTouch.start();
			Animation popup_close = AnimationUtils.loadAnimation(mActivity, _resource("popup_close", "anim"));
			popup_close.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                	destroy();
                }
            });
            // Runs on the container rather than on one view, so every view in the popup animates
            // together.
            mContainer.startAnimation(popup_close);
		}
	});

	View v = act.findViewById(_id("background_popup"));
	Animation anim = AnimationUtils.loadAnimation(act, _resource("popup_open", "anim"));
	v.startAnimation(anim);
}

@Override
public void destroy() {
	// Does nothing once mDestroyed is true, so a second call from the close animation or the
	// parent has no effect.
	if(this.mDestroyed == false){
		if(mController != null){
			mController.destroy();
			mController = null;
		}
		super.destroy();
	}
}

}
