/*
 * Checks the app's start and shutdown. The splash must hand over to the home screen with the shop
 * tab selected. It must do so only once, even when its timer fires while the main thread is
 * blocked. Destroying the activity must drop the home screen's click listeners.
 */
package com.brivofen.kaizoku;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.selnovo.game.db.PrefDAO;

import java.util.Timer;
import java.util.TimerTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest extends AppTestBase {

    @Test
    public void startsThroughTheSplashToTheHomeScreenOnTheShopTab() throws Exception {
        startApp();
        assertNull(view("splash"));
        assertNotNull(view("container_shop"));
        assertEquals(id("common_btn_ekiben_highlighted", "drawable"), shown(view("tab_shop")));
        assertEquals(id("common_btn_recipe", "drawable"), shown(view("tab_recipe")));
    }

    @Test
    public void theSplashHandsOverOnceEvenWhenTheMainThreadIsLateAndStopsItsTimer() throws Exception {
        // Built directly rather than through startApp, so the splash is still current and its
        // timer can be reached by reflection before it hands over.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        Timer timer = (Timer) field(field(activity, "mCurrentView"), "mTimer");
        // The main thread is busy past two ticks of the splash's timer.
        Thread.sleep(6500);
        // Runs the tasks the timer queued on the main looper while that thread was blocked.
        idle();
        waitUntil("the home screen opens", () -> view("container_home_group") != null);
        // A boot count of 1 shows the hand-over ran once despite two ticks.
        assertEquals(1, PrefDAO.getBootCount(context()));
        // java.util.Timer throws IllegalStateException when scheduling after cancel, which proves
        // the splash stopped its timer.
        assertThrows(IllegalStateException.class, () -> timer.schedule(new TimerTask() {
            @Override
            public void run() {
            }
        }, 0));
    }

    @Test
    public void closingTheAppReleasesTheHomeScreen() throws Exception {
        startApp();
        View tab = view("tab_recipe");
        assertTrue(tab.hasOnClickListeners());
        // Tears the activity down through pause, stop and destroy in that order.
        controller.pause().stop().destroy();
        controller = null;
        assertFalse(tab.hasOnClickListeners());
    }
}
