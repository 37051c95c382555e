package manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.lantatix.common.util.ResourceLoader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import app.model.TodoItem;
import app.util.CalendarHelper;

/** The rules the todo pages rest on: on which days a repeating todo falls, and what doing or removing one day of it changes. */
@RunWith(RobolectricTestRunner.class)
public class TodoRepeatRulesTest {
    private Context context;
    private TodoManager todos;

    @Before
    public void freshStore() {
        // Both statics are reset; otherwise the previous test's instances would carry over into
        // this one.
        TodoManager.instance = null;
        ResourceLoader.instance = null;
        context = RuntimeEnvironment.getApplication();
        todos = TodoManager.getInstance(context);
    }

    @Test
    public void repeatingTodosFallOnTheirDaysOnly() {
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, hence the minus one when indexing
        // this array.
        String[] weekdays = {"Sun", "Mon", "Tue", "Wed", "Thu", "Fri", "Sat"};
        long weekAgo = day(-7).getTimeInMillis();
        // The weekly option names the weekdays two and four days ahead, joined by a comma and a
        // space: when today is Saturday it is Mon, Wed.
        add("weekly", 2, weekdays[day(2).get(Calendar.DAY_OF_WEEK) - 1] + ", " + weekdays[day(4).get(Calendar.DAY_OF_WEEK) - 1], weekAgo);
        // The monthly option is the day of the month three days ahead, written as digits.
        add("monthly", 3, String.valueOf(day(3).get(Calendar.DATE)), weekAgo);
        Calendar nextYear = day(1);
        nextYear.add(Calendar.YEAR, -1);
        add("yearly", 4, new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(nextYear.getTime()), weekAgo);
        // A null option with cycle 1 repeats every day from its registration time, which is now.
        add("daily from today", 1, null, System.currentTimeMillis());

        assertEquals("", on(-1));
        assertEquals("daily from today", on(0));
        assertEquals("daily from today, yearly", on(1));
        assertEquals("daily from today, weekly", on(2));
        assertEquals("daily from today, monthly", on(3));
        assertEquals("daily from today, weekly", on(4));
        assertEquals("daily from today, weekly", on(9));
    }

    @Test
    public void aRepeatEndsByDateOrByCount() {
        TodoItem untilTomorrow = add("until tomorrow", 1, null, System.currentTimeMillis());
        untilTomorrow.setRepeatEndDate(day(1).getTimeInMillis());
        todos.updateToDo(untilTomorrow);
        TodoItem threeTimes = add("three times", 1, null, System.currentTimeMillis());
        threeTimes.setCount(3);
        todos.updateToDo(threeTimes);

        assertEquals("three times, until tomorrow", on(1));
        assertEquals("three times", on(2));
        assertEquals("", on(3));
    }

    @Test
    public void doingOrRemovingOneDayLeavesTheOtherDays() {
        // Registered three days ago, so it already repeats on every day checked here.
        TodoItem daily = add("stretch", 1, null, day(-3).getTimeInMillis());

        // The second argument is the day offset: true means only tomorrow was removed.
        assertTrue(todos.deleteTodayRepeatTodo(daily.getPrimaryKey(), 1));
        assertEquals("removed for tomorrow only", "", on(1));
        assertEquals("stretch", on(2));

        // Completion starts false; completeTodoData, given today's listed row, marks that day
        // done, after which checkRepeatComplete is true.
        assertFalse(todos.checkRepeatComplete(daily.getPrimaryKey()));
        assertTrue(CalendarHelper.completeTodoData(context, todos.getRepeatTodoList(0).get(0), null));
        assertTrue(todos.checkRepeatComplete(daily.getPrimaryKey()));
        // A done day leaves getRepeatTodoList and shows in getCompleteTodo for that day only.
        assertEquals("done today: off today's list", "", on(0));
        ArrayList<TodoItem> done = todos.getCompleteTodo(0);
        assertEquals(1, done.size());
        assertEquals("a done row", 4, done.get(0).getViewType());
        assertEquals("not done on other days", 0, todos.getCompleteTodo(-1).size());

        assertTrue("deleting the done day", CalendarHelper.deleteTodoData(context, done.get(0)));
        assertEquals(0, todos.getCompleteTodo(0).size());
        assertEquals("the todo itself stays", "stretch", on(2));

        todos.deleteRepeatTodo(daily.getPrimaryKey());
        assertEquals("", on(2));
    }

    @Test
    public void removingADayTheTodoDoesNotFallOnIsRefused() {
        TodoItem monthly = add("rent", 3, String.valueOf(day(3).get(Calendar.DATE)), day(-7).getTimeInMillis());
        // Day 4 is not the monthly day, which is day 3, so removing it is refused with false and
        // day 3 still lists rent.
        assertFalse(todos.deleteTodayRepeatTodo(monthly.getPrimaryKey(), 4));
        assertEquals("rent", on(3));
    }

    private TodoItem add(String title, int cycle, String option, long regTime) {
        TodoItem item = new TodoItem();
        item.setTitle(title);
        item.setRepeatCycle(cycle);
        item.setRepeatOption(option);
        item.setRegTime(regTime);
        todos.insertToDo(item);
        return item;
    }

    /** The titles of the repeating todos on the day, newest first. */
    private String on(int dayOffset) {
        List<String> titles = new ArrayList<String>();
        for (TodoItem item : todos.getRepeatTodoList(dayOffset)) titles.add(item.getTitle());
        return String.join(", ", titles);
    }

    /**
     * Offsets whole days from now in the default zone, keeping the time of day; DATE rolls over
     * months and years, so minus seven on the 3rd lands in the previous month.
     */
    private static Calendar day(int offset) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, offset);
        return day;
    }
}
