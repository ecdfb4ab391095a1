/*
 * Wires the shop view's close button: a tap plays the close sound and asks the parent group to
 * switch to MachiViewGroup.SCENE_TOP, passing the current view. destroy removes that listener
 * again.
 */
package com.selnovo.game.controller.machi;

import android.app.Activity;
import android.view.View;

import com.selnovo.game.db.Sound;
import com.selnovo.game.view.machi.MachiViewGroup;

import jp.fenvilix.lib.controller.ControllerBase;
import jp.fenvilix.lib.view.IViewGroup;
import jp.fenvilix.lib.view.ViewBase;

/**
 * Controller for a shop in machi; the close button goes back to the town top, scene 10.
 */
public final class MachiShopViewController extends ControllerBase
{
	@Override
	public void setup(Activity act, IViewGroup parent, ViewBase view) {
		mActivity	= act;
		mParent		= parent;
		mView		= view;

		setupCloseButton();
	}

	@Override
	public void destroy() {
		releaseCloseButton();

		super.destroy();
	}

	private void setupCloseButton() {
		// The result of findViewById is used without a null check, so the layout holding
		// close_button must already be in the activity when setup runs.
		View v = mActivity.findViewById(_id("close_button"));
		v.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Sound.closeTouch.start();
				mParent.changeToView(MachiViewGroup.SCENE_TOP, mView);
			}
		});
	}

	private void releaseCloseButton() {
		View v = mActivity.findViewById(_id("close_button"));
		if (v != null) {
			try {
				// Clearing the listener lets go of the anonymous class, which holds a reference to
				// this controller.
				v.setOnClickListener(null);
			} catch(Exception e) {
				;
			}
		}
	}
}
