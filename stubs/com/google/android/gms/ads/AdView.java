// Stand-in for the Google Mobile Ads SDK, which can't be had here: only what MainActivity calls.
// The banner is an empty view; no ad server is asked.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public final class AdView extends View {

	public AdView(Context context) {
		super(context);
	}

	public void setAdSize(AdSize adSize) {
	}

	public void setAdUnitId(String adUnitId) {
	}

	/**
	 * Here nothing is fetched; the SDK requests and shows an ad.
	 */
	public void loadAd(AdRequest request) {
	}

	public void destroy() {
	}
}
