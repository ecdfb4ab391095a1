/*
 * Loads the station table from the raw CSV resource named station into a SparseArray keyed by id
 * and keeps it in one cached instance. Each row gives an id, a name and a travel price. canGo is
 * evaluated afresh on every call: a price of 0 means the station is free, otherwise a KippuCSV
 * entry for this station must exist and PrefDAO must report its ticket as held. The Context given
 * to the first getInstance is stored statically for those checks.
 */
package com.selnovo.game.db.csv;

import android.content.Context;
import android.util.SparseArray;

import com.selnovo.game.db.PrefDAO;

import java.io.IOException;
import java.util.List;

import jp.fenvilix.lib.CSVReader;
import jp.fenvilix.lib.Util;

/**
 * 場所
 *
 */
public final class StationCSV extends AbstractCSV {

	private static StationCSV sInstance = null;
	/**
	 * Assigned only after loadConfig returns and read by _Station.canGo; it is the Context from
	 * the first getInstance call.
	 */
	private static Context sContext;

	// メンバ変数
	private SparseArray<_Station> mMap = new SparseArray<_Station>();

	/**
	 * シングルトンパターン
	 *
	 * @return
	 */
	public static StationCSV getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new StationCSV(context);
		}
		return sInstance;
	}

	/**
	 * コンストラクタ
	 *
	 */
	private StationCSV(Context context) {
		loadConfig(context);
		sContext = context;
	}

	/**
	 * 取得（ID）
	 * @param id
	 * @return
	 */
	public _Station get(int id) {
		return mMap.get(id, null);
	}

	/**
	 * すべて取得
	 * @return
	 */
	public SparseArray<_Station> getAll() {
		return mMap;
	}

	/**
	 * 名前を取得
	 * @param id
	 * @return
	 */
	public String getName(int id) {
		final _Station station = mMap.get(id, null);
		return station == null ? null : station.getName();
	}

	/**
	 * 移動するときの値段
	 * @param id
	 * @return
	 */
	public int getPrice(int id) {
		final _Station station = mMap.get(id, null);
		// A missing id yields 0 here, unlike the -1 that ProductCSV returns.
		return station == null ? 0 : station.getPrice();
	}

	/**
	 * 移動可能か
	 * @param id
	 * @return
	 */
	public boolean canGo(int id) {
		final _Station station = mMap.get(id, null);
		// An id not in the table is treated as unreachable.
		return station == null ? false : station.canGo();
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
			// On IOException the list stays null, the loop runs zero times and the map stays
			// empty.
			list = CSVReader.read(context, Util.getId(context, "station", "raw"));
		} catch (IOException e) {
			e.printStackTrace();
		}

		// 一行ごとに読み込む
		final int count = list == null ? 0 : list.size();
		for (int n = 0; n < count; n++) {

			// 一行読み込み
			final String[] line = list.get(n);
			final int id = Integer.parseInt(line[0]);
			final String name = line[1];
			final int price = Integer.parseInt(line[2]);

			final _Station station = new _Station(id, name, price);
			// A repeated id overwrites the earlier row.
			mMap.put(id, station);
		}
	}

	/**
	 * Station.
	 *
	 */
	public final class _Station {

		private final int mId;
		private final String mName;
		private final int mPrice;

		public int getId() {
			return mId;
		}
		
		public String getName() {
			return mName;
		}

		public int getPrice() {
			return mPrice;
		}
		
		/**
		 * 無料の場所か、対応する切符を持っていれば移動可能
		 * @return
		 */
		public boolean canGo() {
			// Example: price 0 returns true without touching KippuCSV; price 300 returns true only
			// if a kippu lists this station and PrefDAO.hasTicket is true for that kippu's id;
			// with no such kippu the result stays false.
			boolean can = false;
			if (mPrice == 0) {
				can = true;
			}
			else {
				// Uses the stored Context, so this call creates KippuCSV if nothing has loaded it
				// yet.
				final KippuCSV kippuCSV = KippuCSV.getInstance(sContext);
				final KippuCSV._Kippu kippu = kippuCSV.getByStationId(mId);
				if (kippu != null) {
					int kippuId = kippu.getId();
					can = PrefDAO.hasTicket(sContext, kippuId);
				}
			}
			return can;
		}

		/**
		 * コンストラクタ
		 *
		 * @param id
		 * @param name
		 * @param price
		 */
		public _Station(int id, String name, int price) {
			mId = id;
			mName = name;
			mPrice = price;
		}
	}
}
