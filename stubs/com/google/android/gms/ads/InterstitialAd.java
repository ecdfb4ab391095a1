// Stand-in for the Google Mobile Ads SDK, which can't be had here: only what MainActivity calls.
// loadAd makes the ad ready at once; show opens and closes it through the listener, and the ad
// must be loaded again before it can be shown again.
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd {

	private AdListener mListener;
	private boolean mLoaded = false;

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void setAdListener(AdListener listener) {
		mListener = listener;
	}

	public void loadAd(AdRequest request) {
		// Ready at once here; the SDK reports onAdLoaded only after loading over the network.
		mLoaded = true;
		if (mListener != null) {
			mListener.onAdLoaded();
		}
	}

	public boolean isLoaded() {
		return mLoaded;
	}

	public void show() {
		if (!mLoaded) {
			return;
		}
		mLoaded = false;
		if (mListener != null) {
			mListener.onAdOpened();
			mListener.onAdClosed();
		}
	}
}
