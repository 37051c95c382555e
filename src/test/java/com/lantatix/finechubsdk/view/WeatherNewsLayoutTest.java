/*
 * Starts the hub, builds the weather strip in a bare activity, and records each success or failure
 * callback into a list. It starts the load with setData and waits for the first callback. It then
 * checks for a single success, three weather items, and an adapter showing all three.
 */
package com.lantatix.finechubsdk.view;

import static org.junit.Assert.assertEquals;

import android.graphics.Color;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import app.listener.CategoryNewsListener;
import model.NewsItem;
import testsupport.MainLooper;
import testsupport.SharedStandIn;

/** The weather news strip shows the news server's weather articles and reports success. */
@RunWith(RobolectricTestRunner.class)
public class WeatherNewsLayoutTest {

    @Test
    public void stripShowsTheWeatherArticles() throws Exception {
        SharedStandIn.hubStarted(RuntimeEnvironment.getApplication());
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        List<String> results = new ArrayList<>();

        WeatherNewsLayout strip = new WeatherNewsLayout(activity);
        // Each callback appends its kind, so the list shows both which callbacks came and how
        // many.
        strip.setOnCHubResponseListener(new CategoryNewsListener() {
            @Override
            public void onSuccess() {
                results.add("success");
            }

            @Override
            public void onFailure() {
                results.add("failure");
            }
        });
        // The listener is set first, so it is in place when the load that setData starts reports
        // back.
        strip.setData(Color.BLACK, Color.GRAY, Color.GRAY);
        // The wait ends on the first callback of either kind, polling every 50 ms for up to 10 s.
        MainLooper.idleUntil(() -> !results.isEmpty(), 10000, 50);

        // Comparing the list's string form checks for exactly one success and no failure in one
        // step.
        assertEquals("[success]", results.toString());
        assertEquals(3, strip.newsItems.size());
        // Every item held by the strip has the contents type "weather".
        for (NewsItem item : strip.newsItems) assertEquals("weather", item.getContentsType());
        // The adapter shows all three items, matching newsItems.
        assertEquals(3, strip.recyclerView.getAdapter().getItemCount());
    }
}
