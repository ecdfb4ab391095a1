/*
 * Drives a paged catalogue screen that shows nine ingredient slots at a time across nine pages.
 * setup attaches click listeners to the nine icons and to the next and prev buttons, then draws
 * page 1; destroy removes the same listeners. Next and prev fade the parent's child container out,
 * redraw the page in setupCurrentPage when the fade ends, then fade it back in. setupCurrentPage
 * stores each slot's ingredient id as the icon's tag, and onClickIcon reads that tag to open a
 * popup only for ingredients whose stored amount is not -1.
 */
package com.selnovo.game.controller.zukan;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnovo.game.db.PrefDAO;
import com.selnovo.game.db.Sound;
import com.selnovo.game.db.csv.SyokuzaiCSV;
import com.selnovo.game.view.popup.SyokuzaiPopup;

import jp.fenvilix.lib.controller.ControllerBase;
import jp.fenvilix.lib.view.IViewGroup;
import jp.fenvilix.lib.view.ViewBase;

public final class ZukanSyokuzaiViewController extends ControllerBase {
	
	/**
	 * Number of pages; it must equal the row count of mIdMap, because setupCurrentPage indexes
	 * mIdMap[page - 1] after wrapping page into 1..mMaxPage.
	 */
	private final int mMaxPage = 9;

	/**
	 * 1-based page now on screen; it is written only at the end of setupCurrentPage, after
	 * wrapping.
	 */
	private int mCurrentPage;
	
	/**
	 * Ingredient id for each page (row) and slot (column), with slots read left to right and then
	 * top to bottom; -1 marks an empty slot, which is drawn blank.
	 */
	private int[][] mIdMap = {
		{ 101, 102, 103, 104, 105, 106, 107, 108, 109 },
		{ 110, 111, 112, 113, 114, 115, 116, 117, 118 },
		{ 119, 120, 121, 122, 123, 124, 125, 126, 127 },
		{ 128, 129, 130, 131, 132, 133, 134, 135, 201 },
		{ 202, 203, 204, 205, 301, 302, 303, 304, 305 },
		{ 306, 401, 402, 403, 404, 405, 406, 407, 408 },
		{ 409, 501, 502, 503, 504, 505, 506, 507, 508 },
		{ 509, 510, 511, 512, 513, 514, 515, 516, 517 },
		{ 518, 519, 520, 521, 522, 523, 524, 525, -1 }
	};
	
	@Override
	public void setup(Activity act, IViewGroup parent, ViewBase view) {
		mActivity = act;
		mParent = parent;
		mView = view;

		this.setupSyokuzaiIconsListener();
		this.setupNextButton();
		this.setupPrevButton();
		// Runs after the icon listeners are attached and fills in the tags that onClickIcon casts
		// to Integer.
		this.setupCurrentPage(1);
	}
	
	@Override
	public void destroy() {
		this.releaseSyokuzaiIconsListener();
		this.releaseNextButton();
		this.releasePrevButton();
		super.destroy();
	}

	
	
	private void setupSyokuzaiIconsListener() {
		for (int j = 0; j < 3; j++) {
			for (int i = 0; i < 3; i++) {
				// Icon ids encode row then column: j = 0, i = 0 gives icon_11, and j = 2, i = 2
				// gives icon_33.
				int id = (j + 1) * 10 + i + 1;
				String name = "icon_" + String.valueOf(id);
				int resId = this._id(name);
				View v = mActivity.findViewById(resId);
				v.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						onClickIcon(view);
					}
				});
			}
		}
	}
	private void releaseSyokuzaiIconsListener() {
		for (int j = 0; j < 3; j++) {
			for (int i = 0; i < 3; i++) {
				int id = (j + 1) * 10 + i + 1;
				String name = "icon_" + String.valueOf(id);
				int resId = this._id(name);
				View v = mActivity.findViewById(resId);
				// The null check and the empty catch let destroy carry on when a view is no longer
				// found.
				if (v != null) {
					try {
						v.setOnClickListener(null);
					} catch (Exception e) {}
				}
			}
		}
	}
	private void onClickIcon(View v) {
		int syokuzaiId = (Integer)v.getTag();
		// An amount of -1 counts as not obtained, so locked ingredients play no sound and open no
		// popup.
		boolean hasSyokuzai = (PrefDAO.getSyokuzaiAmount(mActivity, syokuzaiId) != -1) ? true : false;
		if (hasSyokuzai) {
			Sound.buttonTouch.start();

			// The popup is placed inside container_popup and is given the ingredient id before its
			// setup call.
			RelativeLayout container = mActivity.findViewById(this._id("container_popup"));
			SyokuzaiPopup popup = new SyokuzaiPopup();
			popup.syokuzaiId = syokuzaiId;
			popup.setup(mActivity, mParent, container);
		}
	}
	
	private void setupNextButton() {
		View v = mActivity.findViewById(this._id("next_button"));
		v.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Sound.buttonTouch.start();
				// The page switch waits for the fade-out to end, so the icons are replaced while
				// the container is hidden; a fade-in then reveals the new page.
				Animation anim = AnimationUtils.loadAnimation(mActivity, _resource("fade_out", "anim"));
				anim.setAnimationListener(new Animation.AnimationListener() {
					@Override
					public void onAnimationEnd(Animation animation) {
						// Going past page 9 asks for page 10, which setupCurrentPage wraps to page
						// 1.
						setupCurrentPage(mCurrentPage + 1);
						Animation anim = AnimationUtils.loadAnimation(mActivity, _resource("fade_in", "anim"));
						mParent.getChildContainer().startAnimation(anim);
					}
					@Override
					public void onAnimationRepeat(Animation animation) {}
					@Override
					public void onAnimationStart(Animation animation) {}
				});
				mParent.getChildContainer().startAnimation(anim);
			}
		});
	}
	private void releaseNextButton() {
		View v = mActivity.findViewById(this._id("next_button"));
		if (v != null) {
			try {
				v.setOnClickListener(null);
			} catch (Exception e) {}
		}
	}

	private void setupPrevButton() {
		View v = mActivity.findViewById(this._id("prev_button"));
		v.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Sound.buttonTouch.start();
				Animation anim = AnimationUtils.loadAnimation(mActivity, _resource("fade_out", "anim"));
				anim.setAnimationListener(new Animation.AnimationListener() {
					@Override
					public void onAnimationEnd(Animation animation) {
						// From page 1 this asks for page 0, which setupCurrentPage wraps to
						// mMaxPage.
						setupCurrentPage(mCurrentPage - 1);
						Animation anim = AnimationUtils.loadAnimation(mActivity, _resource("fade_in", "anim"));
						mParent.getChildContainer().startAnimation(anim);
					}
					@Override
					public void onAnimationRepeat(Animation animation) {}
					@Override
					public void onAnimationStart(Animation animation) {}
				});
				mParent.getChildContainer().startAnimation(anim);
			}
		});
	}
	private void releasePrevButton() {
		View v = mActivity.findViewById(this._id("prev_button"));
		if (v != null) {
			try {
				v.setOnClickListener(null);
			} catch (Exception e) {}
		}
	}
	

	
	/**
	 * Redraws all nine slots for the given 1-based page and then records it in mCurrentPage.
	 */
	private void setupCurrentPage(int page) {
		// pages wrap around at both ends
		if (page < 1) {
			page = mMaxPage;
		} else if (page > mMaxPage) {
			page = 1;
		}
		
		int count = 0;
		for (int j = 0; j < 3; j++) {
			for (int i = 0; i < 3; i++) {
				// count runs from 1 to 9, so count - 1 equals j * 3 + i, the slot's index into the
				// page's row.
				count++;
				int syokuzaiId = mIdMap[page - 1][count - 1];

				int id = (j + 1) * 10 + i + 1;
				String name = "icon_" + String.valueOf(id);
				int resId = this._id(name);
				ImageView v = mActivity.findViewById(resId);

				int itemLabelId = this._id("item_label_" + String.valueOf(id));
				TextView itemLabel = mActivity.findViewById(itemLabelId);

				int noLabelId = this._id("number_label_" + String.valueOf(id));
				TextView noLabel = mActivity.findViewById(noLabelId);

				v.setTag(syokuzaiId);
				// Empty slot: clear the image and both labels so nothing from the previous page
				// stays visible.
				if (syokuzaiId == -1) {
					v.setImageDrawable(null);
					itemLabel.setText("");
					noLabel.setText("");
				}
				else {
					boolean hasSyokuzai = (PrefDAO.getSyokuzaiAmount(mActivity, syokuzaiId) != -1) ? true : false;
					if (hasSyokuzai) {
						int drawableId = this._drawable("syokuzai_item_" + String.valueOf(syokuzaiId));
						// Bitmaps are cached in the view's list by drawable id, so each ingredient
						// image is decoded once and reused when its page is shown again.
						Bitmap bm = mView.getBitmapList().get(drawableId);
						if (bm == null) {
							Resources res = mActivity.getResources();
							bm = BitmapFactory.decodeResource(res, drawableId);
							mView.getBitmapList().put(drawableId, bm);
						}
						v.setImageBitmap(bm);
	
						String syokuzaiName = SyokuzaiCSV.getInstance(mActivity).getName(syokuzaiId);
						itemLabel.setText(syokuzaiName);
					}
					else {
						// Locked ingredients take the placeholder image from the same list without
						// decoding it and get a masked name, but their number is still shown.
						v.setImageBitmap(mView.getBitmapList().get(this._drawable("zukan_no_image_shokuzai")));
						itemLabel.setText("？？？");
					}
					noLabel.setText("No. " + String.valueOf(syokuzaiId));
				}
			}
		}
		
		mCurrentPage = page;
		
		TextView pageLabel = mActivity.findViewById(this._id("page_label"));
		// On the third page this shows "3 / 9".
		pageLabel.setText(String.valueOf(page) + " / " + String.valueOf(mMaxPage));
	}
}
