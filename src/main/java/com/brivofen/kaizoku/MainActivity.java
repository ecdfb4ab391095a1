/*
 * Hosts one scene at a time inside container_root: onCreate starts with SplashView, and
 * changeToView destroys the current scene before building the next one in the same container. It
 * also adds a banner ad near the bottom of the screen and keeps an interstitial loaded, and static
 * fields (me, adView, disp, interstitial) let the static helpers reach them from other classes.
 * Pause, resume and touch events are forwarded to the current scene. onStop starts NotifyService
 * and onStart stops it, so reminders run only while the app is in the background, and onDestroy
 * clears the statics, the CSV fields and Sound.
 */
package com.brivofen.kaizoku;

import add.xnos._XnosOverlayView;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.selnovo.game.db.Sound;
import com.selnovo.game.db.csv.FrequencyCSV;
import com.selnovo.game.db.csv.KippuCSV;
import com.selnovo.game.db.csv.ProductCSV;
import com.selnovo.game.db.csv.StationCSV;
import com.selnovo.game.db.csv.SyokuzaiCSV;
import com.selnovo.game.db.csv.ZakkaCSV;
import com.selnovo.game.view.HomeViewGroup;
import com.selnovo.game.view.SplashView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import jp.fenvilix.lib.Util;
import jp.fenvilix.lib.view.IViewGroup;
import jp.fenvilix.lib.view.ViewBase;

public class MainActivity extends Activity implements IViewGroup{

    /**
     * Scene codes that changeToView maps to SplashView and HomeViewGroup.
     */
    public static final int SCENE_SPLASH           = 1;
    public static final int SCENE_HOME             = 2;

    /**
     * The scene attached to container_root; it receives every touch, pause and resume event the
     * activity gets.
     */
    private ViewBase    mCurrentView;
    /**
     * Not assigned in this class; clearMemory nulls all six tables when the activity is destroyed.
     */
    public ProductCSV ekibenCSV;
    public FrequencyCSV frequencyCSV;
    public KippuCSV kippuCSV;
    public StationCSV stationCSV;
    public SyokuzaiCSV syokuzaiCSV;
    public ZakkaCSV zakkaCSV;

    private static AdView adView;
    /**
     * Kept so that admobPosition can recompute the banner margin from the screen height after
     * onCreate.
     */
    private static Display disp;
    private static final	String AD_UNIT_ID		= "YOUR_BANNER_AD_UNIT_ID";
    private static final	String AD_UNIT_ID2		= "YOUR_INTERSTITIAL_AD_UNIT_ID";
    /**
     * Static reference used by the static ad helpers. It is null before onCreate and after
     * onDestroy, and those helpers dereference it without checking.
     */
    public static Activity me = null;

    private static final	int	WC = ViewGroup.LayoutParams.WRAP_CONTENT;
    private static InterstitialAd interstitial;

    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Published before the splash scene is built and cleared again in onDestroy.
        Util.APPLICATION_CONTEXT	= getApplicationContext();
        setContentView(R.layout.activity_main);

        ViewGroup containerRoot = findViewById(R.id.container_root);

        Util.setImageSize(this, containerRoot, Util.SUPPORTSIZEX, Util.SUPPORTSIZEY);

        //Xnos最適化対応
        _XnosOverlayView.create(this);
        mCurrentView = new SplashView();
        // The activity is passed both as the host Activity and as the IViewGroup parent that the
        // scene calls back through changeToView.
        mCurrentView.setup(this, this, getChildContainer());

        // Set before the ad objects below are created; showInterAD and admobPosition need both me
        // and these statics.
        me = this;

        adView = new AdView(this);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(AD_UNIT_ID);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(WC, WC);
        lp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;

        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        disp = wm.getDefaultDisplay();

        // The margin scales with the screen: a display 1136 pixels high gives 1136 / 11.36 = 100
        // pixels between the banner and the bottom edge.
        lp.bottomMargin =  (int)(disp.getHeight()/11.36);
        addContentView(adView, lp);

        AdRequest adRequest = new AdRequest.Builder().build();

        adView.loadAd(adRequest);

        // Loaded at once so that one is ready when showInterAD first runs; onAdClosed requests the
        // next one.
        interstitial = new InterstitialAd(this);
        interstitial.setAdUnitId(AD_UNIT_ID2);

        AdRequest adRequest2 = new AdRequest.Builder().build();
        interstitial.loadAd(adRequest2);

        interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
            }

            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdLeftApplication() {
            }

            // A shown interstitial can't be shown again, so a new request is made on close to have
            // the next one ready.
            @Override
            public void onAdClosed() {
                AdRequest adRequest2 = new AdRequest.Builder().build();
                interstitial.loadAd(adRequest2);
            }
        });

    }

    /**
     * Counts calls in the "interAD" preference and shows the interstitial only once the count
     * reaches 5 and an ad is loaded, then resets the count to 0. Calls 1 to 4 store 1 to 4, and
     * the fifth stores 5 and shows the ad. If no ad is loaded yet, the count keeps rising, so each
     * later call tries again. The work is posted to the UI thread through me, so callers on any
     * thread can use it.
     */
    public static void showInterAD(){

        me.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(me); //設定データの読み込み
                int adtime = pref.getInt("interAD",0);
                SharedPreferences.Editor editor = pref.edit();
                adtime++;

                editor.putInt("interAD", adtime);
                // Saved before the check, so the count survives even when no ad is ready.
                editor.apply();

                if(adtime >=5){
                    //広告表示
                    if (interstitial.isLoaded()) {
                        interstitial.show();
                        // The same editor is reused; this second apply writes 0 over the count
                        // just stored.
                        editor.putInt("interAD", 0);
                        editor.apply();
                    }
                }
            }
        });
    }

    /**
     * Both branches use the same gravity and differ only in margin: true puts the banner flush
     * with the bottom, false restores the height / 11.36 margin set in onCreate.
     */
    public static void admobPosition(Boolean bottom){
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(WC, WC);
        if(bottom){
            lp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        }
        else{
            lp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            lp.bottomMargin =  (int)(disp.getHeight()/11.36);
        }
        adView.setLayoutParams(lp);
    }

    @Override
    protected void onResume() {
        super.onResume();
        //Xnos最適化対応
        _XnosOverlayView.resume(this);
        if(null != mCurrentView) {
            mCurrentView.onResume();
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    @Override
    protected void onPause() {
        super.onPause();
      //Xnos最適化対応
        _XnosOverlayView.pause(this);
        if(null != mCurrentView) {
            mCurrentView.onPause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //Xnos最適化対応
        _XnosOverlayView.destroy();
        // The statics are cleared so the finished activity and its ads can no longer be reached
        // through them.
        Util.APPLICATION_CONTEXT = null;
        clearMemory();
        adView.destroy();
        adView = null;
        interstitial = null;
        me = null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // mCurrentView is set in onCreate, before any touch can arrive.
        return mCurrentView.onTouchEvent(event);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Back in the app: the reminders stop, and the service's onDestroy clears them.
        stopService(new Intent(this, NotifyService.class));
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Leaving the app: the reminders start.
        startService(new Intent(this, NotifyService.class));
    }

    //画面遷移
    @Override
    public void changeToView(int scene, ViewBase fromView) {
        // The old scene is destroyed before the new one is set up, so the two never share
        // container_root.
        if(null != mCurrentView) {
            mCurrentView.destroy();
        }
        switch(scene) {
            case SCENE_SPLASH :
                mCurrentView = new SplashView();
                break;
            case SCENE_HOME :
                mCurrentView = new HomeViewGroup();
                break;
        }
        mCurrentView.setup(this, this, getChildContainer());
    }

    @Override
    public ViewGroup getChildContainer() {
        // Looked up again on each call rather than cached.
        return findViewById(R.id.container_root);
    }

    @Override
    public ViewGroup getFrontContainer() {
        // This activity offers no front container to its scenes.
        return null;
    }

    /**
     * Called only from onDestroy: it tears down the current scene, drops the table references and
     * releases Sound.
     */
    private void clearMemory() {

        if(null != mCurrentView) {
            mCurrentView.destroy();
        }

        ekibenCSV = null;
        frequencyCSV = null;
        kippuCSV = null;
        stationCSV = null;
        syokuzaiCSV = null;
        zakkaCSV = null;

        Sound.release();
    }

}
