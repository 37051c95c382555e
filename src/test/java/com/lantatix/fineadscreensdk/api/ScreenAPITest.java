/*
 * Runs the SDK's singleton API through one ordered scenario. A switch set before initialisation is
 * dropped. doInitSDK then reports success through its callback, and the same switch now sticks and
 * starts EnglishScreenService. Finally doGetAppInfoByServer returns the server's answer together
 * with the event that was sent. The lock-screen setting in SettingsDatabase outlives the test, so
 * its value is saved first and restored in finally.
 */
package com.lantatix.fineadscreensdk.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.lantatix.fineadscreensdk.service.EnglishScreenService;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import database.SettingsDatabase;
import testsupport.MainLooper;
import testsupport.SharedStandIn;

/** The SDK's public calls: switches are ignored until the SDK is initialised from the config server; then they take effect and start the service; app info comes from the server with what was sent. */
@RunWith(RobolectricTestRunner.class)
public class ScreenAPITest {

    @Test
    public void switchesWaitForInitAndAppInfoComesFromTheServer() throws Exception {
        SharedStandIn.get();
        Application app = RuntimeEnvironment.getApplication();
        // Clearing the static instance makes getInstance build a fresh API on this test's
        // Application instead of reusing one left by an earlier test.
        ScreenAPI.instance = null;
        ScreenAPI api = ScreenAPI.getInstance(app);
        SettingsDatabase settings = SettingsDatabase.getDatabase(app);
        boolean wasEnabled = settings.isLockScreenEnabled();
        try {
            // The lock screen is switched off first, so a true reading of the first-screen switch
            // can only come from the second setFirstScreenEnable call.
            settings.enableLockScreen(false);
            api.setFirstScreenEnable(true);
            assertFalse("ignored before init", api.isEnabledFirstScreen());

            List<Boolean> initialised = new ArrayList<>();
            api.doInitSDK(initialised::add);
            // The callback arrives later, so the main looper is idled until the list holds a
            // result.
            MainLooper.idleUntil(() -> !initialised.isEmpty(), 10000, 20);
            assertEquals(List.of(true), initialised);
            assertTrue(api.isInitializedSDK());
            api.setFirstScreenEnable(true);
            assertTrue(api.isEnabledFirstScreen());
            // Enabling the switch after init starts the screen service. The shadow queues started
            // services in order, so the next one is the service this call started.
            assertEquals(EnglishScreenService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

            List<JSONObject> info = new ArrayList<>();
            api.doGetAppInfoByServer(new JSONObject().put("event", "open"), (ok, data) -> info.add(ok ? data : null));
            MainLooper.idleUntil(() -> !info.isEmpty(), 10000, 20);
            // The linker version of 1 comes from the server's reply, and the event field echoes
            // the JSON that was sent.
            assertEquals(1, info.get(0).getJSONObject("linker").getInt("version"));
            assertEquals("open", info.get(0).getString("event"));
        } finally {
            settings.enableLockScreen(wasEnabled);
        }
    }
}
