package com.fennera.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.fennera.manager.SpManager;
import com.fennera.sdk.callback.iFenneraInterstitialAdCallback;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** J91: the Fennera interstitial as FenneraLoader builds it. */
@RunWith(RobolectricTestRunner.class)
public class InterstitialDialogTest {

    private final List<String> results = Collections.synchronizedList(new ArrayList<>());

    @After
    public void clearServer() {
        System.clearProperty("fennera.server");
    }

    private InterstitialDialog buildDialog(Activity activity) {
        new FenneraSDK(activity, "media");
        InterstitialDialog dialog = new InterstitialDialog(activity)
                .setType(Key.INTERSTITIAL_TYPE.NORMAL).setUnitId("unit").build();
        dialog.setAdListener(new iFenneraInterstitialAdCallback() {
            @Override public void onOpened() { results.add("opened"); }
            @Override public void onLoadedAdInfo(boolean ok, String message) { results.add(ok + ":" + message); }
            @Override public void onClickEvent(Key.INTERSTITIAL_KEYCODE keycode) { results.add("click"); }
            @Override public void onClosed() { results.add("closed"); }
        });
        return dialog;
    }

    @Test
    public void unreachableAdServerIsReportedOnceAsAFailedLoad() throws Exception {
        System.setProperty("fennera.server", "http://127.0.0.1:9");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        InterstitialDialog dialog = buildDialog(activity);
        dialog.loadAd();

        long end = System.currentTimeMillis() + 10000;
        while (results.isEmpty() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        assertEquals(1, results.size());
        assertTrue(results.get(0).startsWith("false:"));
        assertFalse(dialog.isShowing());
        assertFalse(dialog.isLoaded());
    }

    @Test
    public void kidsAgeGetsNoFillWithoutARequest() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SpManager.setBoolean(activity, "Key.AGE_LEVEL_KIDS", true);
        buildDialog(activity).loadAd();
        assertEquals("[false:No fill]", results.toString());
    }
}
