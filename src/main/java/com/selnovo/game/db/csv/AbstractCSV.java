package com.selnovo.game.db.csv;

import android.content.Context;

/**
 * マスタCSV
 *
 */
public abstract class AbstractCSV {

	/**
	 * ロード処理
	 *
	 * @param context
	 */
	protected abstract void loadConfig(Context context);
}
