/*
 * Tests what happens around the screens. Tab switches load per-tab ad pages and count toward an
 * interstitial in the interAD preference. NotifyService runs while the app is away, the review
 * prompt appears on later launches, and the shop pauses its music and sales. Several tests sleep
 * in real time because the app's timers run on the wall clock.
 */
package com.brivofen.kaizoku;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.preference.PreferenceManager;
import android.webkit.WebView;

import com.selnovo.game.db.PrefDAO;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class LifecycleTest extends AppTestBase {

    private static final long MINUTE = 60000;
    private static final long HOUR = 60 * MINUTE;

    private int interAD() {
        // Returns the number of tab switches stored in default shared preferences, or 0 when it is
        // unset.
        return PreferenceManager.getDefaultSharedPreferences(context()).getInt("interAD", 0);
    }

    private String adUrl() {
        // Each ad is a web view load, and the shadow records the last URL loaded.
        return shadowOf((WebView) view("webview")).getLastLoadedUrl();
    }

    @Test
    public void eachTabLoadsItsAdAndEveryFifthSwitchShowsTheInterstitial() throws Exception {
        startApp();
        assertEquals("about:blank#ad01", adUrl());
        String[] tabs = { "tab_recipe", "tab_machi", "tab_zukan", "tab_syokuzai" };
        String[] ads = { "ad02", "ad04", "ad05", "ad01" };
        for (int i = 0; i < tabs.length; i++) {
            click(tabs[i]);
            assertEquals("about:blank#" + ads[i], adUrl());
            assertEquals(i + 1, interAD());
        }
        click("tab_shop");
        assertEquals("about:blank#ad03", adUrl());
        // The fifth switch sets the counter to 0 instead of 5.
        assertEquals(0, interAD());
    }

    @Test
    public void onlyRealSwitchesCountTowardsTheInterstitial() throws Exception {
        // Starting at 7, tapping the tab already shown leaves the counter alone, and a real switch
        // from 7 also resets it to 0.
        PreferenceManager.getDefaultSharedPreferences(context()).edit().putInt("interAD", 7).commit();
        startApp();
        click("tab_shop");
        assertEquals(7, interAD());
        click("tab_recipe");
        assertEquals(0, interAD());
        click("tab_recipe");
        click("tab_machi");
        assertEquals(1, interAD());
    }

    @Test
    public void aReminderIsPostedWhileTheAppIsAwayAndClearedOnReturn() throws Exception {
        startApp();
        // Leaving the app starts NotifyService, and coming back stops it.
        controller.pause().stop();
        Intent started = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(NotifyService.class.getName(), started.getComponent().getClassName());
        controller.start().resume();
        assertEquals(NotifyService.class.getName(),
                shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStoppedService().getComponent().getClassName());

        // The system runs the service on that intent, here as if started eleven minutes ago.
        Field startTime = NotifyService.class.getDeclaredField("_startTime");
        startTime.setAccessible(true);
        // Backdates the static start time by eleven minutes, which passes the ten-minute mark
        // without waiting.
        startTime.set(null, System.currentTimeMillis() - 11 * MINUTE);
        ServiceController<NotifyService> service = Robolectric.buildService(NotifyService.class, started).create().startCommand(0, 1);
        NotificationManager nm = (NotificationManager) context().getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification is posted asynchronously, so the test polls in real time. The
        // notification is then looked up by tag app_name and id 1.
        waitUntil("a reminder is posted", () -> shadowOf(nm).size() == 1);
        Notification reminder = shadowOf(nm).getNotification(string("app_name"), 1);
        assertEquals(string("NOTIFICATION_MESSAGE_1"), reminder.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertNotNull(reminder.contentIntent);

        // Destroying the service removes its notification.
        service.destroy();
        assertEquals(0, shadowOf(nm).size());
    }

    @Test
    public void theReminderFollowsTheTimeAwayAndTheProgress() {
        NotifyService service = Robolectric.buildService(NotifyService.class).create().get();
        // Not started, so the time away is the time given.
        assertEquals(0, service.create_message(10 * MINUTE, 0));
        // The message number depends on time away, and each boundary is exclusive. Exactly 10 min
        // gives 0, and anything beyond gives 1 until 24 h is passed. After that it gives 2, and
        // past 48 h it gives 3.
        assertEquals(1, service.create_message(10 * MINUTE + 1, 0));
        assertEquals(1, service.create_message(23 * HOUR, 0));
        assertEquals(2, service.create_message(24 * HOUR + 1, 0));
        assertEquals(3, service.create_message(48 * HOUR + 1, 0));
        for (int id = 1; id < 60; id++) {
            PrefDAO.setEkibenCreated(context(), id);
        }
        assertEquals(String.format(string("NOTIFICATION_MESSAGE_3"), 1), service.get_message(3));
        PrefDAO.setEkibenCreated(context(), 60);
        // Once all 60 ekiben are created, 12 h or less still gives 1, and anything beyond gives 4,
        // even past 48 h.
        assertEquals(1, service.create_message(12 * HOUR, 0));
        assertEquals(4, service.create_message(12 * HOUR + 1, 0));
        assertEquals(4, service.create_message(49 * HOUR, 0));
    }

    /**
     * Returns the newest alert, or null when it is still the one passed in, meaning this launch
     * showed no new dialog.
     */
    private AlertDialog relaunch(AlertDialog before) throws Exception {
        closeApp();
        startApp();
        AlertDialog latest = ShadowAlertDialog.getLatestAlertDialog();
        return latest == before ? null : latest;
    }

    @Test
    public void theReviewRequestComesFromTheThirdStart() throws Exception {
        // With the boot count preset to 1, this launch shows nothing and the next relaunch shows
        // the request.
        PrefDAO.setBootCount(context(), 1);
        startApp();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        AlertDialog dialog = relaunch(null);
        assertEquals(string("REVIEW_REQUEST"), shadowOf(dialog).getMessage().toString());
        // The negative button keeps the ask-review flag true, so the next launch asks again.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(PrefDAO.getAskReview(context()));

        dialog = relaunch(dialog);
        assertNotNull(dialog);
        // The positive button opens the store link and clears the flag, and later launches then
        // show nothing.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(string("GOOGLE_PLAY_LINK"), store.getDataString());
        assertFalse(PrefDAO.getAskReview(context()));
        assertNull(relaunch(dialog));

        PrefDAO.setAskReview(context(), true);
        dialog = relaunch(dialog);
        assertNotNull(dialog);
        // After the flag is set again, the neutral button clears it as well.
        dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        idle();
        assertFalse(PrefDAO.getAskReview(context()));
    }

    @Test
    public void pausingStopsTheShopsMusicAndSalesUntilResumed() throws Exception {
        startApp();
        // Reaches the shop's top screen by going three levels of mCurrentView down from the
        // activity.
        Object shopTop = field(field(field(activity, "mCurrentView"), "mCurrentView"), "mCurrentView");
        MediaPlayer bgm = (MediaPlayer) field(shopTop, "mBgm");
        assertTrue(bgm.isPlaying());
        controller.pause();
        idle();
        assertFalse(bgm.isPlaying());
        // The stored value is milliseconds times 1000 plus a low part. Here it is 61 s ago with a
        // low part of 1. The low part still reading 1 after 3.2 s shows the sale stayed pending
        // while paused.
        PrefDAO.setSalingProduct(context(), 0, (System.currentTimeMillis() - 61000) * 1000 + 1);
        Thread.sleep(3200);
        idle();
        assertEquals(1, PrefDAO.getSalingProduct(context(), 0) % 1000);

        controller.resume();
        assertTrue(bgm.isPlaying());
        // After resume, the overdue sale completes and the slot becomes -1.
        waitUntil("the ekiben sells", () -> PrefDAO.getSalingProduct(context(), 0) == -1);
    }
}
