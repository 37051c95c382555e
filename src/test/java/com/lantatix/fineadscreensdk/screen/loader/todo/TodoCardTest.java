package com.lantatix.fineadscreensdk.screen.loader.todo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Paint;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.lantatix.common.util.ResourceLoader;
import com.lantatix.fineadscreensdk.R;
import com.lantatix.fineadscreensdk.config.Constants;
import com.lantatix.fineadscreensdk.screen.loader.ScreenContentsLoader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import app.model.TodoItem;
import app.util.CalendarHelper;
import category.CategoryManager;
import manager.TodoManager;
import testsupport.MainLooper;

/** The todo category's card pages the days around today, lists each day's todos with their tags, and marks one done from its dialog. */
@RunWith(RobolectricTestRunner.class)
public class TodoCardTest {

    @Before
    public void freshStores() {
        TodoManager.instance = null;
        ResourceLoader.instance = null;
    }

    @Test
    public void todayPageListsTheTodosWithTheirTags() throws Exception {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        TodoManager todos = TodoManager.getInstance(activity);
        todos.insertToDo(todo("Buy milk", 0, null));
        Calendar in3Days = Calendar.getInstance();
        in3Days.add(Calendar.DATE, 3);
        // The date is written year-month-day without zero padding, and the month gets 1 added
        // because Calendar counts months from 0; three days ahead shows as D-3.
        todos.insertToDo(todo("Exam", 0, in3Days.get(Calendar.YEAR) + "-" + (in3Days.get(Calendar.MONTH) + 1) + "-" + in3Days.get(Calendar.DATE)));
        // Repeat cycle 1 makes it daily, shown with the Daily tag.
        todos.insertToDo(todo("Stretch", 1, null));
        TodoItem done = todo("Call home", 0, null);
        todos.insertToDo(done);
        // Done before the card is built, so today's page lists it last.
        assertTrue(CalendarHelper.completeTodoData(activity, done, null));

        ViewPager2 pager = showCard(activity);

        // Seven earlier days come before today's page.
        assertEquals("opens on today's page", 7, pager.getCurrentItem());
        assertEquals("newest first, the done one last", "Stretch [Daily] | Exam [D-3] | Buy milk | Call home", rows(activity, 7));

        // Jumping without animation; the idle lets the next page's fragment be created.
        pager.setCurrentItem(8, false);
        ShadowLooper.idleMainLooper();
        assertEquals("tomorrow: the daily todo again, the D-day a day nearer, nothing done yet",
                "Stretch [Daily] | Exam [D-2] | Buy milk", rows(activity, 8));
    }

    @Test
    public void aTodoIsDoneFromItsDialog() throws Exception {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        TodoItem milk = todo("Buy milk", 0, null);
        TodoManager.getInstance(activity).insertToDo(milk);
        showCard(activity);

        // The fragment tag is "f" plus the position, as ViewPager2's fragment adapter gives it.
        RecyclerView list = activity.getSupportFragmentManager().findFragmentByTag("f7").requireView().findViewById(R.id.list_todo);
        rows(activity, 7);   // lays the list out
        // A tap on a row opens its dialog; the positive button is then pressed twice, once per
        // dialog.
        list.getChildAt(0).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_positive_btn).performClick();
        // asked once more before it is done
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_positive_btn).performClick();
        ShadowLooper.idleMainLooper();

        assertEquals(0, TodoManager.getInstance(activity).getRemainingTodoList().size());
        assertEquals("Buy milk", TodoManager.getInstance(activity).getCompleteTodo(0).get(0).getTitle());
        assertTrue("struck through on today's page",
                (((TextView) list.getChildAt(0).findViewById(R.id.tv_todo_contents_text)).getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
    }

    /** The todo card as the lock screen shows it, its day pages built. */
    private static ViewPager2 showCard(AppCompatActivity activity) throws Exception {
        ScreenContentsLoader loader = new CategoryManager(activity).getScreenContentsLoader(Constants.CONTENTS_CATEGORY_TODO);
        LinearLayout screen = new LinearLayout(activity);
        activity.setContentView(screen);
        loader.setView(screen);
        ViewPager2 pager = screen.findViewById(R.id.pager_todo);
        MainLooper.idleUntil(() -> pager.getAdapter() != null, 10000, 20);
        // The extra idle lets the day pages' fragments and their lists be created.
        ShadowLooper.idleMainLooper();
        return pager;
    }

    /**
     * A null D-day date means no D-day tag.
     */
    private static TodoItem todo(String title, int repeatCycle, String ddayDate) {
        TodoItem item = new TodoItem();
        item.setTitle(title);
        item.setRepeatCycle(repeatCycle);
        item.setDdayDate(ddayDate);
        return item;
    }

    /** The rows of the day page, top to bottom: title and [tag]. */
    private static String rows(AppCompatActivity activity, int page) {
        // Throws if the page's fragment was never created, for instance if its page was not shown.
        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag("f" + page);
        RecyclerView list = fragment.requireView().findViewById(R.id.list_todo);
        // The list creates its rows only after a measure and layout pass.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        List<String> rows = new ArrayList<String>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.tv_todo_contents_text);
            TextView tag = list.getChildAt(i).findViewById(R.id.tv_todo_type_tag_text);
            String row = title.getText().toString();
            if (tag.getVisibility() == TextView.VISIBLE) row += " [" + tag.getText() + "]";
            rows.add(row);
        }
        return String.join(" | ", rows);
    }
}
