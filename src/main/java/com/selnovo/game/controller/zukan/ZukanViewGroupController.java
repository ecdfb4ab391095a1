/*
 * Controls the two header tabs of the catalogue screen and switches the parent view group between
 * its ekiben scene and its ingredient scene. A tap on the tab already showing is ignored. A tap on
 * the other tab plays a sound, sets both tabs to their off images with resetButtonImage, sets the
 * tapped tab's on image, and asks the ZukanViewGroup to change scene. Listeners are attached in
 * setup and removed in destroy.
 */
package com.selnovo.game.controller.zukan;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.selnovo.game.db.Sound;
import com.selnovo.game.view.zukan.ZukanViewGroup;

import jp.fenvilix.lib.controller.ControllerBase;
import jp.fenvilix.lib.view.IViewGroup;
import jp.fenvilix.lib.view.ViewBase;
import jp.fenvilix.lib.view.ViewGroupBase;

public final class ZukanViewGroupController extends ControllerBase {
	
	@Override
	public void setup(Activity act, IViewGroup parent, ViewBase view) {
		mActivity = act;
		mParent = parent;
		mView = view;
		
		this.setupEkibenButton();
		this.setupSyokuzaiButton();
	}
	@Override
	public void destroy() {
		this.releaseEkibenButton();
		this.releaseSyokuzaiButton();
		super.destroy();
	}
	

	
	/**
	 * Uses the bitmap already held in the view's list under drawableId; nothing is decoded here.
	 */
	public void setImageBitmap(int viewId, int drawableId) {
		Bitmap bm = mView.getBitmapList().get(drawableId);
		ImageView v = mActivity.findViewById(viewId);
		v.setImageBitmap(bm);
	}
	/**
	 * Puts both tabs into their off image; the click handlers call this before turning the tapped
	 * tab on, so only that tab looks selected.
	 */
	public void resetButtonImage() {
		this.setImageBitmap(this._id("tab_zukan_ekiben_image"), this._drawable("zukan_header_ekiben_off"));
		this.setImageBitmap(this._id("tab_zukan_syokuzai"), this._drawable("zukan_header_syokuzai_off"));
	}
	
	
	private void setupEkibenButton() {
		View v = mActivity.findViewById(this._id("tab_zukan_ekiben_image"));
		v.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tapping the tab of the scene already shown does nothing: no sound, no image
				// change and no scene switch.
				if (((ViewGroupBase)mView).getCurrentScene() != ZukanViewGroup.SCENE_EKIBEN) {
					Sound.tabButtonTouch.start();
					resetButtonImage();
					setImageBitmap(_id("tab_zukan_ekiben_image"), _drawable("zukan_header_ekiben"));
					((ZukanViewGroup)mView).changeToView(ZukanViewGroup.SCENE_EKIBEN, null);
				}
			}
		});
	}
	private void releaseEkibenButton() {
		View v = mActivity.findViewById(this._id("tab_zukan_ekiben_image"));
		// The null check and the empty catch let destroy carry on when the tab view is no longer
		// found.
		if (v != null) {
			try {
				v.setOnClickListener(null);
			} catch (Exception e) {}
		}
	}
	private void setupSyokuzaiButton() {
		View v = mActivity.findViewById(this._id("tab_zukan_syokuzai"));
		v.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (((ViewGroupBase)mView).getCurrentScene() != ZukanViewGroup.SCENE_SYOKUZAI) {
					Sound.tabButtonTouch.start();
					resetButtonImage();
					setImageBitmap(_id("tab_zukan_syokuzai"), _drawable("zukan_header_syokuzai"));
					((ZukanViewGroup)mView).changeToView(ZukanViewGroup.SCENE_SYOKUZAI, null);
				}
			}
		});
	}
	private void releaseSyokuzaiButton() {
		View v = mActivity.findViewById(this._id("tab_zukan_syokuzai"));
		if (v != null) {
			try {
				v.setOnClickListener(null);
			} catch (Exception e) {}
		}
	}
}
