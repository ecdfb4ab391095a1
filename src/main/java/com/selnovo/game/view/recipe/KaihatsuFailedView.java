/*
 * Shows the failed-development screen: a full-screen background and a close button, each scaled to
 * a fixed size. A KaihatsuResultViewController is then created and set up with this view. destroy
 * tears down that controller before the base cleanup.
 */
package com.selnovo.game.view.recipe;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.selnovo.game.controller.recipe.KaihatsuResultViewController;

import jp.fenvilix.lib.Util;
import jp.fenvilix.lib.controller.ControllerBase;
import jp.fenvilix.lib.view.IViewGroup;
import jp.fenvilix.lib.view.ViewBase;

public final class KaihatsuFailedView extends ViewBase {

private ControllerBase mController;

@Override
public void setup(Activity act, IViewGroup parent, ViewGroup container) {
	mActivity = act;
	mParent = parent;
	mContainer = container;
	View.inflate(act, _layout("kaihatsu_failed"), container);

	Resources res = act.getResources();

	ImageView imageview = null;
	Bitmap bitmap = null;

	// Any exception while loading the background is swallowed, so setup still builds the close
	// button and binds the controller without it.
	try{
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		bitmap = BitmapFactory.decodeResource(res, _drawable("recipe_bg_shipai"), opt);
		mBitmapList.put(_drawable("recipe_bg_shipai"), bitmap);
		imageview = act.findViewById(_id("background_kaihatsu_failed"));
		// The image view gets a 640 by 960 scaled copy, while mBitmapList keeps the bitmap as
		// decoded.
		imageview.setImageBitmap(Util.setBitmapSize(act, bitmap, 640, 960));
		Util.setPosition(act, imageview, 0, 0);
		mImageViewList.add(imageview);
	}catch(Exception e){}

	BitmapFactory.Options opt = new BitmapFactory.Options();
	opt.inPreferredConfig = Bitmap.Config.RGB_565;
	bitmap = BitmapFactory.decodeResource(res, _drawable("recipe_btn_close"), opt);
	mBitmapList.put(_drawable("recipe_btn_close"), bitmap);
	ImageView bt = act.findViewById(_id("close_button"));
	mImageViewList.add(bt);
	bt.setImageBitmap(Util.setBitmapSize(act, bitmap, 640, 80));
	// Full-width 640 by 80 button with its top edge at y 782.
	Util.setPosition(act, bt, 0, 782);

	// Set up last, after both views have their images.
	mController = new KaihatsuResultViewController();
	mController.setup(act, parent, this);
}

@Override
public void destroy() {
	// The flag makes a repeat call a no-op.
	if(this.mDestroyed == false){
		if(mController != null){
			mController.destroy();
			mController = null;
		}
		super.destroy();
	}
}

}
