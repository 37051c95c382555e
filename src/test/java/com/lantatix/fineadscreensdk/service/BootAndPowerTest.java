package com.lantatix.fineadscreensdk.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.ralvarel.english.util.ScreenPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** J13: with the screen option on, booting and unplugging the charger start the lock-screen service; with it off, nothing starts. */
@RunWith(RobolectricTestRunner.class)
public class BootAndPowerTest {

    @Test
    public void bootAndUnplugStartTheService() {
        Application app = RuntimeEnvironment.getApplication();
        boolean screenOption = ScreenPreference.getInstance(app).isScreen();
        try {
            ScreenPreference.getInstance(app).setScreen(false);
            app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(app.getPackageName()));
            ShadowLooper.idleMainLooper();
            assertNull("the screen option is off", shadowOf(app).getNextStartedService());

            ScreenPreference.getInstance(app).setScreen(true);
            app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(app.getPackageName()));
            ShadowLooper.idleMainLooper();
            assertEquals(EnglishScreenService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

            app.sendBroadcast(new Intent(Intent.ACTION_POWER_DISCONNECTED).setPackage(app.getPackageName()));
            ShadowLooper.idleMainLooper();
            assertEquals(EnglishScreenService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        } finally {
            ScreenPreference.getInstance(app).setScreen(screenOption);
        }
    }
}
