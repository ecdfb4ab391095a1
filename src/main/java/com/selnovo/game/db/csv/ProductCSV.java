/*
 * Loads the product table from the raw CSV resource named product into a SparseArray keyed by the
 * id column, once, when getInstance is first called. The built instance is kept in a static field
 * and answers every later lookup. The getters that take an id look the row up and fall back to
 * null, -1 or false when the id is absent, so a caller can't tell a missing row from a stored -1.
 * getByStationId scans the whole map for rows whose station id matches.
 */
package com.selnovo.game.db.csv;

import android.content.Context;
import android.util.SparseArray;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import jp.fenvilix.lib.CSVReader;
import jp.fenvilix.lib.Util;

/**
 * 製品情報
 *
 */
public final class ProductCSV extends AbstractCSV {

	/**
	 * Cached by the first getInstance call; later calls ignore their Context argument.
	 */
	private static ProductCSV sInstance = null;

	// メンバ変数
	private SparseArray<_Product> mMap = new SparseArray<_Product>();

	/**
	 * シングルトンパターン
	 *
	 * @return
	 */
	public static ProductCSV getInstance(Context context) {
		// Only the first call loads the CSV; if that load failed, the instance keeps its empty map
		// and is still cached.
		if (sInstance == null) {
			sInstance = new ProductCSV(context);
		}
		return sInstance;
	}

	/**
	 * コンストラクタ
	 *
	 */
	private ProductCSV(Context context) {
		loadConfig(context);
	}

	/**
	 * 取得（ID）
	 * @param id
	 * @return
	 */
	public _Product get(int id) {
		// Returns null for an id that no CSV row supplied.
		return mMap.get(id, null);
	}

	/**
	 * すべて取得
	 * @return
	 */
	public SparseArray<_Product> getAll() {
		// Returns the live map itself, so a change made by any caller is seen by every other user
		// of this instance.
		return mMap;
	}

	/**
	 * 場所IDで絞り込んで取得
	 * @param stationId
	 * @return
	 */
	public List<_Product> getByStationId(int stationId) {
		final ArrayList<_Product> list = new ArrayList<_Product>();
		_Product product;
		// SparseArray keeps its keys sorted, so the list comes out in ascending product id order;
		// a station with no products gives an empty list, not null.
		for (int n = 0; n < mMap.size(); n++) {
			final int key = mMap.keyAt(n);
			product = mMap.get(key);
			if (product.getStationId() == stationId) {
				list.add(product);
			}
		}
		return list;
	}

	/**
	 * 名前を取得
	 * @param id
	 * @return
	 */
	public String getName(int id) {
		final _Product product = mMap.get(id, null);
		return product != null ? product.getName() : null;
	}

	/**
	 * 場所IDを取得
	 * @param id
	 * @return
	 */
	public int getStationId(int id) {
		final _Product product = mMap.get(id, null);
		// -1 marks a missing id, the same fallback used by getRecipeCook and getPrice.
		return product == null ? -1 : product.getStationId();
	}

	/**
	 * 食材IDsを取得
	 * @param id
	 * @return
	 */
	public List<Integer> getRecipeSyokuzai(int id) {
		final _Product product = mMap.get(id, null);
		// Hands back the product's own list object, so editing it changes the cached row.
		return product != null ? product.getRecipeSyokuzai() : null;
	}

	/**
	 * 加工時間を取得
	 * @param id
	 * @return
	 */
	public int getRecipeCook(int id) {
		final _Product product = mMap.get(id, null);
		return product == null ? -1 : product.getRecipeCook();
	}

	/**
	 * 価格
	 * @param id
	 * @return
	 */
	public int getPrice(int id) {
		final _Product product = mMap.get(id, null);
		return product == null ? -1 : product.getPrice();
	}

	/**
	 * 説明（レシピ画面）
	 * @param id
	 * @return
	 */
	public String getDescRecipe(int id) {
		final _Product product = mMap.get(id, null);
		return product != null ? product.getDescRecipe() : null;
	}

	/**
	 * 説明（図鑑画面）
	 * @param id
	 * @return
	 */
	public String getDescZukan(int id) {
		final _Product product = mMap.get(id, null);
		return product != null ? product.getDescZukan() : null;
	}

	/**
	 * 特製フラグ
	 * @return
	 */
	public boolean isBig(int id) {
		final _Product product = mMap.get(id, null);
		return product == null ? false : product.isBig();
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
			// An IOException is only printed; list stays null and the loop below runs zero times,
			// leaving the map empty.
			list = CSVReader.read(context, Util.getId(context, "product", "raw"));
		} catch (IOException e) {
			e.printStackTrace();
		}

		// 一行ごとに読み込む
		final int count = list == null ? 0 : list.size();
		// Each row needs at least nine cells, in order: id, name, station id, ingredient ids, cook
		// time, price, descRecipe, descZukan, isBig; a short row or a non-integer numeric cell
		// throws and stops the load.
		for (int n = 0; n < count; n++) {

			// 一行読み込み
			final String[] line = list.get(n);
			final int id = Integer.parseInt(line[0]);
			final String name = line[1];
			final int stationId = Integer.parseInt(line[2]);
			// Cell 3 holds ids joined by '+', so "4+9" becomes [4, 9].
			final List<Integer> recipeSyokuzai = parseStringToIntArray(line[3], "\\+");
			final int recipeCook = Integer.parseInt(line[4]);
			final int price = Integer.parseInt(line[5]);
			final String descRecipe = line[6];
			final String descZukan = line[7];
			final int isBig = Integer.parseInt(line[8]);
			final _Product product = new _Product(id, name, stationId, recipeSyokuzai, recipeCook, price, descRecipe, descZukan, isBig);
			// A repeated id replaces the earlier row, so the last line with that id wins.
			mMap.put(id, product);
		}
	}

	/**
	 * 文字列を整数配列に変換
	 *
	 * @param str
	 * @param splitter
	 * @return
	 */
	private List<Integer> parseStringToIntArray(String str, String splitter) {
		// The splitter is a regular expression, which is why the call site escapes the plus; an
		// empty str splits into one empty element and parseInt then throws NumberFormatException.
		final String[] strList = str.split(splitter);
		final int length = strList.length;
		final List<Integer> list = new ArrayList<Integer>();
		for (int n = 0; n < length; n++) {
			list.add(Integer.parseInt(strList[n]));
		}
		return list;
	}

	/**
	 * 製品
	 *
	 */
	public final class _Product {

		private final int mId;
		private final String mName;
		private final int mStationId;
		private final List<Integer> mRecipeSyokuzai;
		private final int mRecipeCook;
		private final int mPrice;
		private final String mDescRecipe;
		private final String mDescZukan;
		/**
		 * Raw flag cell; isBig treats only 1 as true, so 0 or 2 both read as false.
		 */
		private final int mIsBig;

		public int getId() {
			return mId;
		}
		
		public String getName() {
			return mName;
		}

		/**
		 * 場所位置
		 * @return
		 */
		public int getStationId() {
			return mStationId;
		}

		/**
		 * 食材IDs
		 */
		public List<Integer> getRecipeSyokuzai() {
			return mRecipeSyokuzai;
		}

		/**
		 * 加工に必要な時間
		 * @return
		 */
		public int getRecipeCook() {
			return mRecipeCook;
		}

		/**
		 * 価格
		 * @return
		 */
		public int getPrice() {
			return mPrice;
		}

		/**
		 * レシピ説明
		 * @return
		 */
		public String getDescRecipe() {
			return mDescRecipe;
		}

		/**
		 * 図鑑説明
		 * @return
		 */
		public String getDescZukan() {
			return mDescZukan;
		}

		/**
		 * 特製フラグ
		 * @return
		 */
		public boolean isBig() {
			return mIsBig == 1;
		}

		/**
		 * コンストラクタ
		 *
		 */
		public _Product(int id, String name, int stationId, List<Integer> recipeSyokuzai, int recipeCook, int price, String descRecipe, String descZukan, int isBig) {
			mId = id;
			mName = name;
			mStationId = stationId;
			mRecipeSyokuzai = recipeSyokuzai;
			mRecipeCook = recipeCook;
			mPrice = price;
			mDescRecipe = descRecipe;
			mDescZukan = descZukan;
			mIsBig = isBig;
		}
	}
}
