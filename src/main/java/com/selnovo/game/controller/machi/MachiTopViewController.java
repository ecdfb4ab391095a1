/*
 * Drives the top scene of a MachiViewGroup: four icons and a money label. Three of the icons store
 * a shop type on the parent through setShopType and then switch the parent to SCENE_ENTRANCE. The
 * fourth icon calls NetworkActivity.call with the activity and does not change the scene. setup
 * assigns the fields before wiring, and destroy clears the four icon listeners before calling
 * super.destroy. Three handlers cast mParent to MachiViewGroup, so the parent given to setup has
 * to be one or those clicks throw ClassCastException.
 */
package com.selnovo.game.controller.machi;

import add.xnos.util.NetworkActivity;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.selnovo.game.db.PrefDAO;
import com.selnovo.game.db.Sound;
import com.selnovo.game.view.machi.MachiViewGroup;

import jp.fenvilix.lib.Util;
import jp.fenvilix.lib.controller.ControllerBase;
import jp.fenvilix.lib.view.IViewGroup;
import jp.fenvilix.lib.view.ViewBase;

public final class MachiTopViewController extends ControllerBase
{
	//------------------------------------------------------------------------
	//	CONSTRUCTOR
	//------------------------------------------------------------------------
	public MachiTopViewController() {
		super();
	}
	
	
	//------------------------------------------------------------------------
	//	METHODS: INIT / SETUP

	@Override
	public void setup(Activity act, IViewGroup parent, ViewBase view) {
		mActivity	= act;
		mParent		= parent;
		mView		= view;
		
		setupAdIcons();
		setupKippuIcon();
		setupIchibaIcon();
		setupZakkaIcon();
		setupKirokuIcon();
		setupMoney();
	}
	
	//------------------------------------------------------------------------
	//	METHODS: RELEASE

	@Override
	public void destroy() {
		releaseAdIcons();
		releaseKippuIcon();
		releaseIchibaIcon();
		releaseZakkaIcon();
		releaseKirokuIcon();
		
		super.destroy();
	}

	//------------------------------------------------------------------------
	//	METHODS: BUSINESS LOGIC / MODELING
	
	private void setupAdIcons() {
	}
	
	private void releaseAdIcons() {
	}
	
	private void setupKippuIcon() {
		// shop_icon_1 selects SHOP_KIPPU.
		View v = mActivity.findViewById(_id("shop_icon_1"));
		v.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Sound.buttonTouch.start();
				
				((MachiViewGroup)mParent).setShopType(MachiViewGroup.SHOP_KIPPU);
				// changeToView runs after setShopType, so the shop type is already stored on the
				// parent when it switches to the entrance scene.
				mParent.changeToView(MachiViewGroup.SCENE_ENTRANCE, mView);
			}
		});
	}
	
	private void releaseKippuIcon() {
		View v = mActivity.findViewById(_id("shop_icon_1"));
		if (v != null) {
			// The null check skips a missing icon, and any exception while clearing the listener
			// is swallowed so destroy carries on.
			try {
				v.setOnClickListener(null);
			} catch(Exception e) {
				;
			}
		}
	}
	
	private void setupIchibaIcon() {
		// shop_icon_2 selects SHOP_ICHIBA, then follows the same order as the first icon.
		View v = mActivity.findViewById(_id("shop_icon_2"));
		v.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Sound.buttonTouch.start();
				
				((MachiViewGroup)mParent).setShopType(MachiViewGroup.SHOP_ICHIBA);
				mParent.changeToView(MachiViewGroup.SCENE_ENTRANCE, mView);
			}
		});
	}
	
	private void releaseIchibaIcon() {
		View v = mActivity.findViewById(_id("shop_icon_2"));
		if (v != null) {
			try {
				v.setOnClickListener(null);
			} catch(Exception e) {
				;
			}
		}
	}

	private void setupZakkaIcon() {
		// shop_icon_3 selects SHOP_ZAKKA, then follows the same order as the first icon.
		View v = mActivity.findViewById(_id("shop_icon_3"));
		v.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Sound.buttonTouch.start();
				
				((MachiViewGroup)mParent).setShopType(MachiViewGroup.SHOP_ZAKKA);
				mParent.changeToView(MachiViewGroup.SCENE_ENTRANCE, mView);
			}
		});
	}
	
	private void releaseZakkaIcon() {
		View v = mActivity.findViewById(_id("shop_icon_3"));
		if (v != null) {
			try {
				v.setOnClickListener(null);
			} catch(Exception e) {
				;
			}
		}
	}

	private void setupKirokuIcon() {
		// Unlike the other three icons, shop_icon_4 sets no shop type and leaves the scene
		// unchanged.
		View v = mActivity.findViewById(_id("shop_icon_4"));
		v.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Sound.buttonTouch.start();
				
				NetworkActivity.call(mActivity);
			}
		});
	}
	
	private void releaseKirokuIcon() {
		View v = mActivity.findViewById(_id("shop_icon_4"));
		if (v != null) {
			try {
				v.setOnClickListener(null);
			} catch(Exception e) {
				;
			}
		}
	}

	/**
	 * Works the same way as the entrance label, but writes to money_label. The value is read once
	 * during setup: the formatted amount, a space and 円.
	 */
	private void setupMoney() {
		TextView v = mActivity.findViewById(_id("money_label"));
		
		int money = PrefDAO.getMoney(mActivity);
		v.setText(String.valueOf(Util.toMoneyFormat(money)) + " 円");
	}
}
