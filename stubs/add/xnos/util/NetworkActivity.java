// Stand-in for the add.xnos SDK's records screen, which can't be had here: a blank activity.
package add.xnos.util;

import android.app.Activity;
import android.content.Intent;

public final class NetworkActivity extends Activity {

	public static void call(Activity activity) {
		activity.startActivity(new Intent(activity, NetworkActivity.class));
	}
}
