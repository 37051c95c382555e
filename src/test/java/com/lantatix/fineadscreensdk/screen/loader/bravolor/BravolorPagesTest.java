/*
 * Tests the Bravolor content on its shipped database plus one added entry. It covers the
 * lock-screen pager, the list and details screens, and the category picker reached from
 * ScreenSettingActivity. BravolorStudyProvider is a singleton shared across tests, so a test that
 * adds entries or unchecks categories undoes this at the end. It deletes the added entry or
 * rechecks the category, then rebuilds the display list with createListTable.
 */
package com.lantatix.fineadscreensdk.screen.loader.bravolor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static testsupport.SettingsRows.row;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lantatix.fineadscreensdk.R;
import com.lantatix.fineadscreensdk.activity.ScreenSettingActivity;
import com.lantatix.fineadscreensdk.config.ConfigManager;
import com.lantatix.fineadscreensdk.config.Constants;
import com.lantatix.fineadscreensdk.model.BravolorModel;
import com.lantatix.fineadscreensdk.model.CommonCategoryModel;
import com.lantatix.fineadscreensdk.screen.loader.bravolor.activity.BravolorDetailsActivity;
import com.lantatix.fineadscreensdk.screen.loader.bravolor.activity.BravolorMainActivity;
import com.lantatix.fineadscreensdk.screen.loader.bravolor.fragment.BravolorScreenView;
import com.lantatix.fineadscreensdk.screen.loader.bravolor.view.SwipeViewPager;
import com.lantatix.fineadscreensdk.screen.loader.bravolor.view.androidyoutubeplayer.player.YouTubePlayerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import bravolor.BravolorStudyProvider;
import bravolor.CategoryStore;
import testsupport.LockScreenPages;
import testsupport.SharedStandIn;
import ui.BravolorList;

/** The lock screen's pages of the app's own content, from the shipped database, and its list. */
@RunWith(RobolectricTestRunner.class)
public class BravolorPagesTest {

    @Test
    public void pagesShowTheNewestItemFirstAndMoveOn() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // an item from the content server's changes, dated today, with a video
        BravolorStudyProvider provider = BravolorStudyProvider.getInstance(app);
        // The shipped database is loaded first, so the inserted entry joins its eight.
        new BravolorContentsLoader(app).initDatabase();
        BravolorModel video = new BravolorModel();
        video.id = 100;
        video.no = 100;
        video.categoryId = 1;
        // The entry is dated today, so its page carries the new marker checked below.
        video.date = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        video.title = "무지개는 왜 생길까?";
        video.explain = "햇빛이 물방울 속에서 굴절하고 반사되며 색깔별로 나뉘기 때문이다.";
        video.channel_name = "과학 채널";
        video.url = "https://www.youtube.com/watch?v=rainbow0001";
        video.videoContents = true;
        // insertOrUpdate adds id 100 beside the shipped ids. It is deleted again at the end of the
        // test.
        provider.insertOrUpdate(List.of(video));
        // the user has read to the end, so the pages start over
        provider.setOrder(provider.getListSize() - 1);

        SwipeViewPager pager = LockScreenPages.open(app, Constants.CONTENTS_CATEGORY_BRAVOLOR);

        assertEquals("the eight shipped items and the new one", 9, pager.getAdapter().getCount());
        // Page 0 shows the inserted entry, so the newest item comes first once the pages start
        // over.
        BravolorScreenView first = pager.findViewWithTag(0);
        assertEquals("무지개는 왜 생길까?", text(first, R.id.tv_bravolor_screen_title));
        assertEquals(View.VISIBLE, first.findViewById(R.id.rl_bravolor_screen_new).getVisibility());
        assertEquals("Channel: 과학 채널", text(first, R.id.tv_bravolor_screen_channel_name));
        // The player is given the id from the v parameter of the entry's URL.
        assertEquals("rainbow0001", ((YouTubePlayerView.StandInPlayer) first.youTubePlayer).getVideoId());

        first.findViewById(R.id.iv_bravolor_screen_arrow_right).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(1, pager.getCurrentItem());
        BravolorScreenView second = pager.findViewWithTag(1);
        assertEquals("지구에서 가장 높은 산은?", text(second, R.id.tv_bravolor_screen_title));
        assertEquals("에베레스트산", text(second, R.id.tv_bravolor_screen_title_bottom));
        // the answer stays under its cover until asked for
        assertEquals(View.GONE, second.findViewById(R.id.rl_bravolor_screen_contents).getVisibility());
        second.findViewById(R.id.rl_bravolor_screen_show_explain).performClick();
        assertEquals(View.VISIBLE, second.findViewById(R.id.rl_bravolor_screen_contents).getVisibility());
        // Moving to page 1 saves 2 as the order, one past the page read.
        assertEquals("the next start opens after the page read", 2, provider.getOrder());

        second.findViewById(R.id.rl_bravolor_screen_menu_bookmark).performClick();
        // After the click the bookmark map holds true under key 1.
        assertTrue(provider.getBookmarkHashMap().get(1));

        second.findViewById(R.id.tv_bravolor_screen_title).performClick();
        Intent list = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(BravolorMainActivity.class.getName(), list.getComponent().getClassName());
        // The list is told to open at index 1, the page whose title was tapped.
        assertEquals(1, list.getIntExtra(BravolorMainActivity.EXTRA_LIST_INDEX, -1));
        // the server takes the item back
        provider.delete(List.of(100));
        // createListTable rebuilds the display list without the deleted entry, leaving the
        // nine-to-eight state that later tests expect.
        provider.createListTable();
    }

    /** The list the page's title opens: the display list in order; a row opens its item, whose arrows page on. */
    @Test
    public void theListOpensAnItemAndItsArrowsPageOn() {
        Context app = RuntimeEnvironment.getApplication();
        BravolorStudyProvider provider = BravolorStudyProvider.getInstance(app);
        provider.initDatabase();
        // The provider is prepared directly here, not through the loader, with its user table
        // built from the categories CategoryStore holds.
        provider.createUserTable(CategoryStore.getInstance(app));
        BravolorMainActivity list = Robolectric.buildActivity(BravolorMainActivity.class,
                BravolorMainActivity.getIntent(app, 0, "main", true)).setup().get();
        RecyclerView rows = list.findViewById(R.id.rv_bravolor_list);
        // An explicit measure and layout make the rows exist so they can be read.
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 4000);
        assertEquals(provider.getListSize(), rows.getAdapter().getItemCount());
        View row = rows.getChildAt(3);
        // Row 3's title must match the entry the provider maps to position 3.
        assertEquals(provider.getData(provider.getIdFromPosition(3)).getTitle(), text(row, R.id.tv_bravolor_main_list_title));

        row.performClick();
        // The details screen is started from the list activity, so its intent is read from that
        // activity's shadow.
        Intent details = Shadows.shadowOf(list).getNextStartedActivity();
        assertEquals(BravolorDetailsActivity.class.getName(), details.getComponent().getClassName());
        BravolorDetailsActivity page = Robolectric.buildActivity(BravolorDetailsActivity.class, details).setup().get();
        assertEquals(text(row, R.id.tv_bravolor_main_list_title), text(page.getWindow().getDecorView(), R.id.tv_bravolor_details_title));
        page.findViewById(R.id.iv_bravolor_details_arrow_right).performClick();
        // The right arrow moves the details to position 4, one past the row that opened them.
        assertEquals(provider.getData(provider.getIdFromPosition(4)).getTitle(), text(page.getWindow().getDecorView(), R.id.tv_bravolor_details_title));
    }

    /** The settings' category picker; the pages are built from the checked categories only. */
    @Test
    public void categoriesUncheckedInTheSettingsLeaveThePages() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        SharedStandIn.appConfigured(app);
        // Only the Bravolor category is selected, so the settings list its picker.
        ConfigManager.getInstance(app).setSelectedContentsCategory(new ArrayList<String>(List.of(Constants.CONTENTS_CATEGORY_BRAVOLOR)));
        BravolorContentsLoader loader = new BravolorContentsLoader(app);
        loader.initDatabase();
        ScreenSettingActivity settings = Robolectric.buildActivity(ScreenSettingActivity.class).setup().get();
        row(settings.findViewById(R.id.ll_setting_list), "Categories").performClick();
        BravolorList picker = Robolectric.buildActivity(BravolorList.class, Shadows.shadowOf(settings).getNextStartedActivity()).setup().get();
        LinearLayout categories = picker.findViewById(R.id.ll_bravolor_category_list);
        // Three categories are listed. Unchecking the capitals leaves 5 items in the other two, as
        // the total line shows.
        assertEquals(3, categories.getChildCount());
        row(categories, "세계의 수도").findViewById(R.id.rl_bravolor_category_item).performClick();
        assertEquals("5 items in the checked categories", text(picker.getWindow().getDecorView(), R.id.tv_bravolor_category_total));
        // Saving stores the unchecked category, and prepareContents then builds the pages from the
        // checked categories only.
        picker.findViewById(R.id.bt_bravolor_category_save).performClick();

        int[] pages = {0};
        // The callback records listSize after preparation. A one-element array is used because a
        // lambda cannot assign a local variable.
        loader.prepareContents(result -> pages[0] = loader.listSize);
        assertEquals(5, pages[0]);
        // the capitals come back
        CommonCategoryModel capitals = BravolorStudyProvider.getInstance(app).getCategorySetting(19);
        capitals.setChecked(true);
        BravolorStudyProvider.getInstance(app).setCategory(capitals);
        // The list is rebuilt after the category is rechecked, so later tests see all items again.
        BravolorStudyProvider.getInstance(app).createListTable();
    }

    /**
     * Reads the text of the view with the given id on a page. The cast throws if that id names a
     * view that is not a TextView.
     */
    private static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }
}
