/*
 * Shared Robolectric harness. Before each test it clears the game's table singletons and gives
 * media a fixed duration. startApp then launches MainActivity and runs the main looper until the
 * home group container exists. Tests drive the screens by resource name through the click, text,
 * list and row helpers. All names are resolved with Util.getId against the application.
 */
package com.brivofen.kaizoku;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.selnovo.game.db.csv.FrequencyCSV;
import com.selnovo.game.db.csv.KippuCSV;
import com.selnovo.game.db.csv.ProductCSV;
import com.selnovo.game.db.csv.StationCSV;
import com.selnovo.game.db.csv.SyokuzaiCSV;
import com.selnovo.game.db.csv.ZakkaCSV;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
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
        // Gives every media source a 600000 ms duration, so shadow players can prepare whatever
        // the app plays.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600000, 0));
        for (Class<?> table : new Class<?>[] { ProductCSV.class, StationCSV.class, KippuCSV.class,
                SyokuzaiCSV.class, ZakkaCSV.class, FrequencyCSV.class }) {
            // Clears each table's static sInstance by reflection, so the next getInstance call
            // builds it anew with this test's context.
            Field field = table.getDeclaredField("sInstance");
            field.setAccessible(true);
            field.set(null, null);
        }
    }

    @After
    public void closeApp() {
        if (controller != null) {
            // Tests that never call startApp leave controller null and skip the teardown.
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
        // The deadline is wall-clock time, 20 s. The splash waits in real time, so the loop sleeps
        // for real and then idles the looper to run whatever has become due.
        long end = System.currentTimeMillis() + 20000;
        while (view("container_home_group") == null) {
            assertTrue("the home screen opens", System.currentTimeMillis() < end);
            Thread.sleep(50);
            idle();
        }
    }

    protected void idle() {
        // Runs only the main-looper tasks that are already due. It doesn't advance the looper's
        // clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets animations and delayed posts run. */
    protected void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    protected int id(String name, String type) {
        return Util.getId(context(), name, type);
    }

    protected View view(String name) {
        // Returns null until the view is in the activity's hierarchy, which is what startApp's
        // loop waits on.
        return activity.findViewById(id(name, "id"));
    }

    protected void click(String name) {
        View v = view(name);
        assertNotNull(name, v);
        // performClick returns false when the view has no click listener, so a control that does
        // nothing fails here.
        assertTrue(name + " takes the tap", v.performClick());
        idle();
    }

    protected String text(String name) {
        return ((TextView) view(name)).getText().toString();
    }

    protected ListView list(String name) {
        return (ListView) view(name);
    }

    /** A row of the list as its adapter builds it. */
    protected View row(String listName, int position) {
        ListView list = list(listName);
        // Passing null as the recycled view builds a fresh row, so the row reflects the adapter's
        // current data.
        return list.getAdapter().getView(position, null, list);
    }

    protected void tapRowButton(String listName, int position) {
        assertTrue(row(listName, position).findViewById(id("button", "id")).performClick());
        idle();
    }

    /** The drawable resource whose bitmap an image view shows, 0 for none. */
    protected int shown(View imageView) {
        BitmapDrawable drawable = (BitmapDrawable) ((ImageView) imageView).getDrawable();
        // The cast to BitmapDrawable throws for any other drawable type. The shadow reports the
        // resource the bitmap was decoded from.
        return drawable == null || drawable.getBitmap() == null ? 0 : shadowOf(drawable.getBitmap()).getCreatedFromResId();
    }

    protected String latestAlert() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog == null ? null : shadowOf(dialog).getMessage().toString();
    }

    protected String string(String name) {
        return context().getString(id(name, "string"));
    }

    /** Waits for what the app's timers bring about, running the main looper meanwhile. */
    protected void waitUntil(String what, BooleanSupplier done) throws InterruptedException {
        // Polls like startApp does, but in 100 ms steps. After 20 s it fails with the message
        // what.
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean()) {
            assertTrue(what, System.currentTimeMillis() < end);
            Thread.sleep(100);
            idle();
        }
    }

    protected static Object field(Object owner, String name) throws Exception {
        // Searches from the runtime class up through its superclasses, so fields declared on bases
        // such as ViewGroupBase are found. The first match wins.
        for (Class<?> c = owner.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(owner);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        throw new NoSuchFieldException(name);
    }
}
