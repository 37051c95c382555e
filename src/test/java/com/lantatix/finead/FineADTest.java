package com.lantatix.finead;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;

import com.lantatix.finead.config.FineADConfig;
import com.lantatix.finead.data.FineADData;
import com.lantatix.finead.data.FineADError;
import com.lantatix.finead.data.FineADFormat;
import com.lantatix.finead.data.FineADRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import standin.StandInServer;
import testsupport.MainLooper;

/** The ad config sync and the waterfall against the stand-in ad servers. */
@RunWith(RobolectricTestRunner.class)
public class FineADTest {

    private StandInServer server;
    /**
     * Synchronized because network callbacks may append while the main thread polls the list's
     * size.
     */
    private final List<String> events = Collections.synchronizedList(new ArrayList<>());

    @Before
    public void startServer() throws Exception {
        FineADConfig.instance = null;   // the stored config is kept per process; each test is a fresh one
        server = StandInServer.start(StandInServer.defaultDataDir());
        server.pointAppAtMe();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Polls the main looper every 50 ms until at least count events have arrived or the time runs
     * out.
     */
    private void waitFor(int count, long millis) throws InterruptedException {
        MainLooper.idleUntil(() -> events.size() >= count, millis, 50);
    }

    private void syncConfig() throws InterruptedException {
        // initialize reports success or failure through the callback, which is recorded as
        // "config:true" or "config:false".
        FineAD.initialize(RuntimeEnvironment.getApplication(), ok -> events.add("config:" + ok));
        waitFor(1, 10000);
    }

    @Test
    public void configIsFetchedStoredAndKeptForItsTerm() throws Exception {
        syncConfig();
        assertEquals("[config:true]", events.toString());
        FineADConfig config = FineADConfig.getInstance(RuntimeEnvironment.getApplication());
        assertNotNull(config.getADConfig("banner"));
        assertEquals("3", config.getConfigVersion());
        // The refresh term is in milliseconds: 3600 × 1000 is one hour.
        assertEquals(3600 * 1000L, config.getConfigUpdateTerm());

        events.clear();
        // A second sync within the term must still report success.
        syncConfig();
        assertEquals("[config:true]", events.toString());
        // Still one request in total, so the second sync used the stored config instead of
        // fetching it again.
        assertEquals(1, server.adConfig.requests.get());
    }

    @Test
    public void chainOfTwoPlatformsFailsOverToItsEndWithOneFailure() throws Exception {
        syncConfig();
        events.clear();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FineADRequest request = new FineADRequest.Builder().setADPlacement("banner").setADFormat(FineADFormat.BANNER).build();
        // Loads the "banner" placement through the full chain, which tries each configured
        // platform in turn.
        new FineAD.Builder(activity).setADRequest(request).build().load(new FineADListener.SimpleFineADListener() {
            @Override public void onADFailed(FineADError error) { events.add("failed"); }
            @Override public void onADLoaded(FineADData data) { events.add("loaded"); }
        });
        waitFor(1, 20000);
        // Keeps running main-looper tasks for ten more seconds, so a late second callback would
        // show up as an extra event.
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);

        // Exactly one failure means the listener is called once for the whole chain, not once per
        // platform.
        assertEquals("[failed]", events.toString());
    }

    /** The wide placement falls over to FineWords, whose web banner asks its server. */
    @Test
    public void widePlacementReachesFineWords() throws Exception {
        syncConfig();
        events.clear();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // setADSize(1) asks for the placement's wider banner size.
        FineADRequest request = new FineADRequest.Builder().setADPlacement("wide").setADFormat(FineADFormat.BANNER).setADSize(1).build();
        new FineAD.Builder(activity).setADRequest(request).build().load(new FineADListener.SimpleFineADListener() {
            @Override public void onADFailed(FineADError error) { events.add("failed"); }
        });
        waitFor(1, 20000);
        assertEquals("[failed]", events.toString());
        // The FineWords host got exactly one request, so the chain reached that platform before
        // reporting failure.
        assertEquals(1, server.adHost.requests.get("finewords").get());
    }
}
