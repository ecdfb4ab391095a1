/*
 * Shows the splash image and plays a sound, then moves to the home scene once two things are true:
 * a background thread has loaded the CSV tables, sounds and first-launch data, and at least five
 * seconds have passed. The thread sets mInitialized, a timer sets mTimePast, and each one calls
 * checkFinish, which posts the scene change to the UI thread through mHandler. Before the change,
 * the stored boot count is raised, and a dialog offering the link resource may be shown.
 */
package com.selnovo.game.view;

import add.xnos.util.CaverPreferences;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.selnovo.game.db.PrefDAO;
import com.selnovo.game.db.Sound;
import com.selnovo.game.db.csv.FrequencyCSV;
import com.selnovo.game.db.csv.KippuCSV;
import com.selnovo.game.db.csv.ProductCSV;
import com.selnovo.game.db.csv.StationCSV;
import com.selnovo.game.db.csv.SyokuzaiCSV;
import com.selnovo.game.db.csv.ZakkaCSV;
import com.brivofen.kaizoku.MainActivity;

import java.util.Timer;
import java.util.TimerTask;

import jp.fenvilix.lib.Util;
import jp.fenvilix.lib.img.ImageCache;
import jp.fenvilix.lib.view.IViewGroup;
import jp.fenvilix.lib.view.ViewBase;

public class SplashView extends ViewBase {

	private MediaPlayer mBgm;

	/**
	 * Set by the loading thread; checkFinish needs both flags true before it moves on.
	 */
	private boolean mInitialized = false;
	private boolean mTimePast = false;
	private Handler mHandler = new Handler();
	private Timer mTimer = new Timer();

	@Override
	public void setup(Activity act, IViewGroup parent, ViewGroup container) {
		// 親の設定
		mActivity = act;
		mParent = parent;
		mContainer = container;

		// 読み込み
		View.inflate(act, _layout("splash"), container);

		// 背景
		final Resources res = act.getResources();
		final BitmapFactory.Options opt = new BitmapFactory.Options();
		// RGB_565 stores 2 bytes per pixel instead of the default 4, halving the memory of this
		// full-screen bitmap.
		opt.inPreferredConfig = Bitmap.Config.RGB_565; 

		final Bitmap bm = BitmapFactory.decodeResource(res, _drawable("common_splash"), opt);
		mBitmapList.put(_drawable("common_splash"), bm);

		final ImageView v = act.findViewById(_id("splash"));
		v.setImageBitmap(bm);
		mImageViewList.add(v);
		Util.setImageSize(act, v, Util.SUPPORTSIZEX, Util.SUPPORTSIZEY);

		// 時間にかかる処理はスレッドでクラスを読み込む
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Runs off the UI thread; the timer can fire before or after it ends, so either
				// path may be the one that leaves the splash.
				init();
			}
		}).start();

		// BGM
		mBgm = MediaPlayer.create(act, _resource("sound_splash", "raw"));
		try {
			// MediaPlayer.create returns null when the sound can't be prepared, hence the check.
			if (mBgm != null) {
				mBgm.start();
			}
		} catch (Exception e) {}

		// 時間が経った
		mTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				mTimePast = true;
				checkFinish();
			}
		}, 5000, 1000);
	}

	@Override
	public void destroy() {
		try {
			if (mBgm != null) {
				mBgm.reset();
				mBgm.release();
				mBgm = null;
			}
		} catch (Exception e) {}
		// Stops further ticks once the splash is gone.
		mTimer.cancel();
		super.destroy();
	}

	/**
	 * 初期化
	 */
	private void init() {
		// CSV読み込み
		loadCSV();

		// サウンド読み込み
		Sound.init(mActivity);

		// 食材初期化
		initSyokuzai();

		// ImageCache削除
		try {
			ImageCache.deleteAll(mActivity.getCacheDir());
		} catch (Exception e) {}

		// Set only after loading and first-launch setup have finished, so the scene change can't
		// start earlier.
		mInitialized = true;
		
		checkFinish();
	}

	/**
	 * 時間のかかるCSV読み込む
	 */
	private void loadCSV() {
		final MainActivity act = ((MainActivity) mActivity);
		act.ekibenCSV = ProductCSV.getInstance(act);
		act.frequencyCSV  = FrequencyCSV.getInstance(act);
		act.kippuCSV = KippuCSV.getInstance(act);
		act.stationCSV = StationCSV.getInstance(act);
		act.syokuzaiCSV = SyokuzaiCSV.getInstance(act);
		act.zakkaCSV = ZakkaCSV.getInstance(act);
	}

	/**
	 * 食材達の初期設定
	 */
	private void initSyokuzai() {
		if (!mDestroyed) {
			final Context act = mActivity;
			// The count is read before askReview raises it, because askReview only runs after this
			// thread sets mInitialized, so 0 means no splash has finished before.
			final int bootCount = PrefDAO.getBootCount(act);
			// 初回起動のみ初期化
			if (bootCount == 0) {
				PrefDAO.setLastEvoStartTime(act, 100);
				CaverPreferences.saveAll(act);
			}
		}
	}

	/**
	 * ホーム画面に移動する
	 */
	private void checkFinish() {
		if (!mDestroyed && mInitialized && mTimePast) {
			// 画面遷移はUIスレッドで行う
			mHandler.post(new Runnable() {
				public void run() {
					// An earlier post may already have left the splash.
					if (mDestroyed) {
						return;
					}
					try {
						askReview();
						// askReview runs first, so the raised boot count is stored before the
						// splash is replaced.
						mParent.changeToView(MainActivity.SCENE_HOME, SplashView.this);
					} catch (Exception e) {
						// ignore
					}
				}
			});
		}
	}

	/**
	 * レビューを書いてほしいダイアログがあればアクティブにする
	 */
	private void askReview() {
		final Context act = mActivity;
		// The count rises once on each splash finish.
		final int bootCount = PrefDAO.getBootCount(act) + 1;
		// Example: after two earlier finishes the stored count is 2; this call stores 3 and, if
		// getAskReview is still true, shows the dialog.
		PrefDAO.setBootCount(act, bootCount);
		// 3回以上起動時に聞く
		if (bootCount >= 3 && PrefDAO.getAskReview(act)) {
			try {
				final AlertDialog.Builder builder = new AlertDialog.Builder(act);
				builder.setMessage(_string("REVIEW_REQUEST"));
				builder.setNegativeButton("後で", null);
				// This button clears the flag, so the check above fails from then on; the negative
				// button has no listener and leaves the flag set.
				builder.setNeutralButton("以後表示しない", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						try {
							PrefDAO.setAskReview(act, false);
						} catch (Exception ex) {
							// ignore
						}
					}
				});
				builder.setPositiveButton("実行", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						try {
							// Opens the GOOGLE_PLAY_LINK string with ACTION_VIEW, then clears the
							// flag; if startActivity throws, the flag stays set.
							final Uri uri = Uri.parse(act.getString(Util.getId(act, "GOOGLE_PLAY_LINK", "string")));
							final Intent i = new Intent(Intent.ACTION_VIEW, uri);
							act.startActivity(i);
							PrefDAO.setAskReview(act, false);
						} catch (Exception ex) {
							// ignore
						}
					}
				});
				final AlertDialog alert = builder.create();
				alert.show();
			} catch (Exception e) {
				// ignore
			}
		}
	}
}
