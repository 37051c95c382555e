/*
 * Exercises AdConfigManager's stored config and news under Robolectric, building config rows with
 * config() and news JSON with news(). It then checks when the config counts as due and the order
 * in which getFirstScreenNewsDatas mixes the platforms.
 */
package app.hub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;

import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import model.NewsData;

/** The hub store's rules: when the config is due again, and how the platforms' news are mixed. */
@RunWith(RobolectricTestRunner.class)
public class AdConfigManagerTest {

    private static ContentValues config(int term, String newsConfigurations) {
        ContentValues values = new ContentValues();
        values.put("configUpdateTerm", term);
        values.put("newsConfigurations", newsConfigurations);
        return values;
    }

    /**
     * Builds a contents array of titled items; news("a", 2) yields
     * {"contents":[{"title":"a0"},{"title":"a1"}]}.
     */
    private static String news(String prefix, int count) {
        StringBuilder items = new StringBuilder("{\"contents\":[");
        for (int i = 0; i < count; i++) items.append(i == 0 ? "" : ",").append("{\"title\":\"").append(prefix).append(i).append("\"}");
        return items.append("]}").toString();
    }

    @Test
    public void configIsDueWhenBundledOrItsTermHasPassed() {
        AdConfigManager store = AdConfigManager.createInstance(RuntimeEnvironment.getApplication());
        // The true flag marks bundled data, which is due even though its 86400 term has not run
        // out.
        store.insertConfigData(config(86400, "[]"), true);
        assertTrue("bundled data is replaced at the next chance", store.getConfigUpdateTime());
        store.insertConfigData(config(86400, "[]"), false);
        assertFalse(store.getConfigUpdateTime());
        // A term of 0 has passed as soon as it is stored, so the config is due at once.
        store.insertConfigData(config(0, "[]"), false);
        assertTrue(store.getConfigUpdateTime());
    }

    @Test
    public void newsAreMixedByTheirPlatformsRatios() {
        AdConfigManager store = AdConfigManager.createInstance(RuntimeEnvironment.getApplication());
        store.insertConfigData(config(86400, "[{\"newsPlatformId\":\"a\",\"newsConfigurationRatio\":200,\"newsRefreshTerm\":60},"
                + "{\"newsPlatformId\":\"b\",\"newsConfigurationRatio\":100,\"newsRefreshTerm\":60},"
                + "{\"newsPlatformId\":\"c\",\"newsConfigurationRatio\":0,\"newsRefreshTerm\":60}]"), false);
        // Platform a has no stored news yet, so it is due; storing its posts makes the later check
        // report it as not due within its refresh term of 60.
        assertTrue(store.getIsContentUpdateTime("a", true));
        store.insertNewposting(JsonParser.parseString(news("a", 4)).getAsJsonObject(), "a");
        store.insertNewposting(JsonParser.parseString(news("b", 4)).getAsJsonObject(), "b");
        store.insertNewposting(JsonParser.parseString(news("c", 4)).getAsJsonObject(), "c");
        assertFalse(store.getIsContentUpdateTime("a", true));

        List<String> titles = new ArrayList<>();
        // Ratios of 200 and 100 give a two-to-one pattern: a0 a1 b0, then a2 a3 b1. At that point
        // a is used up, so b2 and b3 follow on their own.
        for (NewsData news : store.getFirstScreenNewsDatas()) titles.add(news.getTitle());
        // two of a for each of b while both last; c (ratio 0) is left out
        assertEquals("[a0, a1, b0, a2, a3, b1, b2, b3]", titles.toString());
    }
}
