/*
 * Drives the entrance scene of a MachiViewGroup. A back button returns the parent to SCENE_TOP and
 * an enter button moves it to SCENE_SHOP, each playing its own sound, and a label shows the stored
 * money. setup stores the activity, parent and view before wiring, because both listeners call
 * mParent.changeToView and pass mView. destroy clears both listeners and then calls super.destroy.
 */
package com.selnovo.game.controller.machi;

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

public final class MachiEntranceViewController extends ControllerBase
{
	//------------------------------------------------------------------------
	//	CONSTRUCTOR
	//------------------------------------------------------------------------
	public MachiEntranceViewController() {
		super();
	}
	
	
	//------------------------------------------------------------------------
	//	METHODS: INIT / SETUP

	@Override
	public void setup(Activity act, IViewGroup parent, ViewBase view) {
		mActivity	= act;
		mParent		= parent;
		mView		= view;

		setupBackButton();
		setupEnterButton();
		setupMoney();
	}
	
	//------------------------------------------------------------------------
	//	METHODS: RELEASE

	@Override
	public void destroy() {
		// The money label has no listener, so there is nothing to release for it.
		releaseBackButton();
		releaseEnterButton();
				
		super.destroy();
	}

	//------------------------------------------------------------------------
	//	METHODS: BUSINESS LOGIC / MODELING
	
	private void setupBackButton() {
		View v = mActivity.findViewById(_id("back_button"));
		// The scene change is requested from mParent, not mView, with mView passed as the second
		// argument.
		v.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Sound
				Sound.closeTouch.start();
				// View Change
				mParent.changeToView(MachiViewGroup.SCENE_TOP, mView);
			}
		});
	}

	private void releaseBackButton() {
		View v = mActivity.findViewById(_id("back_button"));
		if (v != null) {
			try {
				// The null check skips a missing view, and any exception while clearing the
				// listener is swallowed.
				v.setOnClickListener(null);
			} catch(Exception e) {
				;
			}
		}
	}
	
	private void setupEnterButton() {
		View v = mActivity.findViewById(_id("enter_button"));
		// Plays shopEnter rather than closeTouch before the parent switches to SCENE_SHOP.
		v.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Sound
				Sound.shopEnter.start();
				// View Change
				mParent.changeToView(MachiViewGroup.SCENE_SHOP, mView);
			}
		});
	}

	private void releaseEnterButton() {
		View v = mActivity.findViewById(_id("enter_button"));
		if (v != null) {
			try {
				v.setOnClickListener(null);
			} catch(Exception e) {
				;
			}
		}
	}

	/**
	 * The money is read once during setup, so this label does not change later in this class. The
	 * text is the result of Util.toMoneyFormat followed by a space and 円.
	 */
	private void setupMoney() {
		TextView v = mActivity.findViewById(_id("money_label_entrance"));
		
		int money = PrefDAO.getMoney(mActivity);
		v.setText(String.valueOf(Util.toMoneyFormat(money)) + " 円");
	}
}
