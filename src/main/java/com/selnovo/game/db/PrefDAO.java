/*
 * Reads and writes every saved value of the game as key/value pairs in the default
 * SharedPreferences. Per-item values use a fixed prefix plus the numeric id or index, so id 12
 * under EKIBEN_CREATED is stored as ekiben_created_12. Each setter writes with apply(), which
 * updates the in-memory preferences at once and saves to disk in the background, so a get right
 * after a set already sees the new value. Missing keys fall back to a default chosen per getter:
 * 0, false, true, -1 or the empty string.
 */
package com.selnovo.game.db;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 保存データ: the game's state in the default shared preferences.
 */
public final class PrefDAO {

	private static final String BOOT_COUNT = "boot_count";
	private static final String LAST_EVO_START_TIME = "last_evo_start_time";
	private static final String ASK_REVIEW = "ask_review";
	private static final String EKIBEN_CREATED = "ekiben_created_";
	private static final String TICKET = "ticket_";
	private static final String ZAKKA = "zakka_";
	private static final String SALING_PRODUCT = "saling_product_";
	private static final String SALING_TEPPAN = "saling_teppan_";
	private static final String SALING_SUMIBI = "saling_sumibi_";
	private static final String MONEY = "money";
	private static final String SYOKUZAI_AMOUNT = "syokuzai_amount_";
	private static final String LATEST_SYUKAKU = "latest_syukaku";

	private PrefDAO() {
	}

	/**
	 * No instance is kept; each call fetches the default preferences from the given context.
	 */
	private static SharedPreferences pref(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context);
	}

	public static int getBootCount(Context context) {
		// Reads 0 until the first setBootCount, as on a fresh install.
		return pref(context).getInt(BOOT_COUNT, 0);
	}

	public static void setBootCount(Context context, int count) {
		pref(context).edit().putInt(BOOT_COUNT, count).apply();
	}

	/**
	 * 収穫の開始時刻 (ms)
	 */
	public static long getLastEvoStartTime(Context context) {
		// Reads 0 when no start time was ever stored.
		return pref(context).getLong(LAST_EVO_START_TIME, 0);
	}

	public static void setLastEvoStartTime(Context context, long time) {
		pref(context).edit().putLong(LAST_EVO_START_TIME, time).apply();
	}

	/**
	 * レビュー依頼を出すか: true until set
	 */
	public static boolean getAskReview(Context context) {
		return pref(context).getBoolean(ASK_REVIEW, true);
	}

	public static void setAskReview(Context context, boolean ask) {
		pref(context).edit().putBoolean(ASK_REVIEW, ask).apply();
	}

	public static boolean isEkibenCreated(Context context, int ekibenId) {
		// The flag is only ever set to true by the methods shown, so a created ekiben stays
		// created.
		return pref(context).getBoolean(EKIBEN_CREATED + ekibenId, false);
	}

	public static void setEkibenCreated(Context context, int ekibenId) {
		pref(context).edit().putBoolean(EKIBEN_CREATED + ekibenId, true).apply();
	}

	public static boolean hasTicket(Context context, int kippuId) {
		// Same prefix-plus-id flag scheme as for ekiben: false until setTicket, and nothing here
		// sets it back.
		return pref(context).getBoolean(TICKET + kippuId, false);
	}

	public static void setTicket(Context context, int kippuId) {
		pref(context).edit().putBoolean(TICKET + kippuId, true).apply();
	}

	public static boolean hasZakka(Context context, int zakkaId) {
		return pref(context).getBoolean(ZAKKA + zakkaId, false);
	}

	public static void setZakka(Context context, int zakkaId) {
		pref(context).edit().putBoolean(ZAKKA + zakkaId, true).apply();
	}

	/**
	 * 販売中の商品: placed time (ms) * 1000 + ekiben id, or -1 for an empty slot
	 */
	public static long getSalingProduct(Context context, int index) {
		// The index is part of the key, so each slot is stored separately and any int index is
		// accepted.
		return pref(context).getLong(SALING_PRODUCT + index, -1);
	}

	public static void setSalingProduct(Context context, int index, long value) {
		pref(context).edit().putLong(SALING_PRODUCT + index, value).apply();
	}

	public static long getSalingTeppan(Context context, int index) {
		// Teppan slots use their own prefix but the same -1 default as product slots.
		return pref(context).getLong(SALING_TEPPAN + index, -1);
	}

	public static void setSalingTeppan(Context context, int index, long value) {
		pref(context).edit().putLong(SALING_TEPPAN + index, value).apply();
	}

	public static void setSalingSumibi(Context context, int index, long value) {
		// Sumibi slots are written under their own prefix, apart from product and teppan slots.
		pref(context).edit().putLong(SALING_SUMIBI + index, value).apply();
	}

	public static int getMoney(Context context) {
		// Reads 0 for a new save.
		return pref(context).getInt(MONEY, 0);
	}

	public static void setMoney(Context context, int money) {
		pref(context).edit().putInt(MONEY, money).apply();
	}

	/**
	 * 食材の所持数: -1 for an ingredient never obtained
	 */
	public static int getSyokuzaiAmount(Context context, int syokuzaiId) {
		// Callers change stock by reading, adjusting and writing back, as giveBack does with +1.
		return pref(context).getInt(SYOKUZAI_AMOUNT + syokuzaiId, -1);
	}

	public static void setSyokuzaiAmount(Context context, int syokuzaiId, int amount) {
		pref(context).edit().putInt(SYOKUZAI_AMOUNT + syokuzaiId, amount).apply();
	}

	/**
	 * 最後の収穫: each item is syokuzai id * 100 + new (0 or 1) * 10 + amount
	 */
	public static List<Integer> getLatestSyukakuList(Context context) {
		final List<Integer> list = new ArrayList<Integer>();
		// An empty string splits into one empty item, which the length check skips, so an unset
		// value gives an empty list. A non-numeric item makes parseInt throw
		// NumberFormatException.
		final String value = pref(context).getString(LATEST_SYUKAKU, "");
		for (String item : value.split(",")) {
			if (item.length() > 0) {
				list.add(Integer.parseInt(item));
			}
		}
		return list;
	}

	public static void setLatestSyukakuList(Context context, List<Integer> list) {
		// Joins the items with commas and no trailing comma, so [1203, 511] is stored as 1203,511
		// and read back as the same list; an empty list stores the empty string.
		final StringBuilder value = new StringBuilder();
		for (Integer item : list) {
			if (value.length() > 0) {
				value.append(',');
			}
			value.append(item);
		}
		pref(context).edit().putString(LATEST_SYUKAKU, value.toString()).apply();
	}
}
