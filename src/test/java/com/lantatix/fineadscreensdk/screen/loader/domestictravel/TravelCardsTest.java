/*
 * Robolectric tests drive the domestic-trip category's ScreenContentsLoader the way the lock
 * screen does: prepareContents reports a status code through a callback, then setView builds the
 * card pager into a plain LinearLayout. Because the loader fills the pager only after its fetch
 * returns, each test runs the main looper until the adapter or a further callback code appears.
 * The cards are then read back from the shared TravelDataStore and from the laid-out pager pages.
 * Each test must reset that store and write the app config in @Before before any loader is
 * created.
 */
package com.lantatix.fineadscreensdk.screen.loader.domestictravel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.lantatix.fineadscreensdk.R;
import com.lantatix.fineadscreensdk.config.ConfigManager;
import com.lantatix.fineadscreensdk.config.Constants;
import com.lantatix.fineadscreensdk.screen.loader.ScreenContentsLoader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import category.CategoryManager;
import testsupport.MainLooper;
import testsupport.SharedStandIn;
import travel.DomesticTravelData;
import travel.TravelDataStore;

/** The travel category's loader keeps the tourism service's places and running festivals and pages them as cards with their overview. */
@RunWith(RobolectricTestRunner.class)
public class TravelCardsTest {
    private AppCompatActivity activity;

    @Before
    public void configured() throws Exception {
        // Nulls the shared store so this test does not reuse cards or details cached by an earlier
        // one.
        TravelDataStore.instance = null;
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // Must run before the loader is made: the first test's prepare code of 1 rests on this
        // config holding a service key, and the second test edits the config string it writes.
        SharedStandIn.appConfigured(activity);
    }

    @Test
    public void placesAndRunningFestivalsBecomeCards() throws Exception {
        ScreenContentsLoader loader = new CategoryManager(activity).getScreenContentsLoader(Constants.CONTENTS_CATEGORY_DOMESTIC_TRIP);
        // A one-slot array, because the lambda cannot assign a local variable; it keeps the last
        // code reported.
        int[] prepared = {0};
        loader.prepareContents(code -> prepared[0] = code);
        assertEquals("the config gives a service key", 1, prepared[0]);
        LinearLayout screen = new LinearLayout(activity);
        // The container is attached to the activity before setView, so the pager the loader puts
        // into it can then be found by id.
        activity.setContentView(screen);
        loader.setView(screen);
        ViewPager pager = screen.findViewById(R.id.pager_domestic_travel_layout);
        // The adapter is set only once the fetched places arrive, so the looper is run until then
        // or until the 10000 limit passes, polling every 20.
        MainLooper.idleUntil(() -> pager.getAdapter() != null, 10000, 20);

        List<String> titles = new ArrayList<String>();
        for (DomesticTravelData card : TravelDataStore.getInstance(activity).getDomesticTravelData()) titles.add(card.getTitle());
        // 12 is derived as two places for each of the five kinds (10) plus the two festivals
        // running in the coming month.
        assertEquals("two of each of the five kinds and the two festivals of the coming month: " + titles, 12, titles.size());
        assertTrue(titles.contains("Winter Lights Festival") && titles.contains("Snow Sculpture Fair") && !titles.contains("Autumn Leaves Fair"));
        // The kinds are interleaved, so the first card is the first kind's first place rather than
        // a whole kind in a row.
        assertEquals("the kinds take turns", "Riverside Palace Garden", titles.get(0));

        // Pages exist as pager children only after a measure and layout pass at a fixed 1080 by
        // 1500.
        pager.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1500, View.MeasureSpec.EXACTLY));
        pager.layout(0, 0, 1080, 1500);
        TextView overview = null;
        // Children are searched by title because their order need not follow their page positions.
        for (int i = 0; i < pager.getChildCount(); i++) {
            TextView title = pager.getChildAt(i).findViewById(R.id.tv_pager_domestic_travel_title);
            if (title != null && title.getText().toString().equals("Riverside Palace Garden")) {
                overview = pager.getChildAt(i).findViewById(R.id.tv_pager_domestic_travel_description);
            }
        }
        // A final copy, since the lambda below cannot capture the reassigned overview variable.
        TextView firstOverview = overview;
        // The overview is filled by a separate detail request, so it starts empty and is waited
        // for.
        MainLooper.idleUntil(() -> firstOverview.getText().length() > 0, 10000, 20);
        assertEquals("A royal garden of ponds and pavilions by the river, open every day but Tuesday.", overview.getText().toString());
        // The detail text is also stored under the card's id, 1201, for reuse.
        assertEquals("kept for the next time", overview.getText().toString(), TravelDataStore.getInstance(activity).getDetailCommonData(1201));
        assertEquals(View.VISIBLE, pager.getVisibility());
    }

    @Test
    public void aRefusedServiceKeyEndsInAFailedCard() throws Exception {
        String config = ConfigManager.getInstance(activity).getContentsConfig(Constants.CONTENTS_CATEGORY_DOMESTIC_TRIP);
        // Swapping the key in the stored config string makes the service refuse every request.
        ConfigManager.getInstance(activity).setContentsConfig(Constants.CONTENTS_CATEGORY_DOMESTIC_TRIP, config.replace("standin-tourism-key", "expired-key"));
        ScreenContentsLoader loader = new CategoryManager(activity).getScreenContentsLoader(Constants.CONTENTS_CATEGORY_DOMESTIC_TRIP);
        // A list, unlike the array above, keeps every code in the order reported.
        List<Integer> prepared = new ArrayList<Integer>();
        loader.prepareContents(prepared::add);
        LinearLayout screen = new LinearLayout(activity);
        activity.setContentView(screen);
        loader.setView(screen);
        // The longer 15000 limit leaves time for the retries before the failure code arrives.
        MainLooper.idleUntil(() -> prepared.size() > 1, 15000, 20);

        // 1 is reported at prepare time, 999 only after the retries are spent.
        assertEquals("ready, then failed once the retries are spent", List.of(1, 999), prepared);
        assertEquals(0, TravelDataStore.getInstance(activity).getDomesticTravelData().size());
    }
}
