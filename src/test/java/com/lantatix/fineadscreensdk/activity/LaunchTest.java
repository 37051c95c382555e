package com.lantatix.fineadscreensdk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.lantatix.fineadscreensdk.api.ScreenAPI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import testsupport.SharedStandIn;

/** J01 into J08 and J02: the first launch inits the SDK from the config server, opens the lock screen unlocked, and the lock screen asks for the first-run setup. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    private static void runFor(int steps) throws InterruptedException {
        for (int i = 0; i < steps; i++) {
            ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
    }

    @Test
    public void firstLaunchOpensTheLockScreenWhichStartsSetup() throws Exception {
        ScreenAPI.instance = null;   // kept per process; each test is a fresh one
        SharedStandIn.get().pointAppAtMe();
        ScreenIntroActivity intro = Robolectric.buildActivity(ScreenIntroActivity.class).setup().get();
        runFor(30);

        Intent screen = shadowOf(intro).getNextStartedActivity();
        assertEquals(ScreenActivity.class.getName(), screen.getComponent().getClassName());
        assertFalse("opened from the app, not by the screen turning off", screen.getBooleanExtra("lockmode", true));

        Activity lockScreen = Robolectric.buildActivity(ScreenActivity.class, screen).setup().get();
        runFor(10);
        assertEquals(ScreenInitCheckActivity.class.getName(), shadowOf(lockScreen).getNextStartedActivity().getComponent().getClassName());
    }
}
