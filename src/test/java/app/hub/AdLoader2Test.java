/*
 * Starts the hub, builds an AdLoader2 for the banner row, and records every listener callback,
 * whether a fill or a failure, into one list. It then checks the final outcome once the main
 * looper has run.
 */
package app.hub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import model.AdConfig2;
import testsupport.MainLooper;
import testsupport.SharedStandIn;

/** The hub's CPC row is asked of its configured platforms in weighted random order, each with a share once; when none fills, the row fails once. */
@RunWith(RobolectricTestRunner.class)
public class AdLoader2Test {

    @Test
    public void eachPlatformIsTriedOnceBeforeTheRowFails() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        SharedStandIn.hubStarted(context);
        AdLoader2 loader = new AdLoader2(context, "banner", 1);
        // The random order only matters with several platforms, so the test refuses to run on a
        // single one.
        assertTrue("more than one platform to pick from", loader.platforms.size() > 1);

        List<String> outcomes = new ArrayList<>();
        loader.setOnLoaderAdListener(new AdLoader2.AdLoadListener() {
            @Override
            public void onSuccess(String platformId, Object object) {
                outcomes.add("filled by " + platformId);
            }

            @Override
            public void onFailure() {
                outcomes.add("failed");
            }
        });
        loader.loadAdData();
        MainLooper.idleUntil(() -> !outcomes.isEmpty(), 10000, 50);
        // A condition that never holds just keeps the looper running for a further short span, so
        // a second callback arriving after the first is caught by the exact-list assertion below.
        MainLooper.idleUntil(() -> false, 300, 50);
        assertEquals("no platform fills here", List.of("failed"), outcomes);
        // Each asked platform is expected to leave platforms, so whatever remains after the
        // failure must have a ratio of 0.
        for (AdConfig2 left : loader.platforms) assertEquals("only a platform with no share is never tried", 0, left.getRatio());
    }
}
