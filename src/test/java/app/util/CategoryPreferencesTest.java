/*
 * Checks how FontScaleWrapper and NewsDatabase keep the news category preferences. After
 * SharedStandIn.hubStarted, the category list arrives through a callback. Every fetched category
 * counts as enabled until setEnableCategoryList stores a choice. A later insertCategoryList that
 * adds a category keeps that stored choice. The steps depend on their order: fetch, then choose,
 * then replace the list.
 */
package app.util;

import static org.junit.Assert.assertEquals;

import android.content.ContentValues;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import model.CategoryInfo;
import testsupport.MainLooper;
import testsupport.SharedStandIn;

/** Categories come from the news server all enabled; the user's choice then narrows them and outlives a changed list. */
@RunWith(RobolectricTestRunner.class)
public class CategoryPreferencesTest {

    /**
     * Reduces the categories to their ids in list order, so the assertions compare the order as
     * well as the members.
     */
    private static List<String> ids(List<CategoryInfo> categories) {
        List<String> ids = new ArrayList<>();
        for (CategoryInfo category : categories) ids.add(category.getCategoryId());
        return ids;
    }

    @Test
    public void allCategoriesEnabledUntilTheUserChooses() throws Exception {
        SharedStandIn.hubStarted(RuntimeEnvironment.getApplication());
        Context context = RuntimeEnvironment.getApplication();
        List<List<CategoryInfo>> received = new ArrayList<>();

        // The callback comes later, so each delivered list is collected and MainLooper.idleUntil
        // runs the main looper until the first one has arrived.
        FontScaleWrapper.getAllCategoryList(context, received::add);
        MainLooper.idleUntil(() -> !received.isEmpty(), 10000, 50);
        assertEquals(Arrays.asList("home", "education", "science", "weather"), ids(received.get(0)));
        // No choice is stored yet, so all four fetched categories count as enabled.
        assertEquals(4, FontScaleWrapper.getEnableCategoryList(context).size());

        FontScaleWrapper.setEnableCategoryList(context, new ArrayList<>(Arrays.asList("science", "weather")));
        // The stored choice replaces the full list and keeps its own order.
        assertEquals(Arrays.asList("science", "weather"), ids(FontScaleWrapper.getEnableCategoryList(context)));

        // the server's list changes: the new category starts off, the user's choice stays
        ArrayList<ContentValues> changed = new ArrayList<>();
        for (String id : Arrays.asList("home", "education", "science", "weather", "culture")) {
            ContentValues category = new ContentValues();
            category.put("categoryId", id);
            category.put("categoryName", id);
            changed.add(category);
        }
        // Five categories go in, one of them new ("culture"). The stored choice of two still
        // decides, so the new category is not enabled.
        NewsDatabase.createInstance(context).insertCategoryList(changed);
        assertEquals(Arrays.asList("science", "weather"), ids(FontScaleWrapper.getEnableCategoryList(context)));
    }
}
