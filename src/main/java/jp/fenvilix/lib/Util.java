/*
 * Resolves resource ids by name and turns 640x960 canvas units into pixels. The conversion uses a
 * single scale, the smaller of the width and height ratios, so the whole canvas fits on the
 * display without distortion. setImageSize, setPosition and setBitmapSize all convert through
 * getDisplayX and getDisplayY. toMoneyFormat groups digits using the default locale.
 */
package jp.fenvilix.lib;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import java.text.NumberFormat;

/**
 * Resource lookups by name and the 640x960 design canvas: sizes and positions are given in canvas
 * units and turned into pixels with one scale that fits the whole canvas on the display.
 */
public final class Util {

	public static Context APPLICATION_CONTEXT = null;

	public static final int SUPPORTSIZEX = 640;
	public static final int SUPPORTSIZEY = 960;

	private Util() {
	}

	public static int getId(Context context, String name, String type) {
		// getIdentifier returns 0 when no resource matches the name and type.
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}

	public static int getDrawableId(Context context, String name) {
		return getId(context, name, "drawable");
	}

	private static float getScale(Context context) {
		final DisplayMetrics dm = context.getResources().getDisplayMetrics();
		// For example, a 1080x1920 display gives min(1.6875, 2.0) = 1.6875, so 640 units become
		// 1080 pixels and 760 become round(1282.5) = 1283.
		return Math.min((float) dm.widthPixels / SUPPORTSIZEX, (float) dm.heightPixels / SUPPORTSIZEY);
	}

	public static int getDisplayX(Context context, int x) {
		// The scale is read from the display metrics on every call and is the same for both axes.
		return Math.round(x * getScale(context));
	}

	public static int getDisplayY(Context context, int y) {
		return Math.round(y * getScale(context));
	}

	public static void setImageSize(Context context, View view, int width, int height) {
		ViewGroup.LayoutParams lp = view.getLayoutParams();
		if (lp == null) {
			// A view without layout params gets new margin params, so a later setPosition can set
			// its margins.
			lp = new ViewGroup.MarginLayoutParams(0, 0);
		}
		lp.width = getDisplayX(context, width);
		lp.height = getDisplayY(context, height);
		view.setLayoutParams(lp);
	}

	public static void setPosition(Context context, View view, int x, int y) {
		ViewGroup.LayoutParams lp = view.getLayoutParams();
		if (lp == null) {
			lp = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		// Only margin-capable params take a position. With other params the margins are not set,
		// and the params are applied again unchanged.
		if (lp instanceof ViewGroup.MarginLayoutParams) {
			((ViewGroup.MarginLayoutParams) lp).leftMargin = getDisplayX(context, x);
			((ViewGroup.MarginLayoutParams) lp).topMargin = getDisplayY(context, y);
		}
		view.setLayoutParams(lp);
	}

	public static Bitmap setBitmapSize(Context context, Bitmap bitmap, int width, int height) {
		// Math.max(1, ...) stops a tiny scale from rounding a size down to 0, which
		// Bitmap.createScaledBitmap rejects. The true argument turns on filtering.
		return Bitmap.createScaledBitmap(bitmap, Math.max(1, getDisplayX(context, width)), Math.max(1, getDisplayY(context, height)), true);
	}

	public static String toMoneyFormat(int money) {
		// A new integer formatter is created on each call, using the default locale at that
		// moment.
		return NumberFormat.getIntegerInstance().format(money);
	}
}
