/*
 * Keeps a SyokuzaiTopView as the current view and opens the harvest list, the owned-ingredients
 * list or the help screen in front of it. Each changeToView destroys the current front view and
 * marks the top view paused. A return to the top redraws the harvest button and clears the pause.
 * A request for the harvest list first runs syukaku when the top view reports the harvest ready.
 * syukaku stores the harvested amounts, the encoded latest-harvest list and a new start time in
 * PrefDAO.
 */
package com.selnovo.game.view.syokuzai;

import android.app.Activity;
import android.view.ViewGroup;

import com.selnovo.game.db.PrefDAO;
import com.selnovo.game.db.csv.FrequencyCSV;
import com.selnovo.game.view.shop.HelpView;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import jp.fenvilix.lib.view.IViewGroup;
import jp.fenvilix.lib.view.ViewBase;
import jp.fenvilix.lib.view.ViewGroupBase;

/**
 * 食材
 */
public final class SyokuzaiViewGroup extends ViewGroupBase {

	/** 画面切り替え先の種類:食材トップ画面 */
	public static final int SCENE_TOP = 10;
	/** 画面切り替え先の種類:収穫物リスト */
	public static final int SCENE_SYUKAKU = 20;
	/** 画面切り替え先の種類:手持ち食材 */
	public static final int SCENE_TEMOCHI = 30;
	/** 画面切り替え先の種類:ヘルプ画面 */
	public static final int SCENE_HELP = 40;

	@Override
	public void setup(Activity act, IViewGroup parent, ViewGroup container) {
		mActivity = act;
		mParent = parent;
		mContainer = container;

		// The top view stays as mCurrentView; the other screens open in front of it.
		mCurrentView = new SyokuzaiTopView();
		mCurrentView.setup(act, this, getChildContainer());
	}

	@Override
	public void changeToView(int scene, ViewBase fromView) {
		// 前面画面の破棄
		if (mFrontView != null) {
			mFrontView.destroy();
			mFrontView = null;
		}

		// The cast relies on setup having made the top view the current view. No scene here ever
		// replaces it.
		final SyokuzaiTopView top = (SyokuzaiTopView) mCurrentView;
		// The pause is cleared again only in the SCENE_TOP branch.
		top.isPause = true;

		switch (scene) {
		case SCENE_TOP:
			top.setupSyukakuButton();
			top.isPause = false;
			break;
		case SCENE_SYUKAKU:
			// The list opens whether or not a harvest happened. When none did, the latest harvest
			// stored in PrefDAO is the one shown.
			if (top.isSyukakuReady()) {
				syukaku();
			}
			mFrontView = new SyukakuListView();
			break;
		case SCENE_TEMOCHI:
			mFrontView = new TemochiListView();
			break;
		case SCENE_HELP:
			mFrontView = new HelpView();
			break;
		}

		if (mFrontView != null) {
			mFrontView.setup(mActivity, this, getFrontContainer());
		}
	}

	/**
	 * 収穫: SYUKAKU_AMOUNT draws weighted by FrequencyCSV go into the owned amounts and become the
	 * latest harvest, and the next harvest's time starts.
	 */
	private void syukaku() {
		final FrequencyCSV frequencyCSV = FrequencyCSV.getInstance(mActivity);
		final int draws = mActivity.getResources().getInteger(_integer("SYUKAKU_AMOUNT"));
		final Random random = new Random();

		// 同じ食材はまとめる
		final Map<Integer, Integer> counts = new LinkedHashMap<Integer, Integer>();
		for (int i = 0; i < draws; i++) {
			// A draw of -1 yields no ingredient and is not counted, so fewer than SYUKAKU_AMOUNT
			// items can be added.
			final int id = frequencyCSV.draw(random);
			if (id != -1) {
				counts.put(id, counts.containsKey(id) ? counts.get(id) + 1 : 1);
			}
		}

		final List<Integer> list = new ArrayList<Integer>();
		for (Map.Entry<Integer, Integer> entry : counts.entrySet()) {
			final int id = entry.getKey();
			final int count = entry.getValue();
			int amount = PrefDAO.getSyokuzaiAmount(mActivity, id);
			// An amount of -1 means the ingredient was never owned. It counts as 0 and marks the
			// entry as new.
			final boolean isNew = amount == -1;
			if (isNew) {
				amount = 0;
			}
			PrefDAO.setSyokuzaiAmount(mActivity, id, amount + count);
			// For example, id 7 drawn 3 times and new encodes as 7*100 + 10 + 3 = 713. The same id
			// when already owned encodes as 703.
			list.add(id * 100 + (isNew ? 10 : 0) + count);
		}
		PrefDAO.setLatestSyukakuList(mActivity, list);
		// The new start time is written after the amounts and the list, and it restarts the
		// isSyukakuReady timer.
		PrefDAO.setLastEvoStartTime(mActivity, new Date().getTime());
	}

	@Override
	public ViewGroup getChildContainer() {
		return mContainer;
	}

	@Override
	public ViewGroup getFrontContainer() {
		return mParent == null ? null : mParent.getFrontContainer();
	}
}
