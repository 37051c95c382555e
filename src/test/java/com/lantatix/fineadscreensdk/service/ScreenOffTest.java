package com.lantatix.fineadscreensdk.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.lantatix.fineadscreensdk.activity.ScreenActivity;
import com.ralvarel.english.util.ScreenPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import database.SettingsDatabase;

/** J12 with J14: the running lock-screen service keeps an alarm to start it again, and opens the lock screen when the screen turns off, but not during a call. */
@RunWith(RobolectricTestRunner.class)
public class ScreenOffTest {

    @Test
    public void screenOffOpensTheLockScreenUnlessACallIsOn() {
        Application app = RuntimeEnvironment.getApplication();
        SettingsDatabase database = SettingsDatabase.getDatabase(app);
        boolean lockScreen = database.isLockScreenEnabled();
        boolean screenOption = ScreenPreference.getInstance(app).isScreen();
        database.enableLockScreen(true);
        ScreenPreference.getInstance(app).setScreen(true);
        try {
            Robolectric.buildService(EnglishScreenService.class).create().startCommand(0, 1);
            // the service keeps an alarm that starts it again should it be stopped
            Intent restart = shadowOf(shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm().operation).getSavedIntent();
            assertEquals(EnglishScreenService.class.getName(), restart.getComponent().getClassName());
            TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);

            shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING);
            app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
            ShadowLooper.idleMainLooper();
            assertNull("not over a ringing call", shadowOf(app).getNextStartedActivity());

            shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_IDLE);
            app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
            ShadowLooper.idleMainLooper();
            Intent opened = shadowOf(app).getNextStartedActivity();
            assertEquals(ScreenActivity.class.getName(), opened.getComponent().getClassName());
            assertTrue("opened as the lock (the default)", opened.getBooleanExtra("lockmode", true));
        } finally {
            database.enableLockScreen(lockScreen);
            ScreenPreference.getInstance(app).setScreen(screenOption);
        }
    }
}
