/*
 * Configures the hub, then opens the recommended-app screen and waits for its app list to arrive.
 * It checks the first app's name, lays the list out so a row view exists, taps that row, and
 * compares the started VIEW intent's data with the first item's ad link.
 */
package com.lantatix.finechubsdk.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import testsupport.MainLooper;
import testsupport.SharedStandIn;

import static org.robolectric.Shadows.shadowOf;

/** The recommended apps come from the config's CPI feed; a tap opens the app's ad link. */
@RunWith(RobolectricTestRunner.class)
public class RecommendAppActivityTest {

    @Test
    public void appsFromTheCpiFeedAndATapOpensTheLink() throws Exception {
        // Unlike the feed tests, this uses hubConfigured, since the app list comes from the
        // configuration.
        SharedStandIn.hubConfigured(RuntimeEnvironment.getApplication());

        RecommendAppActivity activity = Robolectric.buildActivity(RecommendAppActivity.class).setup().get();
        // items stays null until the list arrives, so non-null is the wait condition.
        MainLooper.idleUntil(() -> activity.appLayout.items != null, 10000, 50);
        assertEquals(3, activity.appLayout.items.size());
        assertEquals("Word Cards", activity.appLayout.items.get(0).getAppName());

        // measure(0, 0) passes UNSPECIFIED specs. The 1000x1000 layout then gives the RecyclerView
        // room to create the first row that getChildAt(0) returns.
        activity.appLayout.recyclerView.measure(0, 0);
        activity.appLayout.recyclerView.layout(0, 0, 1000, 1000);
        activity.appLayout.recyclerView.getChildAt(0).performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(activity.appLayout.items.get(0).getAdLinkUrl(), opened.getDataString());
    }
}
