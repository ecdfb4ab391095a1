// Stand-in for the add.xnos SDK's preference helper, which can't be had here.
package add.xnos.util;

import android.content.Context;
import android.preference.PreferenceManager;

public final class CaverPreferences {

	private CaverPreferences() {
	}

	/**
	 * Writes the app's default shared preferences out to storage now.
	 */
	public static void saveAll(Context context) {
		PreferenceManager.getDefaultSharedPreferences(context).edit().commit();
	}
}
