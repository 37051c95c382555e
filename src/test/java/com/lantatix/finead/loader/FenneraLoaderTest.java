/*
 * Checks the FENNERA interstitial loader when the ad server cannot be reached, and when the
 * kids-age flag is set. It also checks that an unknown platform code gets no loader.
 * loadInterstitial builds the loader and starts the load. Results go into a synchronized list, and
 * waitForResult runs the main looper until one arrives.
 */
package com.lantatix.finead.loader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.fennera.manager.SpManager;
import com.google.gson.JsonObject;
import com.lantatix.finead.FineADListener;
import com.lantatix.finead.data.FineADError;
import com.lantatix.finead.data.FineADFormat;
import com.lantatix.finead.data.FineADPlatform;
import com.lantatix.finead.data.FineADRequest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;
import testsupport.MainLooper;

/** The Fennera interstitial, through the loader the chain makes for platform "fennera". */
@RunWith(RobolectricTestRunner.class)
public class FenneraLoaderTest {

    /**
     * Synchronized because the result may be added from a background thread while the main thread
     * polls.
     */
    private final List<String> results = Collections.synchronizedList(new ArrayList<>());

    @After
    public void clearServer() {
        // Removes the server override after each test, so tests that don't set it use the SDK's
        // default address.
        System.clearProperty("fennera.server");
    }

    /**
     * Both a unit id and a media code are supplied, and the placement is requested as an
     * interstitial.
     */
    private FineADLoader loadInterstitial(Activity activity) {
        JsonObject settings = new JsonObject();
        settings.addProperty("unit_id", "unit");
        settings.addProperty("media_code", "media");
        FineADLoader loader = FineADLoader.createLoader(activity, settings, FineADPlatform.FENNERA);
        FineADRequest request = new FineADRequest.Builder().setADPlacement("interstitial")
                .setADFormat(FineADFormat.INTERSTITIAL).build();
        loader.load(request, new FineADListener.SimpleFineADListener() {
            // The error code is recorded with each failure, so the tests can compare it exactly.
            @Override public void onADFailed(FineADError error) { results.add("failed:" + error.getErrorCode()); }
            @Override public void onADLoaded(com.lantatix.finead.data.FineADData data) { results.add("loaded"); }
        });
        return loader;
    }

    private void waitForResult() throws InterruptedException {
        // Polls every 20 ms, for at most 10 seconds, until a result arrives.
        MainLooper.idleUntil(() -> !results.isEmpty(), 10000, 20);
        // Runs a further 20 ms of main-looper time, so a duplicate callback would show up as a
        // second entry.
        ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
    }

    @Test
    public void unreachableAdServerFailsTheLoadOnce() throws Exception {
        // Points the Fennera SDK at a loopback address through a system property; the test expects
        // the request there to fail.
        System.setProperty("fennera.server", "http://127.0.0.1:9");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FineADLoader loader = loadInterstitial(activity);
        assertTrue(loader instanceof FenneraLoader);

        waitForResult();
        // A connection failure is reported as no ads, and only once.
        assertEquals("[failed:" + FineADError.ERROR_NO_ADS + "]", results.toString());
    }

    @Test
    public void kidsAgeGetsNoFillWithoutARequest() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Sets the stored kids-age flag before loading.
        SpManager.setBoolean(activity, "Key.AGE_LEVEL_KIDS", true);
        loadInterstitial(activity);
        waitForResult();
        assertEquals(1, results.size());
        // Only the fact of a failure is checked here, not its code.
        assertTrue(results.get(0).startsWith("failed:"));
    }

    @Test
    public void unknownPlatformCodeHasNoLoader() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // createLoader returns null for an unknown code rather than throwing, so the chain must be
        // ready for a missing loader.
        assertEquals(null, FineADLoader.createLoader(activity, new JsonObject(), "no_such_network"));
    }
}
