/*
 * Checks through Robolectric how NullSchoolView builds the address its WebView loads. The address
 * comes from the place's coordinates. Clicking the PM2.5 button swaps only the overlay segment.
 * Clicking the next button puts the following UTC hour into the address.
 */
package com.valdavia.weatherlibrary.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;

import com.lantatix.fineadscreensdk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

import weather.data.PlaceData;

/** The air-flow map: it opens on the current PM10 flow over the place, switches to PM2.5 keeping the view, and steps by the hour in UTC. */
@RunWith(RobolectricTestRunner.class)
public class NullSchoolViewTest {

    @Test
    public void overlayAndHourStepsGoIntoTheMapsAddress() {
        TimeZone zone = TimeZone.getDefault();
        // The default zone is moved to Seoul, so the last check passes only if the view takes the
        // hour in UTC and not in the default zone.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Seoul"));
        try {
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            PlaceData seoul = new PlaceData();
            seoul.setLatitude(37.5636);
            seoul.setLongitude(126.9976);
            seoul.setTimezone("Asia/Seoul");
            NullSchoolView view = new NullSchoolView(activity, true, seoul);
            activity.setContentView(view);
            // Running the main looper lets work the view posted there reach the WebView before the
            // shadow is asked for the last URL.
            ShadowLooper.idleMainLooper();
            WebView page = view.webView;
            // Longitude comes before latitude, each to two decimals: 126.9976 gives 127.00 and
            // 37.5636 gives 37.56.
            assertEquals("https://earth.nullschool.net/#current/particulates/surface/level/overlay=pm10/orthographic=127.00,37.56,633",
                    shadowOf(page).getLastLoadedUrl());

            view.findViewById(R.id.nullschool_type_pm2_5_btn).performClick();
            // Only the overlay segment differs, and the orthographic part is the same, so the view
            // position is kept across the switch.
            assertTrue(shadowOf(page).getLastLoadedUrl().endsWith("overlay=pm2.5/orthographic=127.00,37.56,633"));

            // The expected hour is now plus one hour in UTC, written as year/month/day/hour with
            // 00 after it and then Z.
            Calendar next = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
            next.add(Calendar.HOUR_OF_DAY, 1);
            SimpleDateFormat utc = new SimpleDateFormat("yyyy/MM/dd/HH00", Locale.US);
            utc.setTimeZone(TimeZone.getTimeZone("UTC"));
            view.findViewById(R.id.controller_next_btn).performClick();
            // The loaded URL is the assertion message, so a failure prints what the view actually
            // loaded.
            assertTrue(shadowOf(page).getLastLoadedUrl(), shadowOf(page).getLastLoadedUrl().contains("/#" + utc.format(next.getTime()) + "Z/"));
        } finally {
            // Restoring the saved zone in finally keeps the change from reaching later tests in
            // the same JVM.
            TimeZone.setDefault(zone);
        }
    }
}
