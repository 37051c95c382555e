/*
 * Checks that the ADMOB loader maps its no-fill banner error to FineAD's ERROR_NO_ADS. The loader
 * is made through createLoader and given an on-screen FineADView as its container. A single pass
 * of the main looper delivers the failure to the recording listener.
 */
package com.lantatix.finead.loader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.google.gson.JsonObject;
import com.lantatix.finead.FineADListener;
import com.lantatix.finead.data.FineADError;
import com.lantatix.finead.data.FineADFormat;
import com.lantatix.finead.data.FineADPlatform;
import com.lantatix.finead.data.FineADRequest;
import com.lantatix.finead.view.FineADView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/** AdMob's error codes map onto FineAD's: a banner with no fill (AdMob 3) fails with ERROR_NO_ADS. */
@RunWith(RobolectricTestRunner.class)
public class AdMobLoaderTest {

    @Test
    public void noFillMapsToNoAds() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        JsonObject settings = new JsonObject();
        // A unit id is the only setting given.
        settings.addProperty("unit_id", "unit");
        FineADLoader loader = FineADLoader.createLoader(activity, settings, FineADPlatform.ADMOB);
        // The loader type is chosen from the platform code, not from the settings.
        assertTrue(loader instanceof AdMobLoader);

        FineADView container = new FineADView(activity);
        // The container is set as the content view, so it is attached to a window when the banner
        // goes into it.
        activity.setContentView(container);

        final List<FineADError> errors = new ArrayList<>();
        loader.load(new FineADRequest.Builder().setADPlacement("banner").setADFormat(FineADFormat.BANNER)
                        .setADContainer(container).build(),
                new FineADListener.SimpleFineADListener() {
                    @Override public void onADFailed(FineADError error) { errors.add(error); }
                });
        // Delivers the failure that the load posted to the main looper.
        ShadowLooper.idleMainLooper();

        // One error only: the failure must not be reported more than once.
        assertEquals(1, errors.size());
        // The platform's no-fill code becomes FineAD's no-ads code rather than a generic error.
        assertEquals(FineADError.ERROR_NO_ADS, errors.get(0).getErrorCode());
    }
}
