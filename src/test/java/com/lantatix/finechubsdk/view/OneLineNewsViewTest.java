/*
 * Starts the hub and attaches the one-line ticker to an empty FrameLayout in a bare activity, with
 * a callback that collects tapped links. The test waits for the first title to appear. It then
 * advances the main looper's clock by one rolling cycle to make the ticker switch lines. Finally
 * it taps the container and checks the one link handed on.
 */
package com.lantatix.finechubsdk.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.net.Uri;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.ArrayList;
import java.util.List;

import testsupport.MainLooper;
import testsupport.SharedStandIn;

/** The one-line ticker shows line news from the news server, rolls to the next, and hands a tap's link on. */
@RunWith(RobolectricTestRunner.class)
public class OneLineNewsViewTest {

    @Test
    public void showsLineNewsRollsAndHandsTheLinkOn() throws Exception {
        SharedStandIn.hubStarted(RuntimeEnvironment.getApplication());
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        List<Uri> clicked = new ArrayList<>();

        OneLineNewsView ticker = new OneLineNewsView(activity);
        // setNewsView puts the ticker into the container and registers clicked::add as the link
        // callback. The tap at the end goes to the container, not to the ticker itself.
        ticker.setNewsView(container, clicked::add);
        MainLooper.idleUntil(() -> ticker.title1.getText().length() > 0, 10000, 50);

        assertEquals(9, ticker.newsCount);
        String first = ticker.title1.getText().toString();
        // Idling for rollingCycleMillis advances the fake clock by exactly one cycle, which runs
        // the posted roll. showingFirst turning false means the second line is now the one in
        // view.
        ShadowLooper.idleMainLooper(ticker.rollingCycleMillis, TimeUnit.MILLISECONDS);
        assertFalse(ticker.showingFirst);
        // The second line holds a different title, so the roll moved on to another item instead of
        // repeating the first.
        assertNotEquals(first, ticker.title2.getText().toString());

        container.performClick();
        assertEquals(1, clicked.size());
        // The link handed on is an article URL from the served items.
        assertTrue(clicked.get(0).toString().contains("/article/"));
    }
}
