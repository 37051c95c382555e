/*
 * Checks that FineADRecyclerLoader first gives a row a placeholder view, then an icon ad when no
 * native ad loads. Each callback adds its view, or null on failure, to rows. The test waits for
 * two entries and inspects both views by resource name.
 */
package com.lantatix.finead.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import androidx.appcompat.app.AppCompatActivity;

import com.lantatix.common.util.ResourceLoader;
import com.lantatix.finead.FineADListener;
import com.lantatix.finead.data.FineADError;
import com.lantatix.finead.data.FineADRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import testsupport.MainLooper;

/** A list row gets the placeholder at once, then the icon ad when no native ad loads. */
@RunWith(RobolectricTestRunner.class)
public class FineADRecyclerLoaderTest {

    @Test
    public void placeholderThenIconAdFallback() throws InterruptedException {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        FineADRecyclerLoader loader = new FineADRecyclerLoader.Builder(activity)
                .setFineADRequest(new FineADRequest.Builder().setADPlacement("news_native").build())
                .setUseIconAD(true)
                .build();

        final List<FineADView> rows = new ArrayList<>();
        loader.loadFineADView(new FineADListener.SimpleFineADListener() {
            @Override public void onADLoaded(FineADView view) { rows.add(view); }
            // A failure adds null, so a failure in place of a view makes the view checks below
            // fail.
            @Override public void onADFailed(FineADError error) { rows.add(null); }
        });
        // Waits for two callbacks, at most 10 seconds, polling every 50 ms.
        MainLooper.idleUntil(() -> rows.size() >= 2, 10000, 50);

        ResourceLoader rl = ResourceLoader.createInstance(activity);
        assertEquals(2, rows.size());
        // The first row is the placeholder, which has the default icon but no animation view.
        assertNotNull(rl.findViewById(rows.get(0), "ad_default_icon"));
        assertNull(rl.findViewById(rows.get(0), "lav_ad_icon"));
        // The second row is the icon ad, which has the animation view.
        assertNotNull(rl.findViewById(rows.get(1), "lav_ad_icon"));
    }
}
