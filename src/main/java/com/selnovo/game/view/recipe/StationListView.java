/*
 * Lists every station from StationCSV in ascending id order. A tap on a station that
 * StationCSV.canGo allows stores its id in the parent RecipeViewGroup and opens that station's
 * recipes. Any other station plays the close sound and shows a dialog that a ticket is needed.
 * update passes the current station id to the adapter and redraws the rows.
 */
package com.selnovo.game.view.recipe;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.selnovo.game.db.Sound;
import com.selnovo.game.db.csv.StationCSV;
import com.selnovo.game.view.listview.adapter.StationArrayAdapter;

import java.util.ArrayList;
import java.util.List;

import jp.fenvilix.lib.Util;
import jp.fenvilix.lib.view.IListViewClickListener;
import jp.fenvilix.lib.view.IViewGroup;
import jp.fenvilix.lib.view.ViewBase;

/**
 * レシピ：駅リスト. A reachable station opens its recipes; one without its ticket says so.
 */
public final class StationListView extends ViewBase {

	private StationArrayAdapter mAdapter;

	@Override
	public void setup(Activity act, IViewGroup parent, ViewGroup container) {
		mActivity = act;
		mParent = parent;
		mContainer = container;

		View.inflate(act, _layout("recipe_top"), container);

		Resources res = act.getResources();

		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		Bitmap bm = BitmapFactory.decodeResource(res, _drawable("recipe_bg_ekilist"), opt);
		mBitmapList.put(_drawable("recipe_bg_ekilist"), bm);
		ImageView background = act.findViewById(_id("background_recipe_top"));
		background.setImageBitmap(Util.setBitmapSize(act, bm, 640, 760));
		mImageViewList.add(background);

		// SparseArray.keyAt returns the keys in ascending order.
		final SparseArray<StationCSV._Station> stations = StationCSV.getInstance(act).getAll();
		final List<Integer> list = new ArrayList<Integer>();
		for (int n = 0; n < stations.size(); n++) {
			list.add(stations.keyAt(n));
		}

		ListView listView = act.findViewById(_id("listview_station"));
		// The list spans y 10 to 750 in canvas units, inside the 760-unit background.
		Util.setImageSize(act, listView, 640, 740);
		Util.setPosition(act, listView, 0, 10);
		mAdapter = new StationArrayAdapter(act, _layout("listview_station_list"), list);
		mAdapter.setOnListViewClickListener(mListener);
		listView.setAdapter(mAdapter);
	}

	/**
	 * 現在の駅を印し、行けるかどうかと未開発の印を描き直す
	 */
	public void update(int currentStationId) {
		// The adapter reads this field while redrawing, so it must be set before
		// notifyDataSetChanged.
		mAdapter.currentStationId = currentStationId;
		mAdapter.notifyDataSetChanged();
	}

	@Override
	public void destroy() {
		if (!mDestroyed) {
			// The adapter is detached from the ListView before it is destroyed.
			ListView listView = mActivity.findViewById(_id("listview_station"));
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
			final int stationId = (Integer) item;
			// canGo is asked on every tap, so a ticket bought elsewhere takes effect without
			// rebuilding this list.
			if (StationCSV.getInstance(mActivity).canGo(stationId)) {
				Sound.buttonTouch.start();
				((RecipeViewGroup) mParent).setStationId(stationId);
				mParent.changeToView(RecipeViewGroup.SCENE_RECIPE, StationListView.this);
			} else {
				Sound.closeTouch.start();
				AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
				builder.setMessage(_string("MSG_KIPPU_NEEDED"));
				builder.setPositiveButton("OK", null);
				builder.create().show();
			}
		}
	};
}
