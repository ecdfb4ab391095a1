// Stand-in for the Google Mobile Ads SDK, which can't be had here: only what MainActivity calls.
package com.google.android.gms.ads;

/**
 * Told of an ad's life: loaded, failed, opened, left for another app, closed.
 */
public abstract class AdListener {

	public void onAdLoaded() {
	}

	public void onAdFailedToLoad(int errorCode) {
	}

	public void onAdOpened() {
	}

	public void onAdLeftApplication() {
	}

	public void onAdClosed() {
	}
}
