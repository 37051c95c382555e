/*
 * Drives the app's launch with Robolectric: an activity is built, the main looper is run so its
 * timed and background work can finish, and the activity it starts is read from its shadow and
 * built in turn. The first test follows a first launch from the intro to the lock screen and on to
 * the first-run setup. The second marks the first launch as done, turns the lock screen setting
 * off, and pauses the intro before it moves on. Both clear ScreenAPI.instance and call
 * SharedStandIn.get().pointAppAtMe() before building anything.
 */
package com.lantatix.fineadscreensdk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.lantatix.fineadscreensdk.api.ScreenAPI;
import com.lantatix.fineadscreensdk.config.ConfigManager;
import com.pelrivik.bravolor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import database.SettingsDatabase;
import testsupport.MainLooper;
import testsupport.SharedStandIn;

/** The first launch inits the SDK from the config server, opens the lock screen unlocked, and the lock screen asks for the first-run setup. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    /**
     * Alternates 200 ms of virtual looper time with a real 50 ms sleep, so work finishing on other
     * threads can post back to the main looper. For example, runFor(30) gives about 6 s of looper
     * time and 1.5 s of wall time.
     */
    private static void runFor(int steps) throws InterruptedException {
        for (int i = 0; i < steps; i++) {
            ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
    }

    @Test
    public void firstLaunchOpensTheLockScreenWhichStartsSetup() throws Exception {
        ScreenAPI.instance = null;   // kept per process; each test is a fresh one
        // Done before the intro is built, so the launch that setup() starts already sees it.
        SharedStandIn.get().pointAppAtMe();
        ScreenIntroActivity intro = Robolectric.buildActivity(ScreenIntroActivity.class).setup().get();
        // Thirty steps give the intro time to finish its init. Too few steps leave
        // getNextStartedActivity() returning null, and the next line then fails with a
        // NullPointerException.
        runFor(30);

        Intent screen = shadowOf(intro).getNextStartedActivity();
        assertEquals(ScreenActivity.class.getName(), screen.getComponent().getClassName());
        // The default of true means a missing extra also fails here, so the intent must carry
        // lockmode as false.
        assertFalse("opened from the app, not by the screen turning off", screen.getBooleanExtra("lockmode", true));

        // Built from the very intent the intro started, so the lock screen gets the same extras.
        Activity lockScreen = Robolectric.buildActivity(ScreenActivity.class, screen).setup().get();
        runFor(10);
        assertEquals(ScreenInitCheckActivity.class.getName(), shadowOf(lockScreen).getNextStartedActivity().getComponent().getClassName());
    }

    /** A later launch with the lock screen off offers it, also when the splash was left and shown again; turning it on there opens the settings. */
    @Test
    public void laterLaunchOffersTheLockScreenThenOpensSettings() throws Exception {
        ScreenAPI.instance = null;
        SharedStandIn.get().pointAppAtMe();
        Context app = RuntimeEnvironment.getApplication();
        // Marks the first launch as done, so the intro takes the later-launch path rather than the
        // first-run path of the test above.
        ConfigManager.getInstance(app).setFirstLaunchedApp();
        SettingsDatabase database = SettingsDatabase.getDatabase(app);
        // The old value is kept because the settings database outlives this test; the finally
        // block puts it back.
        boolean lockScreen = database.isLockScreenEnabled();
        database.enableLockScreen(false);
        try {
            ActivityController<ScreenIntroActivity> launch = Robolectric.buildActivity(ScreenIntroActivity.class).setup();
            ScreenIntroActivity intro = launch.get();
            // left before the splash moves on, it moves on when shown again
            MainLooper.idleUntil(() -> intro.initialized, 10000, 10);
            launch.pause();
            runFor(10);
            // While paused, ten steps must pass with nothing started.
            assertNull(shadowOf(intro).getNextStartedActivity());
            // Resuming alone is enough to move the splash on to the offer.
            launch.resume();
            runFor(10);
            Intent offer = shadowOf(intro).getNextStartedActivity();
            assertEquals(ScreenEnablePromotionActivity.class.getName(), offer.getComponent().getClassName());

            ScreenEnablePromotionActivity promotion = Robolectric.buildActivity(ScreenEnablePromotionActivity.class, offer).setup().get();
            assertEquals("Turn on the Bravolor lock screen", ((TextView) promotion.findViewById(R.id.tv_title)).getText().toString());
            // One press of OK must both turn the lock screen on in the shared database and start
            // the settings.
            promotion.findViewById(R.id.btn_ok).performClick();
            assertTrue(database.isLockScreenEnabled());
            assertEquals(ScreenSettingActivity.class.getName(), shadowOf(promotion).getNextStartedActivity().getComponent().getClassName());
        } finally {
            // Restores the saved value even when an assertion above fails.
            database.enableLockScreen(lockScreen);
        }
    }
}
