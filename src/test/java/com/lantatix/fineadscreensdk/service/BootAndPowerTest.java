/*
 * Sends the system broadcasts for boot, unplugging and package replacement to the app's own
 * package, then checks which service the receivers started, using Robolectric's queue of started
 * services. ScreenPreference's screen flag gates the boot and unplug path, so the first test turns
 * it off, then on, and always leaves it on. The second test reads configUpdateDate from the
 * fine_screen_config preferences, sends the update broadcast, and waits until that date moves past
 * the first fetch.
 */
package com.lantatix.fineadscreensdk.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.lantatix.fineadscreensdk.api.ScreenAPI;
import com.ralvarel.english.util.ScreenPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import database.SettingsDatabase;
import testsupport.MainLooper;
import testsupport.SharedStandIn;

/** With the screen option on, booting and unplugging the charger start the lock-screen service; with it off, nothing starts; an app update restarts it on a fresh config. */
@RunWith(RobolectricTestRunner.class)
public class BootAndPowerTest {

    @Test
    public void bootAndUnplugStartTheService() {
        Application app = RuntimeEnvironment.getApplication();
        try {
            ScreenPreference.getInstance(app).setScreen(false);
            // setPackage limits delivery to this app's own receivers.
            app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(app.getPackageName()));
            ShadowLooper.idleMainLooper();
            // getNextStartedService removes the intent it returns, so each later check sees only
            // what the latest broadcast started.
            assertNull("the screen option is off", shadowOf(app).getNextStartedService());

            ScreenPreference.getInstance(app).setScreen(true);
            app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(app.getPackageName()));
            ShadowLooper.idleMainLooper();
            assertEquals(EnglishScreenService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

            // Unplugging is checked with the flag still on from the boot step above.
            app.sendBroadcast(new Intent(Intent.ACTION_POWER_DISCONNECTED).setPackage(app.getPackageName()));
            ShadowLooper.idleMainLooper();
            assertEquals(EnglishScreenService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        } finally {
            // The flag is kept in preferences, so it is set back on whichever assertion fails.
            ScreenPreference.getInstance(app).setScreen(true);
        }
    }

    /** An app update (or a new language) asks the config server again, marks the user as updated and restarts the service. */
    @Test
    public void appUpdateRefetchesTheConfigAndRestartsTheService() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ScreenAPI.instance = null;   // kept per process; each test is a fresh one
        SharedStandIn.appConfigured(app);
        SharedPreferences kept = app.getSharedPreferences("fine_screen_config", Context.MODE_PRIVATE);
        // The time written by the first fetch; 0 means nothing was stored, which the next check
        // rejects.
        long fetched = kept.getLong("configUpdateDate", 0);
        assertTrue("just fetched", fetched > 0);

        app.sendBroadcast(new Intent("android.intent.action.MY_PACKAGE_REPLACED").setPackage(app.getPackageName()));
        ShadowLooper.idleMainLooper();
        // The update broadcast should mark the user as updated in SettingsDatabase.
        assertTrue(SettingsDatabase.getDatabase(app).isUpdateUser());
        assertEquals(EnglishScreenService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        // The new fetch ends after the broadcast returns, so the test polls until the stored date
        // is later than the first one.
        MainLooper.idleUntil(() -> kept.getLong("configUpdateDate", 0) > fetched, 10000, 50);
        assertTrue("asked again and kept", kept.getLong("configUpdateDate", 0) > fetched);
    }
}
