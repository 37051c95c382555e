/*
 * Checks ConfigManager against a server started by StandInServer. It covers the app key read for
 * the app, the update-due flag before and after a fetch, the hub app key the fetch brings, and
 * that getSelectedContentsCategory hands out a copy. A second test points the config URL at a
 * stopped server through the screen.config.server system property and expects the callback to
 * report false.
 */
package com.lantatix.fineadscreensdk.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import standin.StandInServer;
import testsupport.MainLooper;

/** The SDK's server config: fetched for the manifest's app key, kept until its term passes, read as a copy. */
@RunWith(RobolectricTestRunner.class)
public class ConfigManagerTest {

    @Test
    public void configFetchedForTheAppKeyAndKeptUntilItsTerm() throws Exception {
        StandInServer server = StandInServer.start(StandInServer.defaultDataDir());
        // pointAppAtMe aims the config fetch at this server. The server is stopped in finally even
        // when an assertion fails.
        server.pointAppAtMe();
        try {
            ConfigManager config = ConfigManager.getInstance(RuntimeEnvironment.getApplication());
            assertEquals("bravolor", config.getAppKey());
            // Nothing has been fetched yet, so an update is due.
            assertTrue(config.isConfigUpdateTime());

            List<Boolean> results = new ArrayList<>();
            config.doCheckConfigAndUpdate(results::add);
            MainLooper.idleUntil(() -> !results.isEmpty(), 10000, 50);

            // Comparing the printed list checks both that exactly one result arrived and that it
            // is true.
            assertEquals("[true]", results.toString());
            assertEquals("bravolor-hub", config.getContentsHubAppKey());
            // After a successful fetch the config counts as current, so no update is due.
            assertFalse(config.isConfigUpdateTime());
            // Clearing the returned list must leave the stored categories alone, which the next
            // line shows by still finding bravolor first.
            config.getSelectedContentsCategory().clear();
            assertEquals("bravolor", config.getSelectedContentsCategory().get(0));
        } finally {
            server.stop();
        }
    }

    @Test
    public void noConfigWhenTheServerIsUnreachable() throws Exception {
        StandInServer stopped = StandInServer.start(StandInServer.defaultDataDir());
        // Starting and then stopping the server yields a base URL on which nothing listens, so the
        // fetch cannot connect.
        stopped.stop();
        System.setProperty("screen.config.server", stopped.baseUrl() + "/");
        try {
            List<Boolean> results = new ArrayList<>();
            ConfigManager.getInstance(RuntimeEnvironment.getApplication()).doCheckConfigAndUpdate(results::add);
            MainLooper.idleUntil(() -> !results.isEmpty(), 10000, 50);
            assertEquals("[false]", results.toString());
        } finally {
            // Cleared so the unreachable URL does not reach later tests.
            System.clearProperty("screen.config.server");
        }
    }
}
