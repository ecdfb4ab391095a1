/*
 * Lists the products of one station as recipe rows, under the station's name, with a back bar at
 * the bottom. stationId must be set before setup, since both the title and the rows are read from
 * it. A row tap stores the product id in the parent RecipeViewGroup and opens the development
 * scene. The back bar returns to SCENE_TOP. In both cases the group destroys this front view
 * during the call, so nothing in the listeners touches the view afterwards.
 */
package com.selnovo.game.view.recipe;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.selnovo.game.db.Sound;
import com.selnovo.game.db.csv.ProductCSV;
import com.selnovo.game.db.csv.StationCSV;
import com.selnovo.game.view.listview.adapter.RecipeArrayAdapter;

import java.util.ArrayList;
import java.util.List;

import jp.fenvilix.lib.Util;
import jp.fenvilix.lib.view.IListViewClickListener;
import jp.fenvilix.lib.view.IViewGroup;
import jp.fenvilix.lib.view.ViewBase;

/**
 * レシピ：駅のレシピリスト. A row's develop button opens the development of that ekiben.
 */
public final class RecipeListView extends ViewBase {

	/**
	 * Set by RecipeViewGroup before setup. It has no effect once setup has run.
	 */
	public int stationId = 0;

	private RecipeArrayAdapter mAdapter;

	@Override
	public void setup(Activity act, IViewGroup parent, ViewGroup container) {
		mActivity = act;
		mParent = parent;
		mContainer = container;

		View.inflate(act, _layout("recipe_list"), container);

		Resources res = act.getResources();

		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		Bitmap bm = BitmapFactory.decodeResource(res, _drawable("recipe_bg_recipe"), opt);
		mBitmapList.put(_drawable("recipe_bg_recipe"), bm);
		ImageView background = act.findViewById(_id("background_recipe_list"));
		// This background covers the whole 640x960 canvas, unlike the 760-unit backgrounds of the
		// other screens.
		background.setImageBitmap(Util.setBitmapSize(act, bm, 640, 960));
		mImageViewList.add(background);

		TextView title = act.findViewById(_id("station_name_label"));
		title.setText(StationCSV.getInstance(act).getName(stationId));
		Util.setImageSize(act, title, 640, 86);

		final List<Integer> list = new ArrayList<Integer>();
		// Rows follow the order that ProductCSV.getByStationId returns.
		for (ProductCSV._Product product : ProductCSV.getInstance(act).getByStationId(stationId)) {
			list.add(product.getId());
		}
		ListView listView = act.findViewById(_id("listview_recipe"));
		// The list runs from y 86 to 788, directly under the 86-unit title and directly above the
		// back bar.
		Util.setImageSize(act, listView, 640, 702);
		Util.setPosition(act, listView, 0, 86);
		mAdapter = new RecipeArrayAdapter(act, _layout("listview_recipe"), list);
		mAdapter.setOnListViewClickListener(mListener);
		listView.setAdapter(mAdapter);

		// 駅リストへ戻るボタン
		bm = BitmapFactory.decodeResource(res, _drawable("recipe_btn_ekilist_back"), opt);
		mBitmapList.put(_drawable("recipe_btn_ekilist_back"), bm);
		ImageView back = act.findViewById(_id("back_button"));
		// The back bar spans 788 to 860 in canvas units.
		back.setImageBitmap(Util.setBitmapSize(act, bm, 640, 72));
		mImageViewList.add(back);
		Util.setPosition(act, back, 0, 788);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Sound.closeTouch.start();
				// The group destroys this view as its front view and then refreshes the station
				// list.
				mParent.changeToView(RecipeViewGroup.SCENE_TOP, RecipeListView.this);
			}
		});
	}

	@Override
	public void destroy() {
		if (!mDestroyed) {
			// The adapter is detached from the ListView before it is destroyed.
			ListView listView = mActivity.findViewById(_id("listview_recipe"));
			if (listView != null) {
				listView.setAdapter(null);
			}
			if (mAdapter != null) {
				mAdapter.destroy();
				mAdapter = null;
			}
			super.destroy();
		}
	}

	private IListViewClickListener mListener = new IListViewClickListener() {

		@Override
		public void onClickListView(View v, Object item) {
			// The item is a product id and is passed on as the ekiben id. It has to be stored
			// before changeToView, because the group copies it into the new KaihatsuViewGroup
			// there.
			Sound.buttonTouch.start();
			((RecipeViewGroup) mParent).setEkibenId((Integer) item);
			mParent.changeToView(RecipeViewGroup.SCENE_KAIHATSU, RecipeListView.this);
		}
	};
}
