// Stand-in for the add.xnos overlay SDK, which can't be had here: the overlay ad service is not
// rebuilt: every call is taken and does nothing.
package add.xnos;

import android.app.Activity;

public final class _XnosOverlayView {

	private _XnosOverlayView() {
	}

	public static void create(Activity activity) {
	}

	public static void resume(Activity activity) {
	}

	public static void pause(Activity activity) {
	}

	public static void destroy() {
	}

	public static void setScene(int scene) {
	}

	public static void setTweetId(int tweetId) {
	}
}
