/*
 * Builds one shop screen, chosen by the shop type read from the parent MachiViewGroup. The market
 * shows a SyokuzaiListView in its own container. The ticket office and the goods shop each fill a
 * ListView from a CSV's ids through an adapter. Both paths report a buy tap to mListener, which
 * charges the price through pay using PrefDAO's money, records the purchase, refreshes the list
 * and redraws the money label with setupMoney. destroy releases the controller, the ingredient
 * list and the adapter, and detaches the adapter from the ListView first.
 */
package com.selnovo.game.view.machi;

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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnovo.game.controller.machi.MachiShopViewController;
import com.selnovo.game.db.PrefDAO;
import com.selnovo.game.db.Sound;
import com.selnovo.game.db.csv.KippuCSV;
import com.selnovo.game.db.csv.SyokuzaiCSV;
import com.selnovo.game.db.csv.ZakkaCSV;
import com.selnovo.game.view.listview.SyokuzaiListView;
import com.selnovo.game.view.listview.adapter.KippuArrayAdapter;
import com.selnovo.game.view.listview.adapter.ZakkaArrayAdapter;

import java.util.ArrayList;
import java.util.List;

import jp.fenvilix.lib.Util;
import jp.fenvilix.lib.controller.ControllerBase;
import jp.fenvilix.lib.view.AdapterBase;
import jp.fenvilix.lib.view.IListViewClickListener;
import jp.fenvilix.lib.view.IViewGroup;
import jp.fenvilix.lib.view.ViewBase;

/**
 * お店: every ticket, the owned ingredients or every goods item, by the group's shop type. A row's
 * buy button buys when the money covers the price.
 */
public final class MachiShopView extends ViewBase {

	private ControllerBase mController;
	/**
	 * Read once in setup. The purchase listener switches on it, so it stays fixed for this view's
	 * life.
	 */
	private int mShopType;
	/** 切符と雑貨のリスト */
	private AdapterBase<Integer> mAdapter;
	/** 市場の食材リスト */
	private SyokuzaiListView mSyokuzaiList;

	@Override
	public void setup(Activity act, IViewGroup parent, ViewGroup container) {
		mActivity = act;
		mParent = parent;
		mContainer = container;
		mShopType = ((MachiViewGroup) parent).getShopType();

		View.inflate(act, _layout("machi_shop"), container);

		Resources res = act.getResources();

		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		Bitmap bm = BitmapFactory.decodeResource(res, _drawable("machi_bg_shop"), opt);
		mBitmapList.put(_drawable("machi_bg_shop"), bm);
		ImageView iv = act.findViewById(_id("background_machi_shop"));
		iv.setImageBitmap(Util.setBitmapSize(act, bm, 640, 760));
		mImageViewList.add(iv);

		View label = act.findViewById(_id("money_label_shop"));
		Util.setImageSize(act, label, 300, 60);
		Util.setPosition(act, label, 330, 10);
		// Called only after the label has been found and sized, because it looks the label up
		// again by id.
		setupMoney();

		ListView listView = act.findViewById(_id("listview_machi_shop"));
		RelativeLayout syokuzai = act.findViewById(_id("container_machi_syokuzai"));
		// Only one of the two containers stays visible. The other is set to GONE, and the visible
		// one gets the same 640x594 area at y 86.
		if (mShopType == MachiViewGroup.SHOP_ICHIBA) {
			listView.setVisibility(View.GONE);
			Util.setImageSize(act, syokuzai, 640, 594);
			Util.setPosition(act, syokuzai, 0, 86);
			mSyokuzaiList = new SyokuzaiListView();
			// TYPE_KOUNYUU puts the ingredient list into its buying mode. Its row taps reach the
			// same mListener as the ticket and goods rows.
			mSyokuzaiList.setListType(SyokuzaiListView.TYPE_KOUNYUU);
			mSyokuzaiList.setOnListViewClickListener(mListener);
			mSyokuzaiList.setup(act, parent, syokuzai);
		} else {
			syokuzai.setVisibility(View.GONE);
			Util.setImageSize(act, listView, 640, 594);
			Util.setPosition(act, listView, 0, 86);
			final List<Integer> list = new ArrayList<Integer>();
			if (mShopType == MachiViewGroup.SHOP_KIPPU) {
				// SparseArray.keyAt walks the keys in ascending order, so the rows are ordered by
				// id.
				final SparseArray<KippuCSV._Kippu> all = KippuCSV.getInstance(act).getAll();
				for (int n = 0; n < all.size(); n++) {
					list.add(all.keyAt(n));
				}
				mAdapter = new KippuArrayAdapter(act, _layout("listview_store"), list);
			} else {
				final SparseArray<ZakkaCSV._Zakka> all = ZakkaCSV.getInstance(act).getAll();
				for (int n = 0; n < all.size(); n++) {
					list.add(all.keyAt(n));
				}
				mAdapter = new ZakkaArrayAdapter(act, _layout("listview_store"), list);
			}
			mAdapter.setOnListViewClickListener(mListener);
			listView.setAdapter(mAdapter);
		}

		// The close bar reuses the RGB_565 options. It is 72 units tall at y 684 and ends at 756,
		// inside the 760-unit background.
		bm = BitmapFactory.decodeResource(res, _drawable("machi_btn_close"), opt);
		mBitmapList.put(_drawable("machi_btn_close"), bm);
		iv = act.findViewById(_id("close_button"));
		iv.setImageBitmap(Util.setBitmapSize(act, bm, 640, 72));
		mImageViewList.add(iv);
		Util.setPosition(act, iv, 0, 684);

		// The controller is created after every list and image is in place.
		mController = new MachiShopViewController();
		mController.setup(act, parent, this);
	}

	@Override
	public void destroy() {
		if (!mDestroyed) {
			if (mController != null) {
				mController.destroy();
				mController = null;
			}
			if (mSyokuzaiList != null) {
				mSyokuzaiList.destroy();
				mSyokuzaiList = null;
			}
			// The adapter is detached from the ListView before it is destroyed, so the list no
			// longer holds it. For the market this finds the hidden ListView, whose adapter was
			// never set.
			ListView listView = mActivity.findViewById(_id("listview_machi_shop"));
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

	/**
	 * お金のテロップを描画しなおす
	 */
	public void setupMoney() {
		// For example, 12345 yen shows as "12,345 円" under a locale that groups digits by
		// thousands.
		TextView tv = mActivity.findViewById(_id("money_label_shop"));
		tv.setText(Util.toMoneyFormat(PrefDAO.getMoney(mActivity)) + " 円");
	}

	/**
	 * 支払い: takes the price when the money covers it, else says the money is short
	 * @return whether it was paid
	 */
	private boolean pay(int price) {
		// Money equal to the price is enough. Money 500 with price 500 pays and leaves 0, while
		// price 501 shows the dialog and changes nothing.
		final int money = PrefDAO.getMoney(mActivity);
		if (money < price) {
			// The failure sound and the dialog both come from here, so the caller only has to
			// return.
			Sound.closeTouch.start();
			AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
			builder.setMessage(_string("MSG_MONEY_NOT_ENOUGH"));
			builder.setPositiveButton("OK", null);
			builder.create().show();
			return false;
		}
		// The money is written only on success, before the caller records the purchase.
		PrefDAO.setMoney(mActivity, money - price);
		return true;
	}

	/**
	 * 購入ボタン
	 */
	private IListViewClickListener mListener = new IListViewClickListener() {

		@Override
		public void onClickListView(View v, Object item) {
			// Each adapter and the ingredient list pass the row's id as an Integer.
			final int id = (Integer) item;
			switch (mShopType) {
			case MachiViewGroup.SHOP_KIPPU:
				// A failed payment returns at once, skipping the success sound and the money
				// redraw below.
				if (!pay(KippuCSV.getInstance(mActivity).get(id).getPrice())) {
					return;
				}
				PrefDAO.setTicket(mActivity, id);
				// The list is redrawn so the row can reflect the new ticket.
				mAdapter.notifyDataSetChanged();
				break;
			case MachiViewGroup.SHOP_ICHIBA:
				if (!pay(SyokuzaiCSV.getInstance(mActivity).get(id).getPrice())) {
					return;
				}
				// The purchase adds one to the stored amount for that ingredient.
				PrefDAO.setSyokuzaiAmount(mActivity, id, PrefDAO.getSyokuzaiAmount(mActivity, id) + 1);
				mSyokuzaiList.notifyUpdate();
				break;
			case MachiViewGroup.SHOP_ZAKKA:
				if (!pay(ZakkaCSV.getInstance(mActivity).get(id).getPrice())) {
					return;
				}
				PrefDAO.setZakka(mActivity, id);
				mAdapter.notifyDataSetChanged();
				break;
			}
			// Reached only after a successful purchase, or when the shop type matches none of the
			// cases.
			Sound.buttonTouch.start();
			setupMoney();
		}
	};
}
