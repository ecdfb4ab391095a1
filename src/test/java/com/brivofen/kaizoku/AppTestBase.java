package com.brivofen.kaizoku;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;

import com.selnovo.game.db.csv.FrequencyCSV;
import com.selnovo.game.db.csv.KippuCSV;
import com.selnovo.game.db.csv.ProductCSV;
import com.selnovo.game.db.csv.StationCSV;
import com.selnovo.game.db.csv.SyokuzaiCSV;
import com.selnovo.game.db.csv.ZakkaCSV;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import jp.fenvilix.lib.Util;

/**
 * Starts the app as its host does: MainActivity, then the splash's real 5 s, then the home screen.
 * The game's tables are singletons bound to the first context, so each test loads them anew.
 */
public abstract class AppTestBase {

    protected ActivityController<MainActivity> controller;
    protected MainActivity activity;

    @Before
    public void resetHost() throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600000, 0));
        for (Class<?> table : new Class<?>[] { ProductCSV.class, StationCSV.class, KippuCSV.class,
                SyokuzaiCSV.class, ZakkaCSV.class, FrequencyCSV.class }) {
            Field field = table.getDeclaredField("sInstance");
            field.setAccessible(true);
            field.set(null, null);
        }
    }

    @After
    public void closeApp() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    protected Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Launches the app and waits until the splash has handed over to the home screen. */
    protected void startApp() throws InterruptedException {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        long end = System.currentTimeMillis() + 20000;
        while (view("container_home_group") == null) {
            assertTrue("the home screen opens", System.currentTimeMillis() < end);
            Thread.sleep(50);
            idle();
        }
    }

    protected void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets animations and delayed posts run. */
    protected void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    protected int id(String name, String type) {
        return Util.getId(activity, name, type);
    }

    protected View view(String name) {
        return activity.findViewById(id(name, "id"));
    }

    protected void click(String name) {
        View v = view(name);
        assertNotNull(name, v);
        assertTrue(name + " takes the tap", v.performClick());
        idle();
    }
}
