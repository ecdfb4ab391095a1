/*
 * A WebView that records the time of its last touch and, once init is called, zooms its content so
 * a 320-unit-wide layout fills the width from Util.getDisplayX.
 */
package jp.fenvilix.lib.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

import jp.fenvilix.lib.Util;

@SuppressLint("SetJavaScriptEnabled")
public class AdWebView extends WebView {
    int progresslast = 0;
    /**
     * Starts 1001 ms before construction, so it already reads as more than one second old.
     */
    long touchlast = System.currentTimeMillis() - 1001;

    int url_ad;

    public AdWebView(Context context) {
        super(context);
    }

    public AdWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void init(Activity activity, int stringId, int width) {
        url_ad = stringId;

        int _width = Util.getDisplayX(activity, width);
        // For example, a 480 width gives a scale of 1.5, so the initial scale is 150 percent.
        double scale = _width / 320.0;
        setInitialScale((int) (scale * 100));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Recorded before delegating, so every touch event updates it whatever the parent returns.
        touchlast = System.currentTimeMillis();
        return super.onTouchEvent(event);
    }
}
