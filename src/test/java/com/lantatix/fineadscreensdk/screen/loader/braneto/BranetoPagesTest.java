/*
 * Exercises the Braneto screens under Robolectric with the shipped character database, which gives
 * eight entries here. One test pages the lock-screen view and checks the reading order kept by
 * BranetoStudyProvider. The others drive the main list, details, search, the drawer's study
 * results and settings, and the quiz through to its results. A started activity is reached by
 * taking the next started intent from the shadow and building it. Lists are measured and laid out
 * by hand so their rows exist as child views.
 */
package com.lantatix.fineadscreensdk.screen.loader.braneto;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lantatix.fineadscreensdk.R;
import com.lantatix.fineadscreensdk.activity.ScreenSettingActivity;
import com.lantatix.fineadscreensdk.config.Constants;
import com.lantatix.fineadscreensdk.model.BranetoModel;
import com.lantatix.fineadscreensdk.model.CommonCategoryModel;
import com.lantatix.fineadscreensdk.screen.loader.braneto.activity.BranetoCategoryActivity;
import com.lantatix.fineadscreensdk.screen.loader.braneto.activity.BranetoDetailsActivity;
import com.lantatix.fineadscreensdk.screen.loader.braneto.activity.BranetoMainActivity;
import com.lantatix.fineadscreensdk.screen.loader.braneto.activity.BranetoSearchActivity;
import com.lantatix.fineadscreensdk.screen.loader.braneto.activity.BranetoStudyActivity;
import com.lantatix.fineadscreensdk.screen.loader.braneto.activity.BranetoStudyResultActivity;
import com.lantatix.fineadscreensdk.screen.loader.braneto.fragment.BranetoScreenView;
import com.lantatix.fineadscreensdk.screen.loader.bravolor.view.SwipeViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;


import s1.BranetoStudyProvider;
import testsupport.LockScreenPages;

/** The Thousand Character Classic from the shipped database on the lock screen, and its list, search and quiz screens. */
@RunWith(RobolectricTestRunner.class)
public class BranetoPagesTest {

    @Test
    public void pagesShowEachCharacterWithItsExampleAndMoveOn() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        SwipeViewPager pager = LockScreenPages.open(app, Constants.CONTENTS_CATEGORY_BRANETO);
        // One page per character, the same eight the list test counts.
        assertEquals(8, pager.getAdapter().getCount());

        BranetoStudyProvider db = BranetoStudyProvider.getInstance(app);
        int start = pager.getCurrentItem();
        BranetoScreenView page = pager.findViewWithTag(start);
        // The page tagged with the current position is checked against the row the provider maps
        // that position to, via getIdFromPosition then getData.
        BranetoModel shown = db.getData(db.getIdFromPosition(start));
        assertEquals(shown.getHanja(), text(page, R.id.tv_braneto_screen_hanja));
        assertEquals(shown.getMeans() + " " + shown.getSound(), text(page, R.id.tv_braneto_screen_means));
        assertEquals(shown.getExample() + " (" + shown.getExample_sound() + ")\n" + shown.getExample_means(), text(page, R.id.tv_braneto_screen_example));

        page.findViewById(R.id.iv_braneto_screen_arrow_right).performClick();
        // Idling runs whatever the click queued before the position is read.
        ShadowLooper.idleMainLooper();
        assertEquals(start + 1, pager.getCurrentItem());
        // For example with start 0 the pager moves to 1 and getOrder returns 2.
        assertEquals("the next start opens after the page read", start + 2, db.getOrder());
    }

    /** The list of characters: a row opens the character; the search finds the example word and marks the typed text in the meaning and the example. */
    @Test
    public void listOpensACharacterAndSearchMarksTheText() {
        Context app = RuntimeEnvironment.getApplication();
        BranetoStudyProvider db = BranetoStudyProvider.getInstance(app);
        // Loads the shipped data into the provider before the activities query it.
        new BranetoContentsLoader(app).initDatabase();
        BranetoMainActivity main = Robolectric.buildActivity(BranetoMainActivity.class, BranetoMainActivity.getIntent(app, "main")).setup().get();
        // laidOut forces a 1080 by 4000 layout so rows become clickable child views.
        RecyclerView rows = laidOut(main.findViewById(R.id.rv_braneto_main));
        assertEquals(8, rows.getAdapter().getItemCount());
        // Index 4 is the fifth row; the details screen opened from it must show the character at
        // position 4.
        rows.getChildAt(4).performClick();
        BranetoDetailsActivity details = Robolectric.buildActivity(BranetoDetailsActivity.class,
                Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        assertEquals(db.getData(db.getIdFromPosition(4)).getHanja(), text(details.getWindow().getDecorView(), R.id.tv_braneto_details_hanja));

        BranetoSearchActivity search = Robolectric.buildActivity(BranetoSearchActivity.class).setup().get();
        ((EditText) search.findViewById(R.id.et_braneto_search)).setText("하늘");
        View result = laidOut(search.results).getChildAt(0);
        assertEquals(1, search.results.getAdapter().getItemCount());
        CharSequence title = ((TextView) result.findViewById(R.id.tv_common_search_title)).getText();
        assertEquals("天 하늘 천", title.toString());
        // The title is character, meaning and reading joined by spaces, so the typed word begins
        // at index 2 after the character and its space, where the background span must start.
        assertEquals(2, ((Spanned) title).getSpanStart(((Spanned) title).getSpans(0, title.length(), BackgroundColorSpan.class)[0]));
        TextView example = result.findViewById(R.id.tv_common_search_explain);
        assertEquals(View.VISIBLE, example.getVisibility());
        ForegroundColorSpan mark = ((Spanned) example.getText()).getSpans(0, example.getText().length(), ForegroundColorSpan.class)[0];
        // Only alpha is checked: the mark's colour must be fully opaque, not merely present.
        assertEquals("the mark is seen", 0xFF, Color.alpha(mark.getForegroundColor()));

        // An example word and its reading find the characters it is written with.
        ((EditText) search.findViewById(R.id.et_braneto_search)).setText("宇宙");
        // Two entries carry this example word, so both are listed.
        assertEquals(2, search.results.getAdapter().getItemCount());
        ((EditText) search.findViewById(R.id.et_braneto_search)).setText("황금");
        // A reading of an example word finds the one entry whose example has it.
        assertEquals(1, search.results.getAdapter().getItemCount());
    }

    /** The side menu counts the study results and opens the wrong ones, each with its wrong mark; its settings open the settings screen. */
    @Test
    public void sideMenuOpensTheWronglyAnsweredCharacters() {
        Context app = RuntimeEnvironment.getApplication();
        BranetoStudyProvider db = BranetoStudyProvider.getInstance(app);
        new BranetoContentsLoader(app).initDatabase();
        // Only id 1 is stored as correct and ids 2 to 8 as wrong, giving the drawer counts 1 and
        // 7.
        for (int id = 1; id <= 8; id++) db.setStudy(id, id == 1);
        BranetoMainActivity main = Robolectric.buildActivity(BranetoMainActivity.class, BranetoMainActivity.getIntent(app, "main")).setup().get();
        ExpandableListView menu = main.findViewById(R.id.elv_braneto_drawer);
        int study = -1;
        for (int g = 0; g < menu.getExpandableListAdapter().getGroupCount(); g++) {
            // The group is found by title so the test does not rely on the drawer's group order.
            if ("Study results".equals(main.drawerController.mDrawerList.get(g).getMenuModel().getTitle())) study = g;
        }
        assertEquals(1, ((CommonCategoryModel) menu.getExpandableListAdapter().getChild(study, 0)).getCount());
        // Child 0 holds the correct count and child 1 the wrong count.
        assertEquals(7, ((CommonCategoryModel) menu.getExpandableListAdapter().getChild(study, 1)).getCount());

        menu.expandGroup(study);
        // Expanding the group first gives its children a flat list position; clicking child 1
        // opens the list of wrong answers.
        menu.performItemClick(null, menu.getFlatListPosition(ExpandableListView.getPackedPositionForChild(study, 1)), 0);
        BranetoCategoryActivity wrong = Robolectric.buildActivity(BranetoCategoryActivity.class,
                Shadows.shadowOf(main).getNextStartedActivity()).setup().get();
        RecyclerView rows = laidOut(wrong.findViewById(R.id.rv_bravolor_list));
        assertEquals(7, rows.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, rows.getChildAt(0).findViewById(R.id.iv_commosnsens_main_list_correct).getVisibility());

        // the menu's settings open the settings screen
        for (int g = 0; g < menu.getExpandableListAdapter().getGroupCount(); g++) {
            // MENU_SETTING is read from the controller, so the match follows whatever label it
            // holds.
            if (main.drawerController.MENU_SETTING.equals(main.drawerController.mDrawerList.get(g).getMenuModel().getTitle())) {
                menu.performItemClick(null, menu.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(g)), 0);
            }
        }
        assertEquals(ScreenSettingActivity.class.getName(), Shadows.shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /** The quiz: a character to its meaning, then a meaning to its character; each answer stored, the results at the end. */
    @Test
    public void quizTakesTurnsAndStoresEachAnswer() {
        Context app = RuntimeEnvironment.getApplication();
        BranetoStudyProvider db = BranetoStudyProvider.getInstance(app);
        new BranetoContentsLoader(app).initDatabase();
        BranetoMainActivity main = Robolectric.buildActivity(BranetoMainActivity.class, BranetoMainActivity.getIntent(app, "main")).setup().get();
        main.findViewById(R.id.bt_braneto_main_study).performClick();
        BranetoStudyActivity quiz = Robolectric.buildActivity(BranetoStudyActivity.class, Shadows.shadowOf(main).getNextStartedActivity()).setup().get();
        // The quiz asks all eight characters.
        assertEquals(8, quiz.problems.size());
        for (int i = 0; i < quiz.problems.size(); i++) {
            BranetoModel asked = quiz.problems.get(i);
            // Even turns show the character and odd turns its meaning with reading, so the
            // direction alternates from the first question.
            assertEquals(i % 2 == 0 ? asked.getHanja() : asked.getMeans() + " " + asked.getSound(), text(quiz.getWindow().getDecorView(), R.id.tv_braneto_study_question));
            RecyclerView choices = laidOut(quiz.findViewById(R.id.rv_braneto_study));
            assertEquals(3, choices.getAdapter().getItemCount());
            int pick = -1;
            // The right choice is taken only on turn 0 and a wrong one on every other turn. That
            // gives the 1 correct and 7 wrong checked after the loop. If several choices qualify,
            // the last one wins.
            for (int c = 0; c < quiz.choices.size(); c++) if ((quiz.choices.get(c).getId() == asked.getId()) == (i == 0)) pick = c;
            choices.getChildAt(pick).performClick();
            ShadowLooper.idleMainLooper();
            // The second idle moves the clock on a second so any delayed step to the next question
            // runs before the next turn reads the views.
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        }
        assertEquals(1, quiz.correctCount);
        assertEquals(1, db.getStudySize(true));
        assertEquals(7, db.getStudySize(false));
        Intent results = Shadows.shadowOf(quiz).getNextStartedActivity();
        assertEquals(BranetoStudyResultActivity.class.getName(), results.getComponent().getClassName());

        // on the results, a row reused for a right answer after a wrong one loses the wrong answer's colour
        BranetoStudyResultActivity shown = Robolectric.buildActivity(BranetoStudyResultActivity.class, results).setup().get();
        RecyclerView rows = laidOut(shown.findViewById(R.id.rv_braneto_main));
        // One holder is bound to every row from last to first. The only right answer, at index 0,
        // is therefore bound last onto a holder that was just used for a wrong one.
        RecyclerView.ViewHolder row = rows.getAdapter().createViewHolder(rows, rows.getAdapter().getItemViewType(0));
        int wrong = app.getColor(R.color.fassdk_braneto_result_wrong_text);
        for (int i = rows.getAdapter().getItemCount() - 1; i >= 0; i--) {
            rows.getAdapter().bindViewHolder(row, i);
            TextView sound = row.itemView.findViewById(R.id.tv_braneto_main_list_sound);
            // The wrong colour must show exactly for wrong answers, whatever the holder showed
            // before.
            assertEquals(!db.isCorrect(quiz.problems.get(i).getId()), sound.getCurrentTextColor() == wrong);
        }
    }

    private static RecyclerView laidOut(RecyclerView list) {
        // EXACTLY specs fix the size, so the list creates as many rows as fit in 4000 pixels.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list;
    }

    private static String text(View parent, int id) {
        // Throws if the id is missing or its view is not a TextView.
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
