/*
 * Exercises the study list that BravolorStudyProvider keeps over the content loaded by
 * BravolorContentsLoader.initDatabase. Each test starts from a rebuilt list table and an emptied
 * shown list. restore undoes whatever a test changes: category 19 is checked again, item 200 is
 * removed, repeat mode is turned off, the repeat list is emptied and the list is rebuilt. Any
 * change to the items, the categories or the mode shows in the list only after createListTable.
 */
package bravolor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.lantatix.fineadscreensdk.model.BravolorModel;
import com.lantatix.fineadscreensdk.model.CommonCategoryModel;
import com.lantatix.fineadscreensdk.screen.loader.bravolor.BravolorContentsLoader;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/** The study database's rules (SdkDatabaseHelper through the content's provider): display order, new items, reading order, repeat list. */
@RunWith(RobolectricTestRunner.class)
public class StudyListRulesTest {
    /**
     * Set anew before every test in shippedContent and used by the tests and by restore.
     */
    private BravolorStudyProvider provider;

    @Before
    public void shippedContent() {
        Context app = RuntimeEnvironment.getApplication();
        new BravolorContentsLoader(app).initDatabase();
        provider = BravolorStudyProvider.getInstance(app);
        provider.deleteShownList();
        provider.createListTable();
    }

    @After
    public void restore() {
        CommonCategoryModel capitals = provider.getCategorySetting(19);
        capitals.setChecked(true);
        provider.setCategory(capitals);
        provider.delete(List.of(200));
        provider.setIsRepeatMode(false);
        provider.deleteRepeatList();
        provider.deleteShownList();
        provider.createListTable();
    }

    @Test
    public void newItemsComeFirstAndUncheckedCategoriesStayOut() {
        BravolorModel fresh = new BravolorModel();
        fresh.id = 200;
        fresh.no = 200;
        fresh.categoryId = 2;
        // Today's date in the yyyy-MM-dd form, which is what makes item 200 count as new.
        fresh.date = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        fresh.title = "마부작침";
        provider.insertOrUpdate(List.of(fresh));
        CommonCategoryModel capitals = provider.getCategorySetting(19);
        capitals.setChecked(false);
        provider.setCategory(capitals);
        // The list is rebuilt after the insert and the category change, so that both take effect
        // in it.
        provider.createListTable();

        List<Integer> ids = displayList();
        assertEquals("the new item, then the older ones by their number", List.of(200, 1, 2, 3, 4, 5), ids);
        // the notification's new items go round
        assertEquals(1, provider.getNewListSize());
        // With one new item, asking twice gives the same id, so the new-item pointer wraps round
        // to the start.
        assertEquals(200, provider.getNewDataId());
        assertEquals(200, provider.getNewDataId());
    }

    @Test
    public void readingTheLastItemStartsTheOrderOver() {
        int size = provider.getListSize();
        // For a list of ten items: reading position 8 makes 9 the next start. Reading 9, the last,
        // makes the next start 0 and marks the list to be built again.
        provider.setOrder(size - 2);
        assertEquals("the next start is the last item", size - 1, provider.getOrder());
        assertTrue(provider.isContainToList(provider.getIdFromPosition(size - 2)));
        provider.setOrder(size - 1);
        assertEquals(0, provider.getOrder());
        assertTrue("the list is built again", provider.isChangedList());
        assertTrue(provider.isSeeingAll());
    }

    @Test
    public void repeatModeListsOnlyTheChosenItems() {
        // Of items 4, 6 and 8, the positions 0 and 2 are chosen. Repeat mode therefore lists 4 and
        // 8, and 6 is not in the list.
        provider.insertRepeatList(List.of(4, 6, 8), List.of(0, 2));
        provider.setIsRepeatMode(true);
        provider.createListTable();
        assertEquals(List.of(4, 8), displayList());
        assertFalse(provider.isContainToList(6));
    }

    /**
     * Reads the built list one position at a time, so the result shows its display order.
     */
    private List<Integer> displayList() {
        List<Integer> ids = new ArrayList<>();
        for (int position = 0; position < provider.getListSize(); position++) ids.add(provider.getIdFromPosition(position));
        return ids;
    }
}
