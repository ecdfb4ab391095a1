/*
 * Lays out one page of the ekiben picture book. The page has two station rows, each with a name
 * plate and three icon slots carrying number and item labels, and below them previous and next
 * buttons around a page label, plus a popup container. Setup inflates the layout, decodes five
 * bitmaps into mBitmapList, places each view at fixed coordinates, and attaches a
 * ZukanEkibenViewController last. Slot views are found by resource names built from row and column
 * digits. destroy releases the controller, removes the inflated container from mContainer, then
 * runs the base teardown.
 */
package com.selnovo.game.view.zukan;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnovo.game.controller.zukan.ZukanEkibenViewController;

import jp.fenvilix.lib.Util;
import jp.fenvilix.lib.controller.ControllerBase;
import jp.fenvilix.lib.view.IViewGroup;
import jp.fenvilix.lib.view.ViewBase;

/**
 * 図鑑：駅弁リスト
 *
 */
public final class ZukanEkibenView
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
		View.inflate(act, _layout("zukan_ekiben"), mContainer);
		
		Resources res = act.getResources();
		
		BitmapFactory.Options opts = new BitmapFactory.Options();
		// Only the no-image bitmap is decoded with these RGB_565 options; the other four use
		// BitmapFactory defaults.
		opts.inPreferredConfig = Bitmap.Config.RGB_565;

		{
			int id = _drawable("zukan_no_image_ekiben"); 
			Bitmap bm = BitmapFactory.decodeResource(res, id, opts);
			// Each bitmap is keyed by its drawable id, and the views below fetch it back with
			// mBitmapList.get.
			mBitmapList.put(id, bm);
		}
		{
			int id = _drawable("zukan_bg_eki_name"); 
			Bitmap bm = BitmapFactory.decodeResource(res, id);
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

		{
			ImageView background = act.findViewById(_id("station_label_background_1"));
			// Both station name plates share this one bitmap.
			background.setImageBitmap(mBitmapList.get(_drawable("zukan_bg_eki_name")));			
			mImageViewList.add(background);
			Util.setImageSize(act, background, 200, 50);
			Util.setPosition(act, background, 10, 100);

			TextView station = act.findViewById(_id("station_label1"));
			station.setEllipsize(TextUtils.TruncateAt.END);
			Util.setImageSize(act, station, 200, 40);
			// The text sits 7 units below the plate's top (107 against 100) and is cut with an end
			// ellipsis when it overflows 200 wide.
			Util.setPosition(act, station, 10, 107);
		}

		// Row 1 slots: i = 0..2 gives ids ending 11-13 and x = 40, 240, 440, a 200 pitch that
		// leaves 40 between the 160-wide icons.
		for(int i=0; i<3; i++)
		{
			{
				String name = "icon_1" + String.valueOf(i + 1);
				// Resolved by name at runtime because names such as icon_11 are assembled from row
				// and column digits.
				int id = Util.getId( act, name, "id" );
				ImageView icon = act.findViewById(id);
				mImageViewList.add(icon);
				int x = i * 200 + 40;
				Util.setImageSize(act, icon, 160, 160);
				Util.setPosition(act, icon, x, 160);
			}
			{
				String name = "number_label_1" + String.valueOf(i + 1);
				int id = Util.getId( act, name, "id" );
				View label = act.findViewById(id);
				int x = i * 200 + 40;
				Util.setImageSize(act, label, 160, 30);
				// Labels stack under the icon: the icon spans 160-320, the number label 320-350
				// and the item label 350-410.
				Util.setPosition(act, label, x, 320);
			}
			{
				String name = "item_label_1" + String.valueOf(i + 1);
				int id = Util.getId( act, name, "id" );
				View label = act.findViewById(id);
				int x = i * 200 + 40;
				Util.setImageSize(act, label, 160, 60);
				Util.setPosition(act, label, x, 350);
			}
		}
		
		{
			ImageView background = act.findViewById(_id("station_label_background_2"));
			background.setImageBitmap(mBitmapList.get(_drawable("zukan_bg_eki_name")));			
			mImageViewList.add(background);
			Util.setImageSize(act, background, 200, 50);
			Util.setPosition(act, background, 10, 400);

			TextView station = act.findViewById(_id("station_label2"));
			station.setEllipsize(TextUtils.TruncateAt.END);
			Util.setImageSize(act, station, 200, 40);
			Util.setPosition(act, station, 10, 407);
		}
		
		// Row 2 repeats row 1 shifted 300 down: plate at 400, icons at 460, labels at 620 and 650,
		// ids ending 21-23.
		for(int i=0; i<3; i++)
		{
			{
				String name = "icon_2" + String.valueOf(i + 1);
				int id = Util.getId( act, name, "id" );
				ImageView icon = act.findViewById(id);
				mImageViewList.add(icon);
				int x = i * 200 + 40;
				Util.setImageSize(act, icon, 160, 160);
				Util.setPosition(act, icon, x, 460);
			}
			{
				String name = "number_label_2" + String.valueOf(i + 1);
				int id = Util.getId( act, name, "id" );
				View label = act.findViewById(id);
				int x = i * 200 + 40;
				Util.setImageSize(act, label, 160, 30);
				Util.setPosition(act, label, x, 620);
			}
			{
				String name = "item_label_2" + String.valueOf(i + 1);
				int id = Util.getId( act, name, "id" );
				View label = act.findViewById(id);
				int x = i * 200 + 40;
				Util.setImageSize(act, label, 160, 60);
				Util.setPosition(act, label, x, 650);
			}
		}
		
		{
			ImageView button = act.findViewById(_id("prev_button"));
			button.setImageBitmap(mBitmapList.get(_drawable("recipe_btn_ekiback")));			
			mImageViewList.add(button);
			Util.setImageSize(act, button, 80, 80);
			// Bottom bar: prev button at x 50, page label spanning 205-435 with its background,
			// next button at 510.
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
			// 640 by 760 from the top covers both rows and the page controls.
			Util.setImageSize(act, popupContainer, 640, 760);
			Util.setPosition(act, popupContainer, 0, 0);
		}

		{
			mController = new ZukanEkibenViewController();
			mController.setup(act, parent, this);
		}
	}

	@Override
	public void destroy()
	{
		// There is no mDestroyed check here, so each call runs the full teardown.
		if (mController != null) {
			mController.destroy();
			mController = null;
		}
		ViewGroup child = mActivity.findViewById(_id("container_zukan_ekiben"));
		// The inflated container is emptied and then detached from mContainer before the base
		// teardown.
		child.removeAllViews();

		mContainer.removeView(child);

		super.destroy();
	}
}
