/*
 * Loads the sundries master data from the raw zakka CSV into a map keyed by id, once per process
 * through the lazily created instance. The id is only the map key: _Zakka stores name, price and
 * description, so code holding a _Zakka cannot read its id back.
 */
package com.selnovo.game.db.csv;

import android.content.Context;
import android.util.SparseArray;

import java.io.IOException;
import java.util.List;

import jp.fenvilix.lib.CSVReader;
import jp.fenvilix.lib.Util;

/**
 * 雑貨
 *
 */
public final class ZakkaCSV extends AbstractCSV {

	private static ZakkaCSV sInstance = null;

	// メンバ変数
	private SparseArray<_Zakka> mMap = new SparseArray<_Zakka>();

	/**
	 * シングルトンパターン
	 *
	 * @return
	 */
	public static ZakkaCSV getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new ZakkaCSV(context);
		}
		return sInstance;
	}

	/**
	 * コンストラクタ
	 *
	 */
	private ZakkaCSV(Context context) {
		loadConfig(context);
	}

	/**
	 * 取得（ID）
	 * @param id
	 * @return
	 */
	public _Zakka get(int id) {
		// Unknown ids give null.
		return mMap.get(id, null);
	}

	/**
	 * すべて取得
	 * @return
	 */
	public SparseArray<_Zakka> getAll() {
		// Returns the live map, not a copy, so changes a caller makes reach every later lookup.
		return mMap;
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
			list = CSVReader.read(context, Util.getId(context, "zakka", "raw"));
		} catch (IOException e) {
			e.printStackTrace();
		}

		// 一行ごとに読み込む: id, name, price, description
		final int count = list == null ? 0 : list.size();
		for (int n = 0; n < count; n++) {
			final String[] line = list.get(n);
			final int id = Integer.parseInt(line[0]);
			final _Zakka zakka = new _Zakka(line[1], Integer.parseInt(line[2]), line[3]);
			mMap.put(id, zakka);
		}
	}

	/**
	 * 雑貨
	 *
	 */
	public final class _Zakka {

		private final String mName;
		private final int mPrice;
		private final String mDescription;

		public String getName() {
			return mName;
		}

		public int getPrice() {
			return mPrice;
		}

		public String getDescription() {
			return mDescription;
		}

		public _Zakka(String name, int price, String description) {
			mName = name;
			mPrice = price;
			mDescription = description;
		}
	}
}
