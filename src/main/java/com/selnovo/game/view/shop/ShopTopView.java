/*
 * Runs the shop's top screen. setup inflates the layout and loads scaled bitmaps into the
 * inherited caches. It also starts a looping background track, sets how many product and teppan
 * slots are usable from two zakka flags, and records each slot's rectangle in mPosList. It then
 * restores placed items and starts a repeating timer. Every 1.5 seconds a tick reaches the main
 * thread through mHandler, and checkSaleTime sells up to three items whose selling time has
 * passed, adds their price to stored money, animates a coin under each slot and clears it. onPause
 * stops the timer and music, and onResume rebuilds them.
 */
package com.selnovo.game.view.shop;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnovo.game.controller.shop.ShopTopViewController;
import com.selnovo.game.db.PrefDAO;
import com.selnovo.game.db.Sound;
import com.selnovo.game.db.csv.ProductCSV;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import jp.fenvilix.lib.Util;
import jp.fenvilix.lib.controller.ControllerBase;
import jp.fenvilix.lib.view.IViewGroup;
import jp.fenvilix.lib.view.ViewBase;

/**
 * お店画面トップ
 */
public class ShopTopView extends ViewBase {

	/** ハンドラ */
	private Handler mHandler;
	/** [field] コントローラ */
	private ControllerBase mController;
	/** 商品販売用タイマー */
	private Timer mTimer;

	/** 一時中断中フラグ */
	public boolean isPause;

	/** 商品最大数 */
	private int mMaxProduct;
	/** 鉄板最大数 */
	private int mMaxTeppan;
	/** [field] お店の商品の位置(x,y) */
	private HashMap<String, Rect> mPosList;
	/** お店BGM */
	private MediaPlayer mBgm;

	/**
	 * Only the handler and zero limits are set here; slot counts and positions come from setup, so
	 * setupEkiben and getSalableList see no slots before it runs. The Handler binds to the looper
	 * of the constructing thread, which timer ticks later post to.
	 */
	public ShopTopView() {
		mHandler = new Handler();
		mMaxProduct = 0;
		mMaxTeppan = 0;
		isPause = false;
		mPosList = new HashMap<String, Rect>();
	}

	/* (非 Javadoc)
	 * @see jp.fenvilix.lib.view.IView#setup(android.app.Activity, jp.fenvilix.lib.view.IViewGroup, android.view.ViewGroup)
	 */
	@Override
	public void setup(Activity param_activity, IViewGroup param_parent, ViewGroup param_container) {

		mActivity = param_activity;
		mParent = param_parent;
		mContainer = param_container;

		// The layout must be inflated into the container first, since every findViewById below
		// depends on its views.
		View.inflate(param_activity, _layout("shop_top"), param_container);

		Resources res = param_activity.getResources();


		// BGM START
		try {
			// MediaPlayer.create returns null if the track cannot be prepared, hence the null
			// check; any other exception is swallowed so the screen opens without music.
			mBgm = MediaPlayer.create(param_activity, _raw("sound_bgm_yatai"));
			if (mBgm != null) {
				mBgm.setLooping(true);
				mBgm.start();
			}
		} catch (Exception e) {}



		// 商品数決定
		int s_cnt = 0;
		// Each owned zakka item (1 and 2) unlocks more slots: none gives 7 products and 2 teppan,
		// one gives 13 and 4, both give 19 and 6. These limits bound the loops in setupEkiben and
		// getSalableList.
		if (PrefDAO.hasZakka(param_activity, 1)) {
			s_cnt++;
		}
		if (PrefDAO.hasZakka(param_activity, 2)) {
			s_cnt++;
		}
		switch (s_cnt) {
		case 1: mMaxProduct = 13; mMaxTeppan = 4; break;
		case 2: mMaxProduct = 19; mMaxTeppan = 6; break;
		case 0:
		default: mMaxProduct = 7; mMaxTeppan = 2; break;
		}


		Bitmap _bitmap;

		// *********************************************
		// 背景
		// *********************************************
		Options opt = new Options();
		// inSampleSize 2 decodes the coin icon at half width and height; it is cached so the three
		// coin views and every sold-coin animation reuse one bitmap.
		opt.inSampleSize = 2;
		_bitmap = BitmapFactory.decodeResource(res, _drawable("ekiben_icon_money"), opt);
		mBitmapList.put(_drawable("ekiben_icon_money"), _bitmap);
		// 不透明背景
		opt = new Options();
		// RGB_565 has no alpha and uses half the memory per pixel of ARGB_8888, which suits this
		// opaque background.
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		_bitmap = BitmapFactory.decodeResource(res, _drawable("ekiben_bg_ekiben"), opt);
		mBitmapList.put(_drawable("ekiben_bg_ekiben"), _bitmap);

		ImageView _iv = param_activity.findViewById(_id("shop_top_background"));
		_iv.setImageBitmap(Util.setBitmapSize(param_activity, _bitmap, 640, 960));
		mImageViewList.add(_iv);


		// *********************************************
		// お金アイコン
		// *********************************************
		_bitmap = BitmapFactory.decodeResource(res, _drawable("ekiben_icon_point"));
		mBitmapList.put(_drawable("ekiben_icon_point"), _bitmap);

		_iv = param_activity.findViewById(_id("money_background"));
		_iv.setImageBitmap(_bitmap);
		mImageViewList.add(_iv);

		Util.setImageSize(param_activity, _iv, 321, 72);
		Util.setPosition(param_activity, _iv, 320, 5);


		// *********************************************
		// お金像
		// *********************************************
		_bitmap = mBitmapList.get(_drawable("ekiben_icon_money"));
		_iv = param_activity.findViewById(_id("money_icon_1"));
		_iv.setImageBitmap(_bitmap);
		mImageViewList.add(_iv);

		Util.setImageSize(param_activity, _iv, 79, 34);
		Util.setPosition(param_activity, _iv, 320, 35);


		// *********************************************
		// お金像
		// *********************************************
		_bitmap = mBitmapList.get(_drawable("ekiben_icon_money"));
		_iv = param_activity.findViewById(_id("money_icon_2"));
		_iv.setImageBitmap(_bitmap);
		mImageViewList.add(_iv);

		Util.setImageSize(param_activity, _iv, 79, 34);
		Util.setPosition(param_activity, _iv, 300, 25);

		// *********************************************
		// お金像
		// *********************************************
		_bitmap = mBitmapList.get(_drawable("ekiben_icon_money"));
		_iv = param_activity.findViewById(_id("money_icon_3"));
		_iv.setImageBitmap(_bitmap);
		mImageViewList.add(_iv);

		Util.setImageSize(param_activity, _iv, 79, 34);
		Util.setPosition(param_activity, _iv, 320, 15);

		// *********************************************
		// お金数
		// *********************************************
		View _tv = param_activity.findViewById(_id("money_label"));
		Util.setImageSize(param_activity, _tv, 280, 60);
		Util.setPosition(param_activity, _tv, 330, 10);

		// setupMoney looks up money_label itself, so it runs after that view has been sized and
		// placed.
		setupMoney();




		// *********************************************
		// 三次
		// *********************************************
		int _id = _drawable("ekiben_sanji");
		_bitmap = BitmapFactory.decodeResource(res, _id);
		mBitmapList.put(_id, _bitmap);

		_iv = param_activity.findViewById(_id("sanji"));
		_iv.setImageBitmap(Util.setBitmapSize(param_activity, _bitmap, 252, 276));
		mImageViewList.add(_iv);

		Util.setPosition(param_activity, _iv, 0, 500);

		// postRotate without a pivot turns the image 20 degrees about the view's top-left origin.
		Matrix matrix = _iv.getImageMatrix();
		matrix.postRotate(20f);
		_iv.setImageMatrix(matrix);

		// *********************************************
		// 商品
		// *********************************************
		mPosList.clear();
		int _max, _wd, _ht;
		String _slotName;
		int _slot;
		int _x, _y;
		ImageView _slotIv;

		// SELL_SIZE scales every product slot to 5 by 3.4 times its value, e.g. 30 gives 150x102.
		_max = res.getInteger(_integer("SELL_SIZE"));
		_wd = (int) (_max * 5f);
		_ht = (int) (_max * 3.4f);

		// All 19 product slots are sized, placed and recorded here even when mMaxProduct is
		// smaller; only the first mMaxProduct are filled later. Each Rect is keyed by the slot's
		// id name so checkSaleTime can place a coin under it.
		for (int i=0; i<19; i++) {
			// ID
			_slotName = "ekiben_"+String.valueOf(i+1);
			_slot = Util.getId(mActivity, _slotName, "id");
			_slotIv = param_activity.findViewById(_slot);

			_x = 0;
			_y = 0;
			switch (i) {
			case 0:	_x = 200; _y = 387; break;
			case 1:	_x = 300; _y = 387; break;
			case 2:	_x = 116; _y = 369; break;
			case 3:	_x = 383; _y = 369; break;
			case 4:	_x = 250; _y = 531; break;
			case 5:	_x = 166; _y = 518; break;
			case 6:	_x = 333; _y = 518; break;
			case 7:	_x = 66; _y = 333; break;
			case 8:	_x = 441; _y = 324; break;
			case 9:	_x = 25; _y = 297; break;
			case 10:	_x = 100; _y = 504; break;
			case 11:	_x = 408; _y = 504; break;
			case 12:	_x = 50; _y = 477; break;
			case 13:	_x = 500; _y = 270; break;
			case 14:	_x = 0; _y = 252; break;
			case 15:	_x = 500; _y = 216; break;
			case 16:	_x = 475; _y = 477; break;
			case 17:	_x = 0; _y = 437; break;
			case 18:	_x = 508; _y = 432; break;
			}

			Util.setImageSize(param_activity, _slotIv, _wd, _ht);
			Util.setPosition(param_activity, _slotIv, _x, _y);

			// 配置リスト設定
			mPosList.put(_slotName, new Rect(_x, _y, (_x+_wd), (_y+_ht)));
		}

		_max = res.getInteger(_integer("SELL_SIZE_TEPPAN"));
		_wd = (int) (_max * 5f);
		_ht = (int) (_max * 3.4f);

		// Teppan slots follow the same scheme with their own size resource, keyed teppan_1 to
		// teppan_6.
		for (int i=0; i<6; i++) {
			// ID
			_slotName = "teppan_"+String.valueOf(i+1);
			_slot = Util.getId(mActivity, _slotName, "id");
			_slotIv = param_activity.findViewById(_slot);

			_x = 0;
			_y = 0;
			switch (i) {
			case 0:	_x = 150; _y = 224; break;
			case 1:	_x = 300; _y = 224; break;
			case 2:	_x = 105; _y = 160; break;
			case 3:	_x = 345; _y = 160; break;
			case 4:	_x = 165; _y = 96; break;
			case 5:	_x = 285; _y = 96; break;
			}

			Util.setImageSize(param_activity, _slotIv, _wd, _ht);
			Util.setPosition(param_activity, _slotIv, _x, _y);

			// 配置リスト設定
			mPosList.put(_slotName, new Rect(_x, _y, (_x+_wd), (_y+_ht)));
		}






		// *********************************************
		// 製造ボタン
		// *********************************************
		mBitmapList.put(_drawable("ekiben_btn_ekibenmakes"),
				BitmapFactory.decodeResource(res, _drawable("ekiben_btn_ekibenmakes")));

		_iv = param_activity.findViewById(_id("make_button"));
		_iv.setImageBitmap(mBitmapList.get(_drawable("ekiben_btn_ekibenmakes")));
		mImageViewList.add(_iv);

		Util.setImageSize(param_activity, _iv, 350, 80);
		Util.setPosition(param_activity, _iv, 145, 680);


		// *********************************************
		// controller
		// *********************************************
		mController = new ShopTopViewController();
		mController.setup(param_activity, param_parent, this);

		// *********************************************
		// 販売商品のリストア
		// *********************************************
		setupEkiben();


		// *********************************************
		// 一定時間で商品を販売するタイマー作成
		// *********************************************
		setupTimer();

	}

	/**
	 * Rebuilds what onPause released: refreshes the slots, restarts the track and makes a new
	 * timer, because a cancelled java.util.Timer cannot schedule again.
	 */
	@Override
	public void onResume() {

		// 中断の解除
		super.onResume();

		// 商品データ更新
		setupEkiben();

		try {
			if (mBgm != null) {
				try {
					// A failure of prepare is ignored so that start is still tried.
					mBgm.prepare();
				} catch (Exception e) {}
				mBgm.start();
			}
		} catch (Exception e) {}


		// タイマー作り直し
		setupTimer();
	}

	/**
	 * Pausing the track and cancelling the timer stops all sales while the screen is not shown.
	 */
	@Override
	public void onPause() {
		super.onPause();

		try {
			if (mBgm != null) {
				mBgm.pause();
			}
		} catch (Exception e) {}

		// タイマー解放
		releaseTimer();
	}

	/**
	 * The mDestroyed check makes any second call return at once. The controller, timer and player
	 * are released before super.destroy.
	 */
	@Override
	public void destroy() {

		// release時、二回目の起動を防ぐ
		if (mDestroyed) { return; }

		if (mController != null) {
			mController.destroy();
			mController = null;
		}

		// タイマー解放
		releaseTimer();

		try {
			if (mBgm != null) {
				mBgm.reset();
				mBgm.release();
				mBgm = null;
			}
		} catch (Exception e) {
		}

		super.destroy();
	}

	/**
	 * お店データをリストアします
	 */
	public void setupEkiben() {

		int _index ,_maxIndex;
		long _data;
		int _id;
		ImageView _iv;
		Options _opt;
		int _drawableId;
		Bitmap _bmp;


		// 商品のセット
		for (_index=0, _maxIndex=mMaxProduct; _index<_maxIndex; _index++) {

			// A stored value of -1 marks an empty slot. Otherwise the value is insert time times
			// 1000 plus the item id, so % 1000 yields the item part: T*1000 + 12 shows
			// ekiben_item_ekiben_12.
			_data = PrefDAO.getSalingProduct(mActivity, _index);
			_id = Util.getId(mActivity, "ekiben_"+String.valueOf(_index+1), "id");
			_iv = mActivity.findViewById(_id);
			if (_data == -1) {
				_iv.setImageDrawable(null);
			} else {
				_data = _data % 1000;

				_drawableId = Util.getDrawableId(mActivity, "ekiben_item_ekiben_"+String.valueOf(_data));
				// Item bitmaps are decoded once at quarter size in ALPHA_8, then cached by
				// drawable id so later refreshes reuse them.
				_bmp = mBitmapList.get(_drawableId, null);
				if (_bmp == null) {
					_opt = new Options();
					_opt.inSampleSize = 4;
					_opt.inPreferredConfig = Bitmap.Config.ALPHA_8;
					_bmp = BitmapFactory.decodeResource(mActivity.getResources(), _drawableId, _opt);
					mBitmapList.put(_drawableId, _bmp);
				}
				_iv.setImageBitmap(_bmp);
			}
		}

		// 鉄板のセット
		for (_index=0, _maxIndex=mMaxTeppan; _index<_maxIndex; _index++) {

			// Teppan slots use the same stored encoding and the same item images as product slots.
			_data = PrefDAO.getSalingTeppan(mActivity, _index);
			_id = Util.getId(mActivity, "teppan_"+String.valueOf(_index+1), "id");
			_iv = mActivity.findViewById(_id);
			if (_data == -1) {
				_iv.setImageDrawable(null);
			} else {
				_data = _data % 1000;

				_drawableId = Util.getDrawableId(mActivity, "ekiben_item_ekiben_"+String.valueOf(_data));
				_bmp = mBitmapList.get(_drawableId, null);
				if (_bmp == null) {
					_opt = new Options();
					_opt.inSampleSize = 4;
					_opt.inPreferredConfig = Bitmap.Config.ALPHA_8;
					_bmp = BitmapFactory.decodeResource(mActivity.getResources(), _drawableId, _opt);
					mBitmapList.put(_drawableId, _bmp);
				}
				_iv.setImageBitmap(_bmp);
			}
		}
	}

	/**
	 * お金のテロップを描画しなおす
	 */
	public void setupMoney() {

		TextView _tv = mActivity.findViewById(_id("money_label"));

		// Reads the stored money and shows it formatted with a 円 suffix.
		int _value = PrefDAO.getMoney(mActivity);
		_tv.setText(""+Util.toMoneyFormat(_value)+"円");
	}

	/**
	 * 一定時間で商品を販売するタイマーの作成
	 */
	private void setupTimer() {

		// 作成
		mTimer = new Timer();
		// The Timer runs on its own thread, first after 1500 ms and then every 1500 ms; each tick
		// is posted to mHandler so view work runs on its thread. Each call makes a new Timer, so
		// releaseTimer has to run before another call or the old timer keeps ticking.
		mTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						onTick();
					}
				});
			}
		}, 1500, 1500);
	}

	/**
	 * タイマーの解放
	 */
	private void releaseTimer() {

		// cancel stops further ticks, purge drops the cancelled task, and setting null makes
		// repeated calls do nothing.
		if (mTimer != null) {
			mTimer.cancel();
			mTimer.purge();
			mTimer = null;
		}
	}

	/**
	 * タイマーループ処理
	 */
	private void onTick() {

		// 中断フラグを立てている場合
		if (isPause) { return; }
		// The flags are checked here and again inside the posted runnable, since a pause or
		// destroy can happen between posting and running.
		if (mDestroyed) { return; }

		mHandler.post(new Runnable() {

			@Override
			public void run() {
				if (isPause) { return; }
				if (mDestroyed) { return; }
				checkSaleTime();
			}
		});
	}

	/**
	 * 販売時間をチェックします
	 */
	private void checkSaleTime() {

		// 販売可能な商品のIDを取得
		List<Integer> _list = getSalableList();
		if (_list.size() == 0) { return; }




		// _listが3つ以下になるまでランダムで消す
		while (true) {
			// At most three items sell per tick; extra due items are removed at random, e.g. five
			// due items drop to three.
			if (_list.size() <= 3) { break; }
			_list.remove(new Random().nextInt(_list.size()));
		}

		// 売れたかどうか
		boolean _isSold = false;
		int _id;
		int _type, _index, _ekibenId;
		int _money;
		ProductCSV._Product _csv;
		ImageView _iv;
		Bitmap _bmp;
		String _key;
		Rect _rect;
		int _sx, _sy;
		Animation _anime;


		// 実際に売り上げを付加する処理
		for (int i=0, max=_list.size(); i<max; i++) {

			// 80%の確率で売れる
			if (new Random().nextInt(10) <= 7) {

				// nextInt(10) returns 0 to 9 and 0 to 7 pass, an 8 in 10 chance. The id packs
				// type, slot and item: 20312 gives type 2 (teppan), slot index 3 and item 12.
				_id = _list.get(i);
				_type = _id / 10000;
				_index = (_id % 10000) / 100;
				_ekibenId = _id % 100;

				_isSold = true;

				// PrefDAOの販売可能商品を消す
				// お金入れる
				_money = PrefDAO.getMoney(mActivity);
				_csv = ProductCSV.getInstance(mActivity).get(_ekibenId);
				// The price comes from the ProductCSV row for the item id and is added to stored
				// money.
				PrefDAO.setMoney(mActivity, (_money+_csv.getPrice()));


				// お金表現の描画追加
				_iv = new ImageView(mActivity);
				_bmp = mBitmapList.get(_drawable("ekiben_icon_money"));
				// The tag joins the current time and loop index so each coin can be found again
				// when its animation ends.
				final String TAG = "coin" + String.valueOf(new Date().getTime()) + String.valueOf(i);
				_iv.setImageBitmap(_bmp);
				_iv.setTag(TAG);
				mContainer.addView(_iv);

				Util.setImageSize(mActivity, _iv, 79, 34);

				// 位置を商品の下部にする
				_key = "";
				switch (_type) {
				case 1: _key = "ekiben_"+String.valueOf(_index+1); PrefDAO.setSalingProduct(mActivity, _index, -1); break;
				case 2: _key = "teppan_"+String.valueOf(_index+1); PrefDAO.setSalingTeppan(mActivity, _index, -1); break;
				case 3: _key = "sumibi_"+String.valueOf(_index+1); PrefDAO.setSalingSumibi(mActivity, _index, -1); break;
				}
				// A key with no stored Rect sends the coin to (0,0).
				_rect = mPosList.get(_key);

				if (_rect != null) {
					// Centres the 79-wide coin under the slot and aligns its bottom: left 200,
					// width 150 and bottom 489 give x 200+75-39=236 and y 455.
					_sx = _rect.left + (_rect.width() >> 1) - 39;
					_sy = _rect.bottom - 34;
				} else {
					_sx = 0;
					_sy = 0;
				}
				Util.setPosition(mActivity, _iv, _sx, _sy);

				// 移動を掛ける
				_anime = new TranslateAnimation(TranslateAnimation.ABSOLUTE, 0, TranslateAnimation.ABSOLUTE, 0,
						TranslateAnimation.ABSOLUTE, 0, TranslateAnimation.ABSOLUTE, 20);
				// The coin slides 20 pixels down over 800 ms; when it ends the coin is found by
				// tag, cleared, removed and money redrawn.
				_anime.setDuration(800);
				_anime.setAnimationListener(new AnimationListener() {

					@Override
					public void onAnimationStart(Animation animation) {}

					@Override
					public void onAnimationRepeat(Animation animation) {}

					@Override
					public void onAnimationEnd(Animation animation) {

						// Removal is posted to the handler rather than done inside the callback,
						// and mContainer is checked since destroy may have run.
						mHandler.post(new Runnable() {

							@Override
							public void run() {

								try {

									if (mContainer != null) {
										ImageView _tmp = mContainer.findViewWithTag(TAG);
										if (_tmp != null) {
											_tmp.setImageDrawable(null);
											mContainer.removeView(_tmp);
										}
									}
									setupMoney();
								} catch (Exception e) {}
							}
						});

					}
				});

				_iv.startAnimation(_anime);
			}
		}

		// 効果音/表示
		if (_isSold) {
			// Only one sound plays per tick, however many items sold.
			Sound.ekibenSold.start();
		}

		// ショップ画面更新
		setupEkiben();
		// Slots and money are redrawn at once; money is drawn again as each coin animation ends.
		setupMoney();
	}

	/**
	 * 現時刻に販売可能な商品のIDリスト
	 * @return List<Integer> 商品IDリスト
	 */
	private List<Integer> getSalableList() {

		// An item is salable once more than EKIBEN_SOLD_TIME seconds have passed since its insert
		// time, the stored value divided by 1000 in milliseconds. With a limit of 60, more than
		// 60000 ms must have passed.
		long _now = new Date().getTime();
		long _limit = mActivity.getResources().getInteger(_integer("EKIBEN_SOLD_TIME"));
		List<Integer> _list = new ArrayList<Integer>();

		long _data, _insertTime;
		int _id;

		// IDを取得
		for (int i=0; i<mMaxProduct; i++) {

			_data = PrefDAO.getSalingProduct(mActivity, i);
			// 置かれていない場合、販売されない
			if (_data == -1) { continue; }

			// 販売開始時間
			_insertTime = _data / 1000;
			if ((_now - _insertTime) > (_limit * 1000)) {

				// 商品IDは、 位置 * 100 + 10000 + 商品ID;
				_id = i * 100;
				// 下2桁＝商品ID
				_id += (int)(_data % 100);
				// Product ids are 10000 + slot*100 + item; they decode correctly only while slot
				// and item both stay under 100.
				_id += 10000;
				_list.add(_id);

				continue;
			}
		}

		// 鉄板を取得
		for (int i=0; i<mMaxTeppan; i++) {

			_data = PrefDAO.getSalingTeppan(mActivity, i);
			// 置かれていない場合、販売されない
			if (_data == -1) { continue; }

			// 販売開始時間
			_insertTime = _data / 1000;
			if ((_now - _insertTime) > (_limit * 1000)) {

				// 商品IDは、 位置 * 100 + 20000 + 商品ID;
				_id = i * 100;
				// 下2桁＝商品ID
				_id += (int)(_data % 100);
				// Teppan ids use 20000 as their base, which checkSaleTime reads as type 2.
				_id += 20000;
				_list.add(_id);

				continue;
			}
		}

		return _list;
	}
}
