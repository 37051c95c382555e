/*
 * Drives the contents-hub config refresh. AdConfigManager first holds its bundled config and
 * reports an update as due. FontScaleWrapper.checkContentsHubConfig then fetches from the
 * StandInServer and reports the result through a ConfigListener. The stored config must afterwards
 * carry the server's app ad and news platform, with no update due.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import app.hub.AdConfigManager;
import app.listener.ConfigListener;
import model.AdConfig2;
import standin.StandInServer;
import testsupport.MainLooper;
import testsupport.SharedStandIn;

/** The hub starts on its bundled config, fetches the server's when asked, and stores it. */
@RunWith(RobolectricTestRunner.class)
public class ContentsHubConfigTest {

    @Test
    public void bundledConfigIsReplacedByTheServersAndNotDueAgain() throws Exception {
        StandInServer server = SharedStandIn.hubStarted(RuntimeEnvironment.getApplication());
        Context context = RuntimeEnvironment.getApplication();
        AdConfigManager store = AdConfigManager.createInstance(context);
        // Here getConfigUpdateTime returns true, which marks an update as due.
        assertTrue("the bundled config is only a stopgap", store.getConfigUpdateTime());

        // The callbacks are recorded in the order they run. A failure, or more than one callback,
        // would fail the string comparison below.
        List<String> results = new ArrayList<>();
        FontScaleWrapper.checkContentsHubConfig(context, false, new ConfigListener() {
            @Override
            public void onSuccess() {
                results.add("success");
            }

            @Override
            public void onFailure() {
                results.add("failure");
            }
        });
        MainLooper.idleUntil(() -> !results.isEmpty(), 10000, 50);

        assertEquals("[success]", results.toString());
        ArrayList<AdConfig2> apps = store.getAdConfigData("app");
        assertEquals(1, apps.size());
        // The ad URL contains this server's base URL, which shows that the stored config is the
        // fetched one.
        assertEquals(server.baseUrl() + "/cpi/getRecommendAd", apps.get(0).getUrl());
        assertEquals("newposting", store.getNewsConfigData().get(0).getPlatformId());
        // After a successful fetch, getConfigUpdateTime turns false, so no update is due again.
        assertFalse(store.getConfigUpdateTime());
    }
}
