/*
 * Builds CHubActivity on the feeds set up by SharedStandIn.hubStarted and reads the view type at
 * each adapter position. Both tests poll until the adapter holds at least five items. The second
 * test runs with the en-rKR qualifier and also checks that the ad host saw a request keyed
 * finewords.
 */
package com.lantatix.finechubsdk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import testsupport.MainLooper;
import testsupport.SharedStandIn;

/** The legacy hub list fills from the stand-in's news and app feeds, also in Korea, where FineWords is asked too. */
@RunWith(RobolectricTestRunner.class)
public class CHubActivityTest {

    @Test
    public void listShowsSearchBarLargeCardAndGrid() throws Exception {
        // Prepares the feeds before the activity exists, since loading starts as soon as it is set
        // up.
        SharedStandIn.hubStarted(RuntimeEnvironment.getApplication());
        Context context = RuntimeEnvironment.getApplication();

        // setup runs the activity from create through resume, which starts the loading.
        ActivityController<CHubActivity> controller = Robolectric.buildActivity(CHubActivity.class).setup();
        RecyclerView list = controller.get().listView;
        // Items arrive as the feeds answer, so the test waits for five instead of reading at once.
        MainLooper.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= 5, 15000, 50);
        List<Integer> types = new ArrayList<>();
        // Collects every position's type, so the order of the sections is checked and not just the
        // count.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) types.add(list.getAdapter().getItemViewType(i));
        // search bar, first news as a large card, the banner row (no fill: FineAD's placeholder), the grid, the app strip
        assertEquals("[0, 1, 1, 3, 2]", types.toString());
    }

    /** In Korea the list also asks FineWords for its CPC row; an answer without ads lets the list show. */
    @Test
    @Config(qualifiers = "en-rKR")
    public void listShowsInKoreaWhenFineWordsHasNoAds() throws Exception {
        SharedStandIn.hubStarted(RuntimeEnvironment.getApplication());
        ActivityController<CHubActivity> controller = Robolectric.buildActivity(CHubActivity.class).setup();
        RecyclerView list = controller.get().listView;
        MainLooper.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= 5, 15000, 50);
        // requests is keyed by host name, so this key shows the extra request was made.
        assertTrue("FineWords was asked", SharedStandIn.get().adHost.requests.containsKey("finewords"));
        // An answer with no ads adds no row, so the count stays at five.
        assertEquals("the search bar, the large card, the banner row, the grid and the app strip", 5, list.getAdapter().getItemCount());
    }
}
