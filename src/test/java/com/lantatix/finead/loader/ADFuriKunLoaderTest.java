/*
 * Checks that the ADFURIKUN loader, made through FineADLoader.createLoader, turns a no-fill banner
 * into FineAD's no-ads error. The listener records every error, and one main-looper pass delivers
 * the callback.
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

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/** An Adfurikun banner that the network can't fill is reported with its described error. */
@RunWith(RobolectricTestRunner.class)
public class ADFuriKunLoaderTest {

    @Test
    public void noFillIsReportedWithTheDescribedAdfurikunError() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        JsonObject settings = new JsonObject();
        // The settings hold only an app id, which is enough for createLoader to build this loader.
        settings.addProperty("app_id", "app");
        FineADLoader loader = FineADLoader.createLoader(activity, settings, FineADPlatform.ADFURIKUN);
        // createLoader picks the loader class from the platform code.
        assertTrue(loader instanceof ADFuriKunLoader);

        final List<FineADError> errors = new ArrayList<>();
        loader.load(new FineADRequest.Builder().setADPlacement("banner").setADFormat(FineADFormat.BANNER).build(),
                new FineADListener.SimpleFineADListener() {
                    @Override public void onADFailed(FineADError error) { errors.add(error); }
                });
        // Runs the posted main-looper tasks so the failure callback is delivered before the
        // checks.
        ShadowLooper.idleMainLooper();

        // Exactly one error, so the no-fill is reported once.
        assertEquals(1, errors.size());
        assertEquals(FineADError.ERROR_NO_ADS, errors.get(0).getErrorCode());
        // The message must end with a number, a colon and "NO_AD"; on mismatch the assertion
        // prints the actual message.
        assertTrue(errors.get(0).getErrorMessage(), errors.get(0).getErrorMessage().matches(".*\\d+: NO_AD"));
    }
}
