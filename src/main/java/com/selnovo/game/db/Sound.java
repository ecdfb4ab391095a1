/*
 * Holds one MediaPlayer per sound effect in static fields shared by the whole app, and controllers
 * call start() on them directly. init must run before any start, since the fields stay null until
 * then. release frees every player and sets each field back to null. Each raw resource is found by
 * name through Util.getId.
 */
package com.selnovo.game.db;

import android.content.Context;
import android.media.MediaPlayer;

import jp.fenvilix.lib.Util;

/**
 * 効果音
 */
public final class Sound {

	public static MediaPlayer naviButtonTouch;
	public static MediaPlayer tabButtonTouch;
	public static MediaPlayer buttonTouch;
	public static MediaPlayer closeTouch;
	public static MediaPlayer shopEnter;
	public static MediaPlayer syokuzaiSelected;
	public static MediaPlayer ekibenSold;
	public static MediaPlayer cookSonomama;
	public static MediaPlayer cookCollaboRice;
	public static MediaPlayer cookYakuItameru;
	public static MediaPlayer cookNikomu;
	public static MediaPlayer cookAgeru;
	public static MediaPlayer cookMusu;

	private Sound() {
	}

	/**
	 * 読み込み
	 */
	public static void init(Context context) {
		naviButtonTouch = create(context, "sound_navi_button");
		tabButtonTouch = create(context, "sound_tab_button");
		buttonTouch = create(context, "sound_button");
		closeTouch = create(context, "sound_close");
		shopEnter = create(context, "sound_shop_enter");
		syokuzaiSelected = create(context, "sound_syokuzai_selected");
		ekibenSold = create(context, "sound_ekiben_sold");
		cookSonomama = create(context, "sound_cook_sonomama");
		cookCollaboRice = create(context, "sound_cook_collabo_rice");
		cookYakuItameru = create(context, "sound_cook_yaku_itameru");
		cookNikomu = create(context, "sound_cook_nikomu");
		cookAgeru = create(context, "sound_cook_ageru");
		cookMusu = create(context, "sound_cook_musu");
	}

	/**
	 * 解放
	 */
	public static void release() {
		// Any start() after this throws NullPointerException until init runs again.
		naviButtonTouch = release(naviButtonTouch);
		tabButtonTouch = release(tabButtonTouch);
		buttonTouch = release(buttonTouch);
		closeTouch = release(closeTouch);
		shopEnter = release(shopEnter);
		syokuzaiSelected = release(syokuzaiSelected);
		ekibenSold = release(ekibenSold);
		cookSonomama = release(cookSonomama);
		cookCollaboRice = release(cookCollaboRice);
		cookYakuItameru = release(cookYakuItameru);
		cookNikomu = release(cookNikomu);
		cookAgeru = release(cookAgeru);
		cookMusu = release(cookMusu);
	}

	private static MediaPlayer create(Context context, String name) {
		// MediaPlayer.create returns an already prepared player, so callers can call start() on it
		// without calling prepare.
		return MediaPlayer.create(context, Util.getId(context, name, "raw"));
	}

	private static MediaPlayer release(MediaPlayer player) {
		// Null-safe and always returns null, so release() can run twice and clears each field with
		// one assignment.
		if (player != null) {
			player.release();
		}
		return null;
	}
}
