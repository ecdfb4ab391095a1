/*
 * Loads the ingredient master data from the raw syokuzai CSV into a map keyed by id, once per
 * process through the lazily created instance; only the context given to the first getInstance is
 * used. Entries are read whole by id, all at once, or by name only.
 */
package com.selnovo.game.db.csv;

import android.content.Context;
import android.util.SparseArray;

import java.io.IOException;
import java.util.List;

import jp.fenvilix.lib.CSVReader;
import jp.fenvilix.lib.Util;

/**
 * 食材
 *
 */
public final class SyokuzaiCSV extends AbstractCSV {

	private static SyokuzaiCSV sInstance = null;

	// メンバ変数
	private SparseArray<_Syokuzai> mMap = new SparseArray<_Syokuzai>();

	/**
	 * シングルトンパターン
	 *
	 * @return
	 */
	public static SyokuzaiCSV getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new SyokuzaiCSV(context);
		}
		return sInstance;
	}

	/**
	 * コンストラクタ
	 *
	 */
	private SyokuzaiCSV(Context context) {
		loadConfig(context);
	}

	/**
	 * 取得（ID）
	 * @param id
	 * @return
	 */
	public _Syokuzai get(int id) {
		// Unknown ids give null.
		return mMap.get(id, null);
	}

	/**
	 * すべて取得
	 * @return
	 */
	public SparseArray<_Syokuzai> getAll() {
		// Returns the live map, not a copy, so changes a caller makes are seen by every later
		// lookup.
		return mMap;
	}

	/**
	 * 名前を取得
	 * @param id
	 * @return
	 */
	public String getName(int id) {
		// An unknown id gives null here instead of throwing.
		final _Syokuzai syokuzai = mMap.get(id, null);
		return syokuzai == null ? null : syokuzai.getName();
	}

	/**
	 * ロード処理
	 *
	 * @param context
	 */
	@Override
	protected void loadConfig(Context context) {
		// CSVファイルを読み込み
		List<String[]> list = null;
		try {
			list = CSVReader.read(context, Util.getId(context, "syokuzai", "raw"));
		} catch (IOException e) {
			e.printStackTrace();
		}

		// 一行ごとに読み込む: id, name, type, price, description
		final int count = list == null ? 0 : list.size();
		for (int n = 0; n < count; n++) {
			final String[] line = list.get(n);
			final int id = Integer.parseInt(line[0]);
			final _Syokuzai syokuzai = new _Syokuzai(id, line[1], Integer.parseInt(line[2]), Integer.parseInt(line[3]), line[4]);
			mMap.put(id, syokuzai);
		}
	}

	/**
	 * 食材
	 *
	 */
	public final class _Syokuzai {

		/**
		 * Non-static inner class, so each entry holds a reference to the SyokuzaiCSV that loaded
		 * it.
		 */
		private final int mId;
		private final String mName;
		private final int mType;
		private final int mPrice;
		private final String mDescription;

		public int getId() {
			return mId;
		}

		public String getName() {
			return mName;
		}

		/**
		 * 種類: 1 野菜, 2から4 肉, 5 魚介
		 * @return
		 */
		public int getType() {
			return mType;
		}

		public int getPrice() {
			return mPrice;
		}

		public String getDescription() {
			return mDescription;
		}

		public _Syokuzai(int id, String name, int type, int price, String description) {
			mId = id;
			mName = name;
			mType = type;
			mPrice = price;
			mDescription = description;
		}
	}
}
