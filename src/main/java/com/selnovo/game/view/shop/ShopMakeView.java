/*
 * Runs the product-making screen, whose list of created products is split into six groups by their
 * recipe cook type and sorted by price within each group. next and prev cycle through the groups,
 * and changeList rebuilds the adapter, header and empty label for the chosen group. A tap on a
 * product tries to put it into a selling slot stored through PrefDAO. Big products use teppan
 * slots and other products use product slots, and the number of each depends on how many of zakka
 * 1 and 2 are owned. A successful tap consumes one of each recipe ingredient and refreshes the
 * remaining-capacity label.
 */
package com.selnovo.game.view.shop;

import add.xnos._XnosOverlayView;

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
import android.widget.TextView;

import com.selnovo.game.controller.shop.ShopMakeViewController;
import com.selnovo.game.db.PrefDAO;
import com.selnovo.game.db.Sound;
import com.selnovo.game.db.csv.ProductCSV;
import com.selnovo.game.db.csv.ProductCSV._Product;
import com.selnovo.game.view.listview.adapter.EkibenArrayAdapter;
import com.brivofen.kaizoku.MainActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import jp.fenvilix.lib.Util;
import jp.fenvilix.lib.controller.ControllerBase;
import jp.fenvilix.lib.view.IListViewClickListener;
import jp.fenvilix.lib.view.IViewGroup;
import jp.fenvilix.lib.view.ViewBase;

public final class ShopMakeView extends ViewBase {

	/**
	 * The controller is created at the end of setup and released in destroy.
	 */
	public ControllerBase mController;

	private EkibenArrayAdapter mAdapter;

	/**
	 * Each list holds ids of created products for one cook type, 1 to 6. The lists are filled once
	 * in setup, and changeList hands the adapter a copy.
	 */
	private List<Integer> mChouri1List = new ArrayList<Integer>();
	private List<Integer> mChouri2List = new ArrayList<Integer>();
	private List<Integer> mChouri3List = new ArrayList<Integer>();
	private List<Integer> mChouri4List = new ArrayList<Integer>();
	private List<Integer> mChouri5List = new ArrayList<Integer>();
	private List<Integer> mChouri6List = new ArrayList<Integer>();

	/**
	 * This stays 0 until setup calls changeList(1). next, prev and the cook sound read it.
	 */
	private int mCurrentChouriId = 0;

	/**
	 * Slot capacities derived from the zakka count: none gives 7 and 2, one gives 13 and 4, two
	 * gives 19 and 6.
	 */
	private int mMaxProduct;
	private int mMaxTeppan;

	@Override
	public void setup(Activity act, IViewGroup parent, ViewGroup container) {
		mActivity	= act;
		mParent		= parent;
		mContainer	= container;

		// ビューを生成
		View.inflate(act, _layout("shop_make"), container);

		final Resources resource = act.getResources();

		// 品出し数
		int zakkaCount = 0;
		// Each zakka is checked on its own, so owning only zakka 2 also counts as 1.
		if (PrefDAO.hasZakka(act, 1)) {
			zakkaCount++;
		}
		if (PrefDAO.hasZakka(act, 2)) {
			zakkaCount++;
		}

		switch (zakkaCount) {
		case 1:
			mMaxProduct = 13;
			mMaxTeppan = 4;
			break;
		case 2:
			mMaxProduct = 19;
			mMaxTeppan = 6;
			break;
		default:
			mMaxProduct = 7;
			mMaxTeppan = 2;
		}

		// 画像を設定
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		// The six header images are decoded once and cached under their drawable ids, so
		// changeList can fetch the header for any cook id without decoding again.
		for (int i = 0; i < 6; i++) {
			int _id = _drawable("ekiben_header_chouri" + String.valueOf(i+1));
			Bitmap bitmap = BitmapFactory.decodeResource(resource, _id, options);
			mBitmapList.put(_id, bitmap);
		}

		Bitmap bitmap;
		ImageView imageView;

		// タイトルバー
		bitmap = mBitmapList.get(_drawable("ekiben_header_chouri1"));
		imageView = act.findViewById(_id("title_bar_shop_make"));
		imageView.setImageBitmap(bitmap);
		mImageViewList.add(imageView);
		// The view first gets the unscaled header, then the bitmap resized to 640x86.
		bitmap = Util.setBitmapSize(act, bitmap, 640, 86);
		imageView.setImageBitmap(bitmap);
		Util.setPosition(act, imageView, 0, 0);

		// 切り替えボタン
		ImageView btnNext = act.findViewById(_id("next_button"));
		// The arrow buttons are decoded without the RGB_565 options, so they use the default
		// config.
		bitmap = BitmapFactory.decodeResource(resource, _drawable("recipe_btn_ekinext"));
		mBitmapList.put(_drawable("recipe_btn_ekinext"), bitmap);
		btnNext.setImageBitmap(bitmap);
		mImageViewList.add(btnNext);
		Util.setImageSize(act, btnNext, 80, 80);
		Util.setPosition(act, btnNext, 540, 3);

		ImageView btnPrev = act.findViewById(_id("prev_button"));
		bitmap = BitmapFactory.decodeResource(resource, _drawable("recipe_btn_ekiback"));
		mBitmapList.put(_drawable("recipe_btn_ekiback"), bitmap);
		btnPrev.setImageBitmap(bitmap);
		mImageViewList.add(btnPrev);
		Util.setImageSize(act, btnPrev, 80, 80);
		Util.setPosition(act, btnPrev, 20, 3);

		// リストを生成
		SparseArray<_Product> ekibenList = ProductCSV.getInstance(act).getAll();
		int size = ekibenList.size();
		for (int i = 0; i < size; i++) {
			int index = ekibenList.keyAt(i);
			_Product _ekiben = ekibenList.get(index);
			// Only created products are listed, and a cook type outside 1 to 6 matches no case, so
			// the product is dropped.
			if (PrefDAO.isEkibenCreated(act, _ekiben.getId())) {
				switch (_ekiben.getRecipeCook()) {
				case 1: mChouri1List.add(_ekiben.getId()); break;
				case 2: mChouri2List.add(_ekiben.getId()); break;
				case 3: mChouri3List.add(_ekiben.getId()); break;
				case 4: mChouri4List.add(_ekiben.getId()); break;
				case 5: mChouri5List.add(_ekiben.getId()); break;
				case 6: mChouri6List.add(_ekiben.getId()); break;
				}
			}
		}

		// ソート
		Collections.sort(mChouri1List, new Comparator<Integer>() {
			@Override
			public int compare(Integer id1, Integer id2) {
				_Product _ekiben1 = ekibenList.get(id1);
				_Product _ekiben2 = ekibenList.get(id2);
				return _ekiben1.getPrice() - _ekiben2.getPrice();
			}
		});
		Collections.sort(mChouri2List, new Comparator<Integer>() {
			@Override
			public int compare(Integer id1, Integer id2) {
				_Product _ekiben1 = ekibenList.get(id1);
				_Product _ekiben2 = ekibenList.get(id2);
				return _ekiben1.getPrice() - _ekiben2.getPrice();
			}
		});
		Collections.sort(mChouri3List, new Comparator<Integer>() {
			@Override
			public int compare(Integer id1, Integer id2) {
				_Product _ekiben1 = ekibenList.get(id1);
				_Product _ekiben2 = ekibenList.get(id2);
				return _ekiben1.getPrice() - _ekiben2.getPrice();
			}
		});
		Collections.sort(mChouri4List, new Comparator<Integer>() {
			@Override
			public int compare(Integer id1, Integer id2) {
				_Product _ekiben1 = ekibenList.get(id1);
				_Product _ekiben2 = ekibenList.get(id2);
				return _ekiben1.getPrice() - _ekiben2.getPrice();
			}
		});
		Collections.sort(mChouri5List, new Comparator<Integer>() {
			@Override
			public int compare(Integer id1, Integer id2) {
				_Product _ekiben1 = ekibenList.get(id1);
				_Product _ekiben2 = ekibenList.get(id2);
				return _ekiben1.getPrice() - _ekiben2.getPrice();
			}
		});
		Collections.sort(mChouri6List, new Comparator<Integer>() {
			@Override
			public int compare(Integer id1, Integer id2) {
				_Product _ekiben1 = ekibenList.get(id1);
				_Product _ekiben2 = ekibenList.get(id2);
				return _ekiben1.getPrice() - _ekiben2.getPrice();
			}
		});

		// リストをセットして表示
		ListView listView = act.findViewById(_id("listview"));
		Util.setImageSize(act, listView, 640, 718);
		Util.setPosition(act, listView, 0, 86);
		// The first view shows cook type 1 and sets mCurrentChouriId.
		changeList(1);
		
		// フッター
		options = new BitmapFactory.Options();
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		bitmap = BitmapFactory.decodeResource(resource, _drawable("ekiben_footer_ekibenmakes"), options);
		mBitmapList.put(_drawable("ekiben_footer_ekibenmakes"), bitmap);
		imageView = act.findViewById(_id("footer"));
		imageView.setImageBitmap(bitmap);
		mImageViewList.add(imageView);
		bitmap = Util.setBitmapSize(act, bitmap, 640, 60);
		imageView.setImageBitmap(bitmap);
		// The footer is 60 high at y 802, just under the list, which runs from 86 to 804.
		Util.setPosition(act, imageView, 0, 802);

		// 個数
		View capacityView = act.findViewById(_id("capacity_label"));
		Util.setImageSize(act, capacityView, 100, 50);
		Util.setPosition(act, capacityView, 100, 807);
		// テキスト
		updateAmount();
		
		//おわるボタン
		
		options = new BitmapFactory.Options();
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		bitmap = BitmapFactory.decodeResource(resource, _drawable("recipe_btn_back"), options);
		mBitmapList.put(_drawable("recipe_btn_back"), bitmap);
		imageView = act.findViewById(_id("exit_button"));
		imageView.setImageBitmap(bitmap);
		mImageViewList.add(imageView);
		bitmap = Util.setBitmapSize(act, bitmap, 250, 60);
		imageView.setImageBitmap(bitmap);
		Util.setPosition(act, imageView, 410, 802);


		// webview
		setWebView(_id("webview_shop_make"), _string("ad03"), 640, 100);
		MainActivity.admobPosition(true);

		
		// コントローラを生成
		mController = new ShopMakeViewController();
		mController.setup(act, parent, this);
	}

	@Override
	public void destroy() {
		MainActivity.admobPosition(false);
		
		// The mDestroyed guard makes repeat calls skip teardown, though admobPosition(false) still
		// runs on each call.
		if (mDestroyed == false) {
			// コントローラを破棄
			if (mController != null) {
				mController.destroy();
				mController = null;
			}

			cleanListView();

			// 親クラスのメソッドを呼び出す
			super.destroy();
		}
	}

	/**
	 * 次のリストに切り替える
	 */
	public void next() {
		// next wraps from 6 back to 1, so from group 6 the value 7 becomes 1. prev wraps from 1 to
		// 6.
		int chouriId = mCurrentChouriId + 1;
		if (chouriId > 6) {
			chouriId = 1;
		}
		changeList(chouriId);
	}

	/**
	 * 前のリストに切り替える
	 */
	public void prev() {
		int chouriId = mCurrentChouriId - 1;
		if (chouriId < 1) {
			chouriId = 6;
		}
		changeList(chouriId);
	}

	/**
	 * リストを切り替える
	 */
	public void changeList(int chouriId) {
		// The previous adapter is detached and destroyed before a new one is built.
		cleanListView();

		List<Integer> ekibenList;
		switch (chouriId) {
		// Copies keep the adapter from sharing the cached lists. Any id outside 1 to 6 falls back
		// to the group 6 list.
		case 1: ekibenList = new ArrayList<Integer>(mChouri1List); break;
		case 2: ekibenList = new ArrayList<Integer>(mChouri2List); break;
		case 3: ekibenList = new ArrayList<Integer>(mChouri3List); break;
		case 4: ekibenList = new ArrayList<Integer>(mChouri4List); break;
		case 5: ekibenList = new ArrayList<Integer>(mChouri5List); break;
		case 6: ekibenList = new ArrayList<Integer>(mChouri6List); break;
		default: ekibenList = new ArrayList<Integer>(mChouri6List);
		}

		mAdapter = new EkibenArrayAdapter(mActivity, _layout("listview_ekiben"), ekibenList);
		mAdapter.setOnListViewClickListener(new IListViewClickListener() {
			@Override
			public void onClickListView(View view, Object item) {
				int ekiben_id = (Integer) item;
				ShopMakeView.this.onClickListView(view, ekiben_id);
				_XnosOverlayView.setScene(10);
			}
		});

		ListView listView;
		listView = mActivity.findViewById(_id("listview"));
		listView.setAdapter(mAdapter);

		// タイトルを切り替え
		Bitmap bitmap;
		final int _id = _drawable("ekiben_header_chouri" + String.valueOf(chouriId));  
		bitmap = mBitmapList.get(_id);
		ImageView imageView = mActivity.findViewById(_id("title_bar_shop_make"));
		bitmap = Util.setBitmapSize(mActivity, bitmap, 640, 86);
		imageView.setImageBitmap(bitmap);
		
		// 商品がないときはなかったことを知らせる
		View no_item = mActivity.findViewById(_id("no_item_label"));
		// The no-item label is visible only when the chosen group is empty.
		no_item.setVisibility((ekibenList.size() == 0) ? View.VISIBLE : View.INVISIBLE);

		// The group id is stored only after the views have switched. onClickListView picks its
		// cook sound from it.
		mCurrentChouriId = chouriId;
		updateAmount();
	}

	/**
	 * リストをクリーン
	 */
	private void cleanListView() {
		ListView listView = mActivity.findViewById(_id("listview"));
		if (listView != null) {
			listView.setAdapter(null);
		}
		if (mAdapter != null) {
			mAdapter.setOnListViewClickListener(null);
			mAdapter.destroy();
			mAdapter = null;
		}
	}

	/**
	 * 販売数の取得
	 */
	private int getAmountProduct() {
		// A slot counts as occupied when its stored value is above zero, and only the first
		// mMaxProduct indices are checked.
		int count = 0;
		for (int i = 0; i < mMaxProduct; i++) {
			long time = PrefDAO.getSalingProduct(mActivity, i);
			if (time > 0) {
				count++;
			}
		}
		return count;
	}

	/**
	 * 販売数を追加
	 */
	private boolean setAmountProduct(int _id) {
		for (int i = 0; i < mMaxProduct; i++) {
			long time = PrefDAO.getSalingProduct(mActivity, i);
			if (time <= 0) {
				// The slot value packs the current time in milliseconds times 1000 plus the
				// product id. For example, a time of 1000 ms and id 25 gives 1000025, and the id
				// is recoverable as value mod 1000 while ids stay below 1000. The method returns
				// false when every slot is filled.
				long set_time = new Date().getTime() * 1000 + _id;
				PrefDAO.setSalingProduct(mActivity, i, set_time);
				return true;
			}
		}
		return false;
	}

	/**
	 * 販売数の取得
	 */
	private int getAmountTeppan() {
		// Same counting as getAmountProduct, over the first mMaxTeppan teppan slots.
		int count = 0;
		for (int i = 0; i < mMaxTeppan; i++) {
			long time = PrefDAO.getSalingTeppan(mActivity, i);
			if (time > 0) {
				count++;
			}
		}
		return count;
	}

	/**
	 * 販売数を追加
	 */
	private boolean setAmountTeppan(int _id) {
		for (int i = 0; i < mMaxTeppan; i++) {
			long time = PrefDAO.getSalingTeppan(mActivity, i);
			if (time <= 0) {
				// Same encoding as setAmountProduct, written to the first empty teppan slot.
				long set_time = new Date().getTime() * 1000 + _id;
				PrefDAO.setSalingTeppan(mActivity, i, set_time);
				return true;
			}
		}
		return false;
	}

	/**
	 * リストビューを押下したときの処理
	 */
	private void onClickListView(View view, int ekiben_id) {
		// Both counts are taken before any change. They decide capacity, and the failure message
		// reuses them.
		int product_amount = getAmountProduct();
		int teppan_amount = getAmountTeppan();
		
		_Product _ekiben = ProductCSV.getInstance(mActivity).get(ekiben_id);
		
		boolean unavailable = false;
		
		// Big products are limited only by teppan slots and others only by product slots, so one
		// kind can be full while the other still accepts.
		if (_ekiben.isBig()) {
			unavailable = teppan_amount >= mMaxTeppan;
		} else {
			unavailable = product_amount >= mMaxProduct;
		}
		
		if (unavailable == false) {
			// 必要な食材が揃っているかチェック
			List<Integer> list_syokuzai = _ekiben.getRecipeSyokuzai();
			int size = list_syokuzai.size();
			int syokuzai_id, amount;
			// Each ingredient must have at least one in stock. The first missing one shows a
			// dialog and returns before any slot or amount is changed.
			for (int i = 0; i < size; i++) {
				syokuzai_id = list_syokuzai.get(i);
				amount = PrefDAO.getSyokuzaiAmount(mActivity, syokuzai_id);
				if (amount <= 0) {
					AlertDialog.Builder alertDialog = new AlertDialog.Builder(mActivity);
					alertDialog.setMessage(_string("MSG_SYOKUZAI_NOT_ENOUGH"));
					alertDialog.setPositiveButton("OK", null);
					AlertDialog alert = alertDialog.create();
					alert.show();
					return;
				}
			}
			
			// SE再生
			switch (mCurrentChouriId) {
			case 1:
				Sound.cookSonomama.start();
				break;
			case 2:
				Sound.cookCollaboRice.start();
				break;
			case 3:
				Sound.cookYakuItameru.start();
				break;
			case 4:
				Sound.cookNikomu.start();
				break;
			case 5:
				Sound.cookAgeru.start();
				break;
			case 6:
				Sound.cookMusu.start();
				break;
			}			
			
			// The return value is not checked, since capacity was confirmed above.
			if (_ekiben.isBig()) {
				setAmountTeppan(ekiben_id);
			} else {
				setAmountProduct(ekiben_id);
			}

			// 食材の個数を減らす
			for (int i = 0; i < size; i++) {
				syokuzai_id = list_syokuzai.get(i);
				amount = PrefDAO.getSyokuzaiAmount(mActivity, syokuzai_id);
				// Each listed ingredient is reduced by one from the amount stored at this moment.
				PrefDAO.setSyokuzaiAmount(mActivity, syokuzai_id, amount - 1);
			}

			// Rows are refreshed so they reflect the new ingredient amounts.
			mAdapter.notifyDataSetChanged();
			updateAmount();
		} else {
			// SE再生
			Sound.closeTouch.start();

			AlertDialog.Builder alertDialog = new AlertDialog.Builder(mActivity);
			String alert_message = mActivity.getString(_string("MSG_PRODUCT_SELLING_MAX"));
			// Hints are added for whichever slot kind still has room. With product slots 7 of 7
			// full and teppan 1 of 2, only the teppan hint is appended.
			if (mMaxProduct > product_amount) {
				alert_message += "\n" + mActivity.getString(_string("MSG_PRODUCT_SELLING_MORE"));
			}
			if (mMaxTeppan > teppan_amount) {
				alert_message += "\n" + mActivity.getString(_string("MSG_PRODUCT_SELLING_MORE_TEPPAN"));
			}
			alertDialog.setMessage(alert_message);
			alertDialog.setPositiveButton("OK", null);
			AlertDialog alert = alertDialog.create();
			alert.show();
		}
	}

	/**
	 * 現在の販売数をテキスト表示
	 */
	private void updateAmount() {
		// The label shows total capacity minus occupied slots. For example, with no zakka, 3
		// product slots and 1 teppan slot in use give 9 - 4 = 5.
		int amount = getAmountProduct() + getAmountTeppan();
		int maxamount = mMaxProduct + mMaxTeppan;
		int remain = maxamount - amount;
		TextView capacityLabel = mActivity.findViewById(_id("capacity_label"));
		capacityLabel.setText(String.valueOf(remain));
	}

}
