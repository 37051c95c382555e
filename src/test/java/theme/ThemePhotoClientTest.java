/*
 * Runs ThemePhotoClient's two reloads against the shared server and records each reported outcome.
 * It then snapshots the lists ThemeDataManager holds as strings. The reloads are repeated while
 * the server is stopped, and the lists are compared against those snapshots.
 */
package theme;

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

import testsupport.MainLooper;
import testsupport.SharedStandIn;

/** The photo lists the theme screen shows are stored from the server's answers, and a reload that fails keeps what the last one stored. */
@RunWith(RobolectricTestRunner.class)
public class ThemePhotoClientTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /** The outcomes the client reports, in order. */
    private final List<Boolean> outcomes = new ArrayList<Boolean>();

    private void awaitOutcomes(int count) throws InterruptedException {
        // Waits up to 10 s; the assertEquals afterwards catches both a timeout and extra outcomes.
        MainLooper.idleUntil(() -> outcomes.size() >= count, 10000, 50);
        assertEquals(count, outcomes.size());
    }

    @Test
    public void failedReloadKeepsTheStoredLists() throws Exception {
        SharedStandIn.get();
        ThemePhotoClient client = ThemePhotoClient.getInstance(context);
        ThemeDataManager store = ThemeDataManager.getInstance(context);
        client.reloadPhotoThemeInfo(outcomes::add);
        client.reloadThemeKeywordRankList(outcomes::add);
        awaitOutcomes(2);
        // Both reloads must report true before the stored lists are read.
        assertEquals("both stored", "[true, true]", outcomes.toString());
        // Strings taken now record the content, so the later comparison does not depend on whether
        // the list objects are replaced.
        String stills = store.getRecommendPhotoList().toString();
        String gifs = store.getRecommendGifList().toString();
        String banners = store.getPromotionList().toString();
        String keywords = store.getThemeKeywordRankList().toString();
        assertTrue(stills, stills.contains("sea-sunrise"));
        assertTrue(banners, store.getPromotionList().length() > 0);
        assertTrue(keywords, store.getThemeKeywordRankList().length() > 0);

        SharedStandIn.whileDown(() -> {
            client.reloadPhotoThemeInfo(outcomes::add);
            client.reloadThemeKeywordRankList(outcomes::add);
            // Waiting inside whileDown makes both failures arrive while the server is still
            // stopped, before it is restarted.
            awaitOutcomes(4);
        });
        // Entries 2 and 3 come from the reloads made while the server was down, and both report
        // false.
        assertFalse(outcomes.get(2));
        assertFalse(outcomes.get(3));
        assertEquals(stills, store.getRecommendPhotoList().toString());
        assertEquals(gifs, store.getRecommendGifList().toString());
        assertEquals(banners, store.getPromotionList().toString());
        assertEquals(keywords, store.getThemeKeywordRankList().toString());
    }
}
