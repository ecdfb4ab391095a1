/*
 * Builds the cooking-method step of recipe development: it lays out the background layers, the
 * quit, back and start buttons, six method buttons in a grid, a hidden dish image, and up to three
 * chosen ingredients. The ingredient ids are read from the parent, which is cast to
 * KaihatsuViewGroup, so the parent must be of that type. A KaihatsuSelectCookViewController is
 * bound last with this view. Bitmaps are stored in mBitmapList by resource id, and later lookups
 * reuse an entry instead of decoding again.
 */
package com.selnovo.game.view.recipe;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.selnovo.game.controller.recipe.KaihatsuSelectCookViewController;

import jp.fenvilix.lib.Util;
import jp.fenvilix.lib.controller.ControllerBase;
import jp.fenvilix.lib.view.IViewGroup;
import jp.fenvilix.lib.view.ViewBase;

public final class KaihatsuSelectCookView extends ViewBase {

public int selectedCook = 0;

private ControllerBase mController;

@Override
public void setup(Activity act, IViewGroup parent, ViewGroup container) {
	mActivity = act;
	mParent = parent;
	mContainer = container;

	View.inflate(act, _layout("kaihatsu_select_cook"), container);

	Resources res = act.getResources();

	BitmapFactory.Options opt;
	Bitmap bitmap;
	ImageView imageview;

	// --------------- 調理法選択ボタン ---------------------- //
	opt = new BitmapFactory.Options();
	// One options object is shared by all twelve decodes in the loop below.
	opt.inPreferredConfig = Bitmap.Config.RGB_565;
	// Preloads both the normal and the _on image for methods 1 to 6 into mBitmapList; this method
	// assigns none of them to a view.
	for(int i = 0; i < 6; i++){
		int resourceId = Util.getDrawableId(act, "recipe_btn_chouri" + String.valueOf(i+1));
		bitmap = BitmapFactory.decodeResource(res, resourceId, opt);
		mBitmapList.put(resourceId, bitmap);
		resourceId = Util.getDrawableId(act, "recipe_btn_chouri" + String.valueOf(i+1) + "_on");
		bitmap = BitmapFactory.decodeResource(res, resourceId, opt);
		mBitmapList.put(resourceId, bitmap);
	}

	opt = new BitmapFactory.Options();
	opt.inPreferredConfig = Bitmap.Config.RGB_565;
	bitmap = BitmapFactory.decodeResource(res, _drawable("recipe_bg_step2"), opt);
	mBitmapList.put(_drawable("recipe_bg_step2"), bitmap);
	imageview = act.findViewById(_id("background_kaihatsu_cook"));
	// Full-screen layers are scaled to 640 by 960 before being set.
	imageview.setImageBitmap(Util.setBitmapSize(act, bitmap, 640, 960));
	mImageViewList.add(imageview);

	// A failure loading this second background layer is ignored, and setup carries on.
	try{
		opt = new BitmapFactory.Options();
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		bitmap = BitmapFactory.decodeResource(res, _drawable("recipe_bg_chouri"), opt);
		mBitmapList.put(_drawable("recipe_bg_chouri"), bitmap);
		imageview = act.findViewById(_id("background_chouri_base"));
		imageview.setImageBitmap(Util.setBitmapSize(act, bitmap, 640, 960));
		mImageViewList.add(imageview);
	}catch(Exception e){}

	// 終了ボタン
	opt = new BitmapFactory.Options();
	// ARGB_8888 keeps this button's alpha channel, which RGB_565 lacks.
	opt.inPreferredConfig = Bitmap.Config.ARGB_8888;
	bitmap = BitmapFactory.decodeResource(res, _drawable("recipe_btn_back"), opt);
	mBitmapList.put(_drawable("recipe_btn_back"), bitmap);
	imageview = act.findViewById(_id("quit_button"));
	imageview.setImageBitmap(bitmap);
	mImageViewList.add(imageview);
	Util.setImageSize(act, imageview, 250, 60);
	Util.setPosition(act, imageview, 370, 12);

	// 前のステップへ戻るボタン
	opt = new BitmapFactory.Options();
	opt.inPreferredConfig = Bitmap.Config.RGB_565;
	bitmap = BitmapFactory.decodeResource(res, _drawable("recipe_btn_syokuzai_back"), opt);
	mBitmapList.put(_drawable("recipe_btn_syokuzai_back"), bitmap);
	imageview = act.findViewById(_id("prev_step_button"));
	mImageViewList.add(imageview);
	imageview.setImageBitmap(Util.setBitmapSize(act, bitmap, 640, 60));
	Util.setPosition(act, imageview, 0, 802);

	// 開発開始ボタン
	opt = new BitmapFactory.Options();
	opt.inPreferredConfig = Bitmap.Config.ARGB_8888;
	bitmap = BitmapFactory.decodeResource(res, _drawable("recipe_btn_kaihatsu_start"), opt);
	mBitmapList.put(_drawable("recipe_btn_kaihatsu_start"), bitmap);
	imageview = act.findViewById(_id("next_step_button"));
	mImageViewList.add(imageview);
	imageview.setImageBitmap(bitmap);
	Util.setImageSize(act, imageview, 341, 80);
	Util.setPosition(act, imageview, 300, 782);


	// 料理のイメージ画像
	try{
		opt = new BitmapFactory.Options();
		// Half width and half height, then scaled up to 640 by 960 for display.
		opt.inSampleSize = 2;
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		bitmap = BitmapFactory.decodeResource(res, _drawable("recipe_gousei"), opt);
		mBitmapList.put(_drawable("recipe_gousei"), bitmap);
		imageview = act.findViewById(_id("background_chouri"));
		imageview.setImageBitmap(Util.setBitmapSize(act, bitmap, 640, 960));
		// Starts hidden and is not added to mImageViewList.
		imageview.setVisibility(ImageView.INVISIBLE);
	}catch(Exception e){}

	ImageView rb = null;
	int _x = 0;
	int _y = 0;
	for(int i = 0; i < 6; i++){
		int button_id = Util.getId(act, "chouri_" + String.valueOf(i+1), "id");
		rb = act.findViewById(button_id);
		mImageViewList.add(rb);
		// Three columns 202 apart and two rows 190 apart; for i = 4, x = 1*202+28 = 230 and y =
		// 1*190+390 = 580.
		_x = (i%3) * 202 + 28;
		_y = ((i/3) * 190) + 390;
		// Each button is 180 by 176, leaving 22 pixels between columns and 14 between rows.
		Util.setImageSize(act, rb, 180, 176);
		Util.setPosition(act, rb, _x, _y);
	}

	// 選択された食材を描画
	if(((KaihatsuViewGroup)mParent).syokuzaiId1 != 0){
		int id = ((KaihatsuViewGroup)mParent).syokuzaiId1;
		int image_id = Util.getDrawableId(act, "syokuzai_item_" + String.valueOf(id));
		// Reuses a bitmap already stored for this resource id, so the same ingredient in two slots
		// is decoded only once.
		Bitmap bm = mBitmapList.get(image_id, null);
		if(bm == null){
			// Uses default decode options, unlike the other images in this method.
			bm = BitmapFactory.decodeResource(res, image_id);
			mBitmapList.put(image_id, bm);
		}
		imageview = act.findViewById(_id("syokuzai_1"));
		imageview.setImageBitmap(bm);
		Util.setImageSize(act, imageview, 160, 160);
		// The three slots share y 88 and sit at x 30, 240 and 450, each 160 by 160.
		Util.setPosition(act, imageview, 30, 88);
	}
	if(((KaihatsuViewGroup)mParent).syokuzaiId2 != 0){
		int id = ((KaihatsuViewGroup)mParent).syokuzaiId2;
		int image_id = Util.getDrawableId(act, "syokuzai_item_" + String.valueOf(id));
		Bitmap bm = mBitmapList.get(image_id, null);
		if(bm == null){
			bm = BitmapFactory.decodeResource(res, image_id);
			mBitmapList.put(image_id, bm);
		}
		imageview = act.findViewById(_id("syokuzai_2"));
		imageview.setImageBitmap(bm);
		Util.setImageSize(act, imageview, 160, 160);
		Util.setPosition(act, imageview, 240, 88);
	}
	if(((KaihatsuViewGroup)mParent).syokuzaiId3 != 0){
		int id = ((KaihatsuViewGroup)mParent).syokuzaiId3;
		int image_id = Util.getDrawableId(act, "syokuzai_item_" + String.valueOf(id));
		Bitmap bm = mBitmapList.get(image_id, null);
		if(bm == null){
			bm = BitmapFactory.decodeResource(res, image_id);
			mBitmapList.put(image_id, bm);
		}
		imageview = act.findViewById(_id("syokuzai_3"));
		imageview.setImageBitmap(bm);
		Util.setImageSize(act, imageview, 160, 160);
		Util.setPosition(act, imageview, 450, 88);
	}

	// コントローラのバインド
	mController = new KaihatsuSelectCookViewController();
	mController.setup(act, parent, this);
}

@Override
public void destroy() {
	// The mDestroyed check stops a second teardown of the controller and base class.
	if(this.mDestroyed == false){
		if(mController != null){
			mController.destroy();
			mController = null;
		}
		super.destroy();
	}
}

}
