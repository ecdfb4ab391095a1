// Stand-in for the Google Mobile Ads SDK, which can't be had here: only what MainActivity calls.
package com.google.android.gms.ads;

/**
 * A banner's size.
 */
public final class AdSize {

	/**
	 * Unlike the SDK's 320 by 50 banner, this size carries no width or height.
	 */
	public static final AdSize BANNER = new AdSize();

	private AdSize() {
	}
}
