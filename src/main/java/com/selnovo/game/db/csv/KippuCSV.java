/*
 * Loads the ticket master data from the raw kippu CSV into a map keyed by id, once per process
 * through the lazily created instance; only the context given to the first getInstance is used.
 * Tickets can be looked up by id or, through a linear scan, by destination station.
 */
package com.selnovo.game.db.csv;

import android.content.Context;
import android.util.SparseArray;

import java.io.IOException;
import java.util.List;

import jp.fenvilix.lib.CSVReader;
import jp.fenvilix.lib.Util;

/**
 * 切符
 *
 */
public final class KippuCSV extends AbstractCSV {

	private static KippuCSV sInstance = null;

	// メンバ変数
	private SparseArray<_Kippu> mMap = new SparseArray<_Kippu>();

	/**
	 * シングルトンパターン
	 *
	 * @return
	 */
	public static KippuCSV getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new KippuCSV(context);
		}
		return sInstance;
	}

	/**
	 * コンストラクタ
	 *
	 */
	private KippuCSV(Context context) {
		loadConfig(context);
	}

	/**
	 * 取得（ID）
	 * @param id
	 * @return
	 */
	public _Kippu get(int id) {
		// Unknown ids give null.
		return mMap.get(id, null);
	}

	/**
	 * すべて取得
	 * @return
	 */
	public SparseArray<_Kippu> getAll() {
		// Returns the live map, not a copy, so any change a caller makes affects every later
		// lookup.
		return mMap;
	}

	/**
	 * 場所IDで取得
	 * @param stationId
	 * @return null when no ticket leads to the station
	 */
	public _Kippu getByStationId(int stationId) {
		// SparseArray iterates in ascending key order, so when several tickets share a station,
		// the one with the lowest id is returned.
		for (int n = 0; n < mMap.size(); n++) {
			final _Kippu kippu = mMap.valueAt(n);
			if (kippu.getStationId() == stationId) {
				return kippu;
			}
		}
		return null;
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
			list = CSVReader.read(context, Util.getId(context, "kippu", "raw"));
		} catch (IOException e) {
			e.printStackTrace();
		}

		// 一行ごとに読み込む: id, name, station id, price, description
		final int count = list == null ? 0 : list.size();
		for (int n = 0; n < count; n++) {
			final String[] line = list.get(n);
			final int id = Integer.parseInt(line[0]);
			final _Kippu kippu = new _Kippu(id, line[1], Integer.parseInt(line[2]), Integer.parseInt(line[3]), line[4]);
			mMap.put(id, kippu);
		}
	}

	/**
	 * 切符
	 *
	 */
	public final class _Kippu {

		/**
		 * _Kippu is a non-static inner class, so each ticket holds a reference to the KippuCSV
		 * that loaded it.
		 */
		private final int mId;
		private final String mName;
		private final int mStationId;
		private final int mPrice;
		private final String mDescription;

		public int getId() {
			return mId;
		}

		public String getName() {
			return mName;
		}

		/**
		 * 行き先の場所
		 * @return
		 */
		public int getStationId() {
			return mStationId;
		}

		public int getPrice() {
			return mPrice;
		}

		public String getDescription() {
			return mDescription;
		}

		public _Kippu(int id, String name, int stationId, int price, String description) {
			mId = id;
			mName = name;
			mStationId = stationId;
			mPrice = price;
			mDescription = description;
		}
	}
}
