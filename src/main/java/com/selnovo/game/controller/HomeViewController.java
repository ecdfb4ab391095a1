/*
 * Wires five tab buttons on the activity so that each one switches the HomeViewGroup held in mView
 * to its own scene, and keeps the tab images in step so only the chosen tab shows its highlighted
 * bitmap. setup stores the activity, parent and view before attaching listeners, and destroy
 * detaches the same five listeners before calling super.destroy. A click on a tab whose scene is
 * not current plays a sound, restores the plain image of every tab, highlights the clicked one,
 * changes the scene and calls MainActivity.showInterAD. The handlers cast mView to both
 * ViewGroupBase and HomeViewGroup, so the view given to setup has to be of both types or a click
 * throws ClassCastException.
 */
package com.selnovo.game.controller;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.selnovo.game.db.Sound;
import com.selnovo.game.view.HomeViewGroup;
import com.brivofen.kaizoku.MainActivity;

import jp.fenvilix.lib.controller.ControllerBase;
import jp.fenvilix.lib.view.IViewGroup;
import jp.fenvilix.lib.view.ViewBase;
import jp.fenvilix.lib.view.ViewGroupBase;

public final class HomeViewController extends ControllerBase
{
	//------------------------------------------------------------------------
	//	CONSTRUCTOR
	//------------------------------------------------------------------------
	public HomeViewController() {
		super();
	}


	//------------------------------------------------------------------------
	//	METHODS: INIT / SETUP

	@Override
	public void setup(Activity act, IViewGroup parent, ViewBase view) {
		// The fields are assigned before the setup helpers run because those helpers look up views
		// through mActivity, and the listeners they install read mView on every click.
		mActivity	= act;
		mParent		= parent;
		mView		= view;

		setupSyokuzaiButton();
		setupRecipeButton();
		setupShopButton();
		setupMachiButton();
		setupZukanButton();
	}
	
	//------------------------------------------------------------------------
	//	METHODS: RELEASE

	@Override
	public void destroy() {
		// Each release looks its tab up again by id and clears the listener, so the views stop
		// holding the anonymous listeners that reference this controller.
		releaseSyokuzaiButton();
		releaseRecipeButton();
		releaseShopButton();
		releaseMachiButton();
		releaseZukanButton();
				
		super.destroy();
	}

	//------------------------------------------------------------------------
	//	METHODS: BUSINESS LOGIC / MODELING
	
	public void setImageBitmap(int viewId, int drawableId) {
		// The bitmap is taken from mView's bitmap list under drawableId rather than decoded here,
		// so it has to be in that list before this is called.
		Bitmap bm = mView.getBitmapList().get(drawableId);
		ImageView v = mActivity.findViewById(viewId);
		v.setImageBitmap(bm);	
	}
	
	/**
	 * Puts each of the five tabs back to its plain image. The shop tab uses the common_btn_ekiben
	 * drawables rather than a shop-named image.
	 */
	public void resetButtonImage() {
		setImageBitmap(_id("tab_syokuzai"), _drawable("common_btn_syokuzai"));
		setImageBitmap(_id("tab_recipe"), _drawable("common_btn_recipe"));
		setImageBitmap(_id("tab_shop"), _drawable("common_btn_ekiben"));
		setImageBitmap(_id("tab_machi"), _drawable("common_btn_machi"));
		setImageBitmap(_id("tab_zukan"), _drawable("common_btn_zukan"));
	}
	
	private void setupSyokuzaiButton() {
		View v = mActivity.findViewById(_id("tab_syokuzai"));
		v.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Tapping the tab of the scene already shown does nothing: no sound, no image
				// change, no scene change and no showInterAD call.
				if (((ViewGroupBase)mView).getCurrentScene() != HomeViewGroup.SCENE_SYOKUZAI) {
					Sound.naviButtonTouch.start();
					// The reset must come before the highlight; in the other order it would
					// overwrite the highlighted image with the plain one.
					resetButtonImage();
					setImageBitmap(_id("tab_syokuzai"), _drawable("common_btn_syokuzai_highlighted"));
					((HomeViewGroup)mView).changeToView(HomeViewGroup.SCENE_SYOKUZAI, null);
					// This is reached only on a real tab switch, after the scene has changed.
					MainActivity.showInterAD();
				}
			}
		});
	}

	private void releaseSyokuzaiButton() {
		View v = mActivity.findViewById(_id("tab_syokuzai"));
		if (v != null) {
			try {
				// A null view is skipped by the check above, and any exception from clearing the
				// listener is swallowed so destroy always goes on to the next tab.
				v.setOnClickListener(null);
			} catch(Exception e) {
				;
			}
		}
	}

	/**
	 * Same pattern as the first tab, for tab_recipe and SCENE_RECIPE.
	 */
	private void setupRecipeButton() {
		View v = mActivity.findViewById(_id("tab_recipe"));
		v.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (((ViewGroupBase)mView).getCurrentScene() != HomeViewGroup.SCENE_RECIPE) {
					Sound.naviButtonTouch.start();
					resetButtonImage();
					setImageBitmap(_id("tab_recipe"), _drawable("common_btn_recipe_highlighted"));
					((HomeViewGroup)mView).changeToView(HomeViewGroup.SCENE_RECIPE, null);
					MainActivity.showInterAD();
				}
			}
		});
	}

	private void releaseRecipeButton() {
		View v = mActivity.findViewById(_id("tab_recipe"));
		if (v != null) {
			try {
				v.setOnClickListener(null);
			} catch(Exception e) {
				;
			}
		}
	}

	/**
	 * Same pattern, for tab_shop and SCENE_SHOP, using the ekiben highlighted drawable.
	 */
	private void setupShopButton() {
		View v = mActivity.findViewById(_id("tab_shop"));
		v.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (((ViewGroupBase)mView).getCurrentScene() != HomeViewGroup.SCENE_SHOP) {
					Sound.naviButtonTouch.start();
					resetButtonImage();
					setImageBitmap(_id("tab_shop"), _drawable("common_btn_ekiben_highlighted"));
					((HomeViewGroup)mView).changeToView(HomeViewGroup.SCENE_SHOP, null);
					MainActivity.showInterAD();
				}
			}
		});
	}

	private void releaseShopButton() {
		View v = mActivity.findViewById(_id("tab_shop"));
		if (v != null) {
			try {
				v.setOnClickListener(null);
			} catch(Exception e) {
				;
			}
		}
	}

	/**
	 * Same pattern, for tab_machi and SCENE_MACHI.
	 */
	private void setupMachiButton() {
		View v = mActivity.findViewById(_id("tab_machi"));
		v.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (((ViewGroupBase)mView).getCurrentScene() != HomeViewGroup.SCENE_MACHI) {
					Sound.naviButtonTouch.start();
					resetButtonImage();
					setImageBitmap(_id("tab_machi"), _drawable("common_btn_machi_highlighted"));
					((HomeViewGroup)mView).changeToView(HomeViewGroup.SCENE_MACHI, null);
					MainActivity.showInterAD();
				}
			}
		});
	}

	private void releaseMachiButton() {
		View v = mActivity.findViewById(_id("tab_machi"));
		if (v != null) {
			try {
				v.setOnClickListener(null);
			} catch(Exception e) {
				;
			}
		}
	}

	/**
	 * Same pattern, for tab_zukan and SCENE_ZUKAN.
	 */
	private void setupZukanButton() {
		View v = mActivity.findViewById(_id("tab_zukan"));
		v.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (((ViewGroupBase)mView).getCurrentScene() != HomeViewGroup.SCENE_ZUKAN) {
					Sound.naviButtonTouch.start();
					resetButtonImage();
					setImageBitmap(_id("tab_zukan"), _drawable("common_btn_zukan_highlighted"));
					((HomeViewGroup)mView).changeToView(HomeViewGroup.SCENE_ZUKAN, null);
					MainActivity.showInterAD();
				}
			}
		});
	}

	private void releaseZukanButton() {
		View v = mActivity.findViewById(_id("tab_zukan"));
		if (v != null) {
			try {
				v.setOnClickListener(null);
			} catch(Exception e) {
				;
			}
		}
	}
}
