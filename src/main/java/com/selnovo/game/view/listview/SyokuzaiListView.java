/*
 * Builds a three-tab list of syokuzai entries. setup decodes and caches the six tab bitmaps, reads
 * every record from SyokuzaiCSV, sorts them by price and drops those whose PrefDAO amount is -1.
 * It then splits the remaining ids into three lists by type. changeList swaps in a fresh
 * SyokuzaiArrayAdapter over a copy of the chosen list, and a SyokuzaiListViewController is
 * attached last, once the first list is showing. The list type and click listener are stored here
 * so they carry over each adapter swap, and destroy releases the controller, adapter and lists
 * before the base class.
 */
package com.selnovo.game.view.listview;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.selnovo.game.controller.syokuzai.SyokuzaiListViewController;
import com.selnovo.game.db.PrefDAO;
import com.selnovo.game.db.csv.SyokuzaiCSV;
import com.selnovo.game.view.listview.adapter.SyokuzaiArrayAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import jp.fenvilix.lib.Util;
import jp.fenvilix.lib.controller.ControllerBase;
import jp.fenvilix.lib.view.IListViewClickListener;
import jp.fenvilix.lib.view.IListViewClickListenerSetter;
import jp.fenvilix.lib.view.IViewGroup;
import jp.fenvilix.lib.view.ViewBase;

/**
 * 食材リスト
 */
public final class SyokuzaiListView extends ViewBase implements IListViewClickListenerSetter {

	/**
	 * Row modes passed to the adapter through setType; this view only stores and forwards the
	 * value.
	 */
	public static final int TYPE_KAKUNIN = 0;
	public static final int TYPE_SENTAKU = 1;
	public static final int TYPE_KOUNYUU = 2;

	/**
	 * Keys accepted by changeList; getCurrentList returns the last one applied.
	 */
	public static final int LIST_YASAI = 10;
	public static final int LIST_NIKU = 20;
	public static final int LIST_GYOKAI = 30;

	private SyokuzaiArrayAdapter mAdapter;
	private ControllerBase mController;
	private IListViewClickListener mListener;

	/**
	 * Kept even when no adapter exists, so a type set before setup or between swaps is applied to
	 * each new adapter in changeList.
	 */
	private int mListType = TYPE_KAKUNIN;
	private int mCurrentList;

	private List<Integer> mYasaiList;
	private List<Integer> mNikuList;
	private List<Integer> mGyokaiList;

	/**
	 * Prefers the live adapter's type and falls back to the stored value when no adapter is
	 * attached, for example before setup or after destroy.
	 */
	public int getListType() {
		return (mAdapter != null) ? mAdapter.getType() : mListType;
	}

	public void setListType(int type) {
		mListType = type;
		if (mAdapter != null) {
			mAdapter.setType(mListType);
		}
	}

	/**
	 * Stored as well as forwarded, because changeList replaces the adapter and must hand the same
	 * listener to the new one.
	 */
	@Override
	public void setOnListViewClickListener(IListViewClickListener listener) {
		mListener = listener;
		if (mAdapter != null) {
			mAdapter.setOnListViewClickListener(mListener);
		}
	}

	public int getCurrentList() {
		return mCurrentList;
	}

	@Override
	public void setup(Activity act, IViewGroup parent, ViewGroup container) {
		mActivity = act;
		mParent = parent;
		mContainer = container;

		View.inflate(act, _layout("syokuzai_list"), container);

		// Each tab bitmap is decoded once and cached in mBitmapList under its drawable id, and the
		// tabs below read it back from there.
		Resources res = act.getResources();
		Bitmap bm = BitmapFactory.decodeResource(res, _drawable("recipe_tab_yasai_off"));
		mBitmapList.put(_drawable("recipe_tab_yasai_off"), bm);
		bm = BitmapFactory.decodeResource(res, _drawable("recipe_tab_yasai_on"));
		mBitmapList.put(_drawable("recipe_tab_yasai_on"), bm);
		bm = BitmapFactory.decodeResource(res, _drawable("recipe_tab_niku_off"));
		mBitmapList.put(_drawable("recipe_tab_niku_off"), bm);
		bm = BitmapFactory.decodeResource(res, _drawable("recipe_tab_niku_on"));
		mBitmapList.put(_drawable("recipe_tab_niku_on"), bm);
		bm = BitmapFactory.decodeResource(res, _drawable("recipe_tab_gyokai_off"));
		mBitmapList.put(_drawable("recipe_tab_gyokai_off"), bm);
		bm = BitmapFactory.decodeResource(res, _drawable("recipe_tab_gyokai_on"));
		mBitmapList.put(_drawable("recipe_tab_gyokai_on"), bm);

		// Tabs are 210 wide at x 3, 216 and 429, leaving a gap of 3 between them: 3+210=213,
		// 216+210=426, 429+210=639. Only the yasai tab starts in its on state, which matches the
		// changeList(LIST_YASAI) call below.
		Bitmap yasaiOn = mBitmapList.get(_drawable("recipe_tab_yasai_on"));
		ImageView tabYasai = act.findViewById(_id("tab_yasai"));
		tabYasai.setImageBitmap(yasaiOn);
		Util.setImageSize(act, tabYasai, 210, 80);
		Util.setPosition(act, tabYasai, 3, 0);

		Bitmap nikuOff = mBitmapList.get(_drawable("recipe_tab_niku_off"));
		ImageView tabNiku = act.findViewById(_id("tab_niku"));
		tabNiku.setImageBitmap(nikuOff);
		Util.setImageSize(act, tabNiku, 210, 80);
		Util.setPosition(act, tabNiku, 216, 0);

		Bitmap gyokaiOff = mBitmapList.get(_drawable("recipe_tab_gyokai_off"));
		ImageView tabGyokai = act.findViewById(_id("tab_gyokai"));
		tabGyokai.setImageBitmap(gyokaiOff);
		Util.setImageSize(act, tabGyokai, 210, 80);
		Util.setPosition(act, tabGyokai, 429, 0);

		// Values are collected by walking the keys in index order, and entries that come back null
		// are skipped.
		SparseArray<SyokuzaiCSV._Syokuzai> map = SyokuzaiCSV.getInstance(act).getAll();
		int size = map.size();
		List<SyokuzaiCSV._Syokuzai> list = new ArrayList<SyokuzaiCSV._Syokuzai>();

		for (int i = 0; i < size; i++) {
			int key = map.keyAt(i);
			SyokuzaiCSV._Syokuzai s = map.get(key, null);
			if (s != null) {
				list.add(s);
			}
		}

		// Sorts ascending by price. With prices 300 and 120 the result is 300-120=180, so the 120
		// item goes first, and every category list keeps this price order.
		Collections.sort(list, new Comparator<SyokuzaiCSV._Syokuzai>() {
			@Override
			public int compare(SyokuzaiCSV._Syokuzai a, SyokuzaiCSV._Syokuzai b) {
				return a.getPrice() - b.getPrice();
			}
		});

		mYasaiList = new ArrayList<Integer>();
		mNikuList = new ArrayList<Integer>();
		mGyokaiList = new ArrayList<Integer>();

		size = list.size();

		for (int i = 0; i < size; i++) {
			SyokuzaiCSV._Syokuzai s = list.get(i);
			// An amount of -1 from PrefDAO keeps the item out of all three lists.
			if (PrefDAO.getSyokuzaiAmount(act, s.getId()) == -1) {
				continue;
			}
			// Types 2 to 4 share one list, and a type outside 1 to 5 goes into no list.
			switch (s.getType()) {
			case 1:
				mYasaiList.add(s.getId());
				break;
			case 2:
			case 3:
			case 4:
				mNikuList.add(s.getId());
				break;
			case 5:
				mGyokaiList.add(s.getId());
				break;
			}
		}

		// Must run after the three lists are filled, because it copies one of them.
		changeList(LIST_YASAI);

		// Created last, so the controller gets a view whose list is already populated.
		mController = new SyokuzaiListViewController();
		mController.setup(act, parent, this);
	}

	public void changeList(int list) {
		// The previous adapter is detached and destroyed before the next one is built.
		cleanListView();

		List<Integer> items = null;

		// The adapter receives a copy, so whatever it does to its list leaves the stored category
		// list unchanged for later switches.
		switch (list) {
		case LIST_YASAI:
			items = new ArrayList<Integer>(mYasaiList);
			break;
		case LIST_NIKU:
			items = new ArrayList<Integer>(mNikuList);
			break;
		case LIST_GYOKAI:
			items = new ArrayList<Integer>(mGyokaiList);
			break;
		}

		mAdapter = new SyokuzaiArrayAdapter(mActivity, _layout("listview_syokuzai"), items);
		// The stored type and listener are reapplied, because a new adapter does not otherwise
		// have them.
		mAdapter.setType(mListType);
		ListView listView = mActivity.findViewById(_id("list"));
		listView.setAdapter(mAdapter);
		// Scrolls back to the top for the newly shown list.
		listView.setSelectionAfterHeaderView();

		if (mListener != null) {
			mAdapter.setOnListViewClickListener(mListener);
		}

		mCurrentList = list;
	}

	/**
	 * Needs an adapter, which exists from setup until destroy.
	 */
	@Override
	public void notifyUpdate() {
		mAdapter.notifyDataSetChanged();
	}

	@Override
	public void destroy() {
		// Returns at once when mDestroyed is already set.
		if (mDestroyed) {
			return;
		}

		// The controller is released first, then the adapter, then the id lists, and the base
		// class last.
		if (mController != null) {
			mController.destroy();
			mController = null;
		}

		cleanListView();

		if (mYasaiList != null) {
			mYasaiList.clear();
			mYasaiList = null;
		}

		if (mNikuList != null) {
			mNikuList.clear();
			mNikuList = null;
		}

		if (mGyokaiList != null) {
			mGyokaiList.clear();
			mGyokaiList = null;
		}

		super.destroy();
	}

	/**
	 * Clears the ListView's adapter before destroying the adapter, so the ListView stops referring
	 * to it. The listener is unset and mAdapter is nulled, so a second call skips the adapter
	 * step.
	 */
	private void cleanListView() {
		ListView listView = mActivity.findViewById(_id("list"));
		if (listView != null) {
			listView.setAdapter(null);
		}

		if (mAdapter != null) {
			mAdapter.setOnListViewClickListener(null);
			mAdapter.destroy();
			mAdapter = null;
		}
	}
}
