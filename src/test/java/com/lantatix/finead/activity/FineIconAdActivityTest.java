/*
 * Checks that FineIconAdActivity closes itself when its icon ad fails to load. The test starts it
 * the way the app would, then builds that same intent into a Robolectric activity. It then drives
 * the main looper until the activity is finishing.
 */
package com.lantatix.finead.activity;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.airbnb.lottie.LottieAnimationView;
import com.lantatix.finead.config.FineADConfig;
import com.lantatix.fineadscreensdk.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;
import testsupport.MainLooper;

/** The icon-ad screen syncs the config, asks for its ad and closes itself when none loads. */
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
        // startActivity only queues an intent; the test takes that intent back out so the activity
        // is built with exactly the extras the app would send.
        FineIconAdActivity.startActivity(RuntimeEnvironment.getApplication(), null);
        Intent started = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // setup runs the lifecycle through resume, which starts the config sync and the ad
        // request.
        FineIconAdActivity activity = Robolectric.buildActivity(FineIconAdActivity.class, started).setup().get();

        // The screen closes on a loop of its endless placeholder animation once the ad has failed.
        // Robolectric plays endless animators only twice (one repeat), which can pass before the
        // failure is in; the placeholder is then played again, as the endless loop would go on.
        LottieAnimationView placeholder = activity.findViewById(R.id.lav_ad);
        MainLooper.idleUntil(() -> {
            // Replays the placeholder once its composition has loaded and it has stopped, so there
            // is always another loop end on which to check for the failure.
            if (placeholder.getComposition() != null && !placeholder.isAnimating()) placeholder.playAnimation();
            return activity.isFinishing();
        }, 20000, 100);
        // Fails here if 20 seconds pass without the activity finishing.
        assertTrue(activity.isFinishing());
    }
}
