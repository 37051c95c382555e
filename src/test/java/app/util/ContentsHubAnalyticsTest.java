/*
 * Sends one contents-hub click through ContentsHubAnalytics and checks that the StandInServer
 * started by SharedStandIn counts it under a key built from the hub key and the platform.
 */
package app.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;
import testsupport.MainLooper;
import testsupport.SharedStandIn;

/** A news click is counted by the hub server under the app's hub key and the platform. */
@RunWith(RobolectricTestRunner.class)
public class ContentsHubAnalyticsTest {

    @Test
    public void clickIsCountedPerHubKeyAndPlatform() throws Exception {
        StandInServer server = SharedStandIn.hubStarted(RuntimeEnvironment.getApplication());

        ContentsHubAnalytics.trackContentsHubClick("fineScreen", "", "newsActivity");
        // The click reaches the server only after the main looper runs, so the test waits for the
        // key to appear. It then requires exactly one click under it.
        MainLooper.idleUntil(() -> server.hub.clicks.containsKey("bravolor-hub|ContentsHub"), 10000, 50);

        assertEquals(1, server.hub.clicks.get("bravolor-hub|ContentsHub").get());
    }
}
