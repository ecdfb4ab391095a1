/*
 * Loads ingredient ids with integer weights from the raw frequency CSV, once per process through
 * the lazily created instance. draw then picks an id at random in proportion to its weight.
 * Keeping the sum of all weights in mTotal lets a draw use a single random number.
 */
package com.selnovo.game.db.csv;

import android.content.Context;
import android.util.SparseIntArray;

import java.io.IOException;
import java.util.List;
import java.util.Random;

import jp.fenvilix.lib.CSVReader;
import jp.fenvilix.lib.Util;

/**
 * 収穫の出現頻度
 *
 */
public final class FrequencyCSV extends AbstractCSV {

	private static FrequencyCSV sInstance = null;

	// メンバ変数: 食材ID → 重み
	private SparseIntArray mMap = new SparseIntArray();
	private int mTotal = 0;

	/**
	 * シングルトンパターン
	 *
	 * @return
	 */
	public static FrequencyCSV getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new FrequencyCSV(context);
		}
		return sInstance;
	}

	/**
	 * コンストラクタ
	 *
	 */
	private FrequencyCSV(Context context) {
		loadConfig(context);
	}

	/**
	 * 重みに応じて食材IDをひとつ選ぶ
	 * @param random
	 * @return the id, or -1 when the table is empty
	 */
	public int draw(Random random) {
		if (mTotal <= 0) {
			return -1;
		}
		// Example: weights id 3 → 2 and id 7 → 5 give a total of 7; r of 0 or 1 returns 3, and r
		// from 2 to 6 returns 7. SparseIntArray keeps its keys ascending, so ids are scanned in
		// that order.
		int r = random.nextInt(mTotal);
		for (int n = 0; n < mMap.size(); n++) {
			r -= mMap.valueAt(n);
			if (r < 0) {
				return mMap.keyAt(n);
			}
		}
		return -1;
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
			list = CSVReader.read(context, Util.getId(context, "frequency", "raw"));
		} catch (IOException e) {
			e.printStackTrace();
		}

		// 一行ごとに読み込む: syokuzai id, weight
		final int count = list == null ? 0 : list.size();
		for (int n = 0; n < count; n++) {
			final String[] line = list.get(n);
			final int weight = Integer.parseInt(line[1]);
			mMap.put(Integer.parseInt(line[0]), weight);
			mTotal += weight;
		}
	}
}
