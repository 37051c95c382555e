package com.lantatix.finead.activity;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.lantatix.finead.config.FineADConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;
import testsupport.MainLooper;

/** J82: the icon-ad screen syncs the config, asks for its ad and closes itself when none loads. */
@RunWith(RobolectricTestRunner.class)
public class FineIconAdActivityTest {

    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        server = StandInServer.start(StandInServer.defaultDataDir());
        server.pointAppAtMe();
        FineADConfig.instance = null;   // the stored config is kept per process; each test is a fresh one
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void closesWhenTheIconAdFails() throws InterruptedException {
        FineIconAdActivity.startActivity(RuntimeEnvironment.getApplication(), null);
        Intent started = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        FineIconAdActivity activity = Robolectric.buildActivity(FineIconAdActivity.class, started).setup().get();

        // The screen closes on a loop of its endless placeholder animation, which Robolectric plays
        // only twice (it makes endless animators repeat once): the looper's clock stands still until
        // the config is in and the ad has been asked for, so the failure is known by that loop.
        FineADConfig config = FineADConfig.getInstance(activity);
        MainLooper.idleUntil(() -> config.getConfigUpdateDate() > 0, 10000, 0);
        MainLooper.idleUntil(() -> false, 500, 0);
        MainLooper.idleUntil(() -> activity.isFinishing(), 20000, 100);
        assertTrue(activity.isFinishing());
    }
}
