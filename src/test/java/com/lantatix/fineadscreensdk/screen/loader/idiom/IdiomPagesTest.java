/*
 * Tests of the idiom screens read the six idioms shipped in IdiomDatabase and compare what the
 * views show with the database's data for the same position. The lock-screen test opens the
 * category's SwipeViewPager through LockScreenPages, finds pages by a tag equal to their position,
 * and checks the per-character list, the arrow and the bookmark toggle. The details test starts
 * IdiomDetailsActivity through its static startActivity, then open() builds the activity from the
 * intent Robolectric recorded, once from the display list and once from search results. Each open
 * consumes one recorded intent, so starts and opens must alternate.
 */
package com.lantatix.fineadscreensdk.screen.loader.idiom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.lantatix.fineadscreensdk.R;
import com.lantatix.fineadscreensdk.config.Constants;
import com.lantatix.fineadscreensdk.model.IdiomModel;
import com.lantatix.fineadscreensdk.screen.loader.bravolor.view.SwipeViewPager;
import com.lantatix.fineadscreensdk.screen.loader.idiom.activity.IdiomDetailsActivity;
import com.lantatix.fineadscreensdk.screen.loader.idiom.fragment.IdiomScreenView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import idiom3.IdiomDatabase;
import idiom3.IdiomSettings;
import testsupport.LockScreenPages;

/** Idioms from the shipped database on the lock screen and in the details pager. */
@RunWith(RobolectricTestRunner.class)
public class IdiomPagesTest {

    @Test
    public void lockScreenPagesShowEachIdiomsCharactersAndMoveOn() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        SwipeViewPager pager = LockScreenPages.open(app, Constants.CONTENTS_CATEGORY_IDIOM);
        IdiomDatabase db = IdiomDatabase.getInstance(app);
        // The pager has one page for each of the six shipped idioms.
        assertEquals(6, pager.getAdapter().getCount());

        int start = pager.getCurrentItem();
        // Pages are tagged with their position, so the current one is found by the current item
        // index.
        IdiomScreenView page = pager.findViewWithTag(start);
        // Positions map to ids through the database, so the expected idiom is looked up the same
        // way the page is.
        IdiomModel shown = db.getData(db.getIdFromPosition(start));
        RecyclerView characters = page.findViewById(R.id.rv_idiom_screen_top);
        // The RecyclerView creates its rows only after a measure and layout pass.
        characters.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        characters.layout(0, 0, 1080, 400);
        // One row for each of the idiom's four characters.
        assertEquals(4, characters.getAdapter().getItemCount());
        View first = characters.getChildAt(0);
        // The first row holds the first character of the sound and of the idiom, and the first of
        // the comma-separated meanings; for a meaning "a,b" it shows "a".
        assertEquals(shown.getSound().substring(0, 1), text(first, R.id.tv_idiom_sound));
        assertEquals(shown.getIdiom().substring(0, 1), text(first, R.id.tv_idiom_chinese));
        assertEquals(shown.getSoundMean().split(",")[0], text(first, R.id.tv_idiom_means));
        // startsWith, because the shown explanation may carry more text after the stored one.
        assertTrue(text(page, R.id.tv_idiom_screen_explain).startsWith(shown.getExplain()));

        page.findViewById(R.id.iv_idiom_screen_arrow_right).performClick();
        // The page change is posted, so the looper is idled before the current item is read.
        ShadowLooper.idleMainLooper();
        assertEquals(start + 1, pager.getCurrentItem());
        IdiomScreenView next = pager.findViewWithTag(start + 1);
        int id = db.getIdFromPosition(start + 1);
        // A missing map entry counts as not bookmarked; Boolean.TRUE.equals turns a null into
        // false.
        boolean marked = Boolean.TRUE.equals(db.getBookmarkHashMap().get(id));
        next.findViewById(R.id.cb_idiom_screen_bookmark).performClick();
        // One tap flips the stored state, so the entry must now be the opposite of before.
        assertEquals(!marked, db.getBookmarkHashMap().get(id));
    }

    @Test
    public void detailsPageThroughTheListAndMarkTheSearchedWord() {
        Context app = RuntimeEnvironment.getApplication();
        IdiomDatabase db = IdiomDatabase.getInstance(app);
        // The details activity is opened directly here, so the database and its user table are
        // prepared first.
        db.initDatabase();
        db.createUserTable(IdiomSettings.getInstance(app));

        // from the display list: pages by position
        IdiomDetailsActivity.startActivity(app, null, null, 2, false, false);
        IdiomDetailsActivity details = open(app);
        ViewPager pager = details.findViewById(R.id.vp_idiom_details);
        assertEquals(6, pager.getAdapter().getCount());
        assertTrue(text(details.getWindow().getDecorView(), R.id.tv_idiom_details_explain).startsWith(db.getData(db.getIdFromPosition(2)).getExplain()));
        details.findViewById(R.id.iv_idiom_details_arrow_right).performClick();
        ShadowLooper.idleMainLooper();
        // One arrow tap moves from position 2 to 3.
        assertEquals(3, pager.getCurrentItem());

        // from search results: the results only, the searched word marked
        ArrayList<IdiomModel> results = new ArrayList<>(List.of(db.getData(2), db.getData(3)));
        // The extra string is the searched word, given with the results and index 0.
        IdiomDetailsActivity.startActivity(app, results.get(0), results, 0, "이익", false, true);
        IdiomDetailsActivity found = open(app);
        // In search mode the pager holds only the two results, not all six idioms.
        assertEquals(2, ((ViewPager) found.findViewById(R.id.vp_idiom_details)).getAdapter().getCount());
        CharSequence explain = ((TextView) found.findViewById(R.id.tv_idiom_details_explain)).getText();
        // Exactly one highlight span is expected, and the text it covers must be the searched
        // word.
        BackgroundColorSpan[] marks = ((Spanned) explain).getSpans(0, explain.length(), BackgroundColorSpan.class);
        assertEquals(1, marks.length);
        assertEquals("이익", explain.subSequence(((Spanned) explain).getSpanStart(marks[0]), ((Spanned) explain).getSpanEnd(marks[0])).toString());
    }

    private static IdiomDetailsActivity open(Context app) {
        // getNextStartedActivity removes the recorded intent, so a second call returns the next
        // start.
        Intent started = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        IdiomDetailsActivity activity = Robolectric.buildActivity(IdiomDetailsActivity.class, started).setup().get();
        // Idled so that work the activity posts during setup has run before the test reads its
        // views.
        ShadowLooper.idleMainLooper();
        return activity;
    }

    private static String text(View parent, int id) {
        // Throws if the id is missing or is not a TextView, which fails the test at that check.
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
