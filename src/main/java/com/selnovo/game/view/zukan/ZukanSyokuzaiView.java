/*
 * Lays out one page of the syokuzai picture book as a 3 by 3 grid of icons, each with a number
 * label and an item label below it, plus previous and next buttons around a page label and a popup
 * container. Setup inflates the layout, decodes four bitmaps into mBitmapList, resolves each grid
 * view by a name built from its row and column digits, and places it at fixed coordinates. A
 * ZukanSyokuzaiViewController is attached last. destroy releases it and detaches the inflated
 * container before the base teardown.
 */
package com.selnovo.game.view.zukan;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.selnovo.game.controller.zukan.ZukanSyokuzaiViewController;

import jp.fenvilix.lib.Util;
import jp.fenvilix.lib.controller.ControllerBase;
import jp.fenvilix.lib.view.IViewGroup;
import jp.fenvilix.lib.view.ViewBase;

/**
 * 図鑑：食材リスト
 *
 */
public final class ZukanSyokuzaiView
	extends ViewBase
{
	
	/**
	 * Created last in setup and released first in destroy.
	 */
	private ControllerBase mController;

	@Override
	public void setup(Activity act, IViewGroup parent, ViewGroup container)
	{
		mActivity = act;
		mParent = parent;
		mContainer = container;
		View.inflate(act, _layout("zukan_syokuzai"), container);
		
		Resources res = act.getResources();
		
		BitmapFactory.Options opts = new BitmapFactory.Options();
		// Only the no-image bitmap uses these RGB_565 options; the others decode with
		// BitmapFactory defaults.
		opts.inPreferredConfig = Bitmap.Config.RGB_565;

		{
			int id = _drawable("zukan_no_image_shokuzai"); 
			Bitmap bm = BitmapFactory.decodeResource(res, id, opts);
			mBitmapList.put(id, bm);
		}
		{
			int id = _drawable("zukan_bg_page"); 
			Bitmap bm = BitmapFactory.decodeResource(res, id);
			mBitmapList.put(id, bm);
		}
		{
			int id = _drawable("recipe_btn_ekinext"); 
			Bitmap bm = BitmapFactory.decodeResource(res, id);
			mBitmapList.put(id, bm);
		}
		{
			int id = _drawable("recipe_btn_ekiback"); 
			Bitmap bm = BitmapFactory.decodeResource(res, id);
			mBitmapList.put(id, bm);
		}


		// i picks the column and j the row, but the index puts the row digit first, so i = 2, j =
		// 0 gives 13 at x 460, y 95.
		for(int i=0; i<3; i++)
		{
			for(int j=0; j<3; j++)
			{
				int index = (j + 1) * 10 + i + 1;  //11-13, 21-23, 31-33の配列
				
				// Columns sit at x 40, 250 and 460 with a 210 pitch, each 140 wide.
				int x = i * 210 + 40;
				String iconName = "icon_" + String.valueOf(index);
				int iconId = Util.getId( act, iconName, "id" );
				ImageView icon = act.findViewById(iconId);
				mImageViewList.add(icon);
				// Rows sit at y 95, 290 and 485 with a 195 pitch; the number label starts 138
				// below the icon top and the item label 28 below that.
				int y = j * 195 + 95;
				Util.setImageSize(act, icon, 140, 140);
				Util.setPosition(act, icon, x, y);

				String labelName = "number_label_" + String.valueOf(index);
				int labelId = Util.getId( act, labelName, "id" );
				View numberLabel = act.findViewById(labelId);
				y = j * 195 + 233;
				Util.setImageSize(act, numberLabel, 140, 30);
				Util.setPosition(act, numberLabel, x, y);
				
				labelName = "item_label_" + String.valueOf(index);
				labelId = Util.getId( act, labelName, "id" );
				View itemLabel = act.findViewById(labelId);
				y = j * 195 + 261;
				Util.setImageSize(act, itemLabel, 140, 60);
				Util.setPosition(act, itemLabel, x, y);
			}
		}

		{
			// The bottom bar uses the same coordinates as the ekiben page: prev at 50, page label
			// 205-435, next at 510.
			ImageView button = act.findViewById(_id("prev_button"));
			button.setImageBitmap(mBitmapList.get(_drawable("recipe_btn_ekiback")));			
			mImageViewList.add(button);
			Util.setImageSize(act, button, 80, 80);
			Util.setPosition(act, button, 50, 680);
		}
		{
			ImageView background = act.findViewById(_id("page_label_background"));
			background.setImageBitmap(mBitmapList.get(_drawable("zukan_bg_page")));			
			mImageViewList.add(background);
			Util.setImageSize(act, background, 230, 60);
			Util.setPosition(act, background, 205, 690);

			View label = act.findViewById(_id("page_label"));
			Util.setImageSize(act, label, 230, 60);
			Util.setPosition(act, label, 205, 690);
		}
		{
			ImageView button = act.findViewById(_id("next_button"));
			button.setImageBitmap(mBitmapList.get(_drawable("recipe_btn_ekinext")));			
			mImageViewList.add(button);
			Util.setImageSize(act, button, 80, 80);
			Util.setPosition(act, button, 510, 680);
		}

		{
			View popupContainer = act.findViewById(_id("container_popup"));
			// 640 by 760 from the top covers the whole grid and the page controls.
			Util.setImageSize(act, popupContainer, 640, 760);
			Util.setPosition(act, popupContainer, 0, 0);
		}
		
		{
			mController = new ZukanSyokuzaiViewController();
			mController.setup(act, parent, this);
		}
	}

	@Override
	public void destroy()
	{
		if (mController != null) {
			mController.destroy();
			mController = null;
		}
		// Children are cleared and the container is removed from mContainer; removeView detaches
		// it only if it is a direct child.
		ViewGroup child = mActivity.findViewById(_id("container_zukan_syokuzai"));
		child.removeAllViews();
		mContainer.removeView(child);
		
		super.destroy();
	}
}
