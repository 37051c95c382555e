package com.lantatix.fineadscreensdk.screen.loader.todo.activity;

import static org.junit.Assert.assertEquals;
import static testsupport.SettingsRows.row;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.CalendarContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lantatix.common.util.ResourceLoader;
import com.lantatix.fineadscreensdk.R;
import com.lantatix.fineadscreensdk.activity.ScreenActivity;
import com.lantatix.fineadscreensdk.activity.ScreenSettingActivity;
import com.lantatix.fineadscreensdk.config.Constants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import app.model.TodoItem;
import app.util.CalendarHelper;
import category.CategoryManager;
import manager.TodoManager;
import testsupport.LockScreenPages;
import testsupport.MainLooper;
import testsupport.SharedStandIn;

/** The search screen (from the full list) finds todos and keeps the word; the settings screen's todo rows change the todo settings, the calendar account among them. */
@RunWith(RobolectricTestRunner.class)
public class TodoSearchAndSettingsTest {

    /**
     * Resets both singletons so each test's stores start from its own application.
     */
    @Before
    public void freshStores() {
        TodoManager.instance = null;
        ResourceLoader.instance = null;
    }

    @Test
    public void searchFindsTodosAndKeepsTheWordOfAnOpenedOne() {
        Context app = RuntimeEnvironment.getApplication();
        // Two titles, so the search for milk has one to keep and one to filter out.
        for (String title : new String[]{"Buy milk", "Walk the dog"}) {
            TodoItem item = new TodoItem();
            item.setTitle(title);
            TodoManager.getInstance(app).insertToDo(item);
        }
        TodoDetailActivity all = Robolectric.buildActivity(TodoDetailActivity.class).setup().get();
        all.findViewById(R.id.iv_search_btn).performClick();
        // The search screen is built from the intent the button started, so whatever the list put
        // in it reaches the screen.
        Intent next = shadowOf(all).getNextStartedActivity();
        TodoSearchActivity search = Robolectric.buildActivity(TodoSearchActivity.class, next).setup().get();

        EditText word = search.findViewById(R.id.et_search);
        // Only the text is set and no search key is pressed, so the list is expected to follow
        // text changes.
        word.setText("milk");
        RecyclerView results = search.findViewById(R.id.rv_todo_list);
        // rows lays the list out first; without that the RecyclerView has no children and the
        // result would be empty.
        assertEquals("[Buy milk]", rows(results, R.id.tv_todo_title).toString());

        // An opened result appears as a dialog, and dismissing it returns to the search screen.
        results.getChildAt(0).performClick();
        assertNotNull("the todo opens", ShadowDialog.getLatestDialog());
        ShadowDialog.getLatestDialog().dismiss();
        // An empty field switches the list to recent words, and milk is there because a result was
        // opened after typing it.
        word.setText("");
        assertEquals("the recent words", "[milk]", rows(results, R.id.tv_search_word).toString());
    }

    @Test
    public void settingsRowsChangeTheTodoSettings() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        SharedStandIn.appConfigured(app);
        new CategoryManager(app).setCurrentCategory(Constants.CONTENTS_CATEGORY_TODO);

        ScreenSettingActivity settings = Robolectric.buildActivity(ScreenSettingActivity.class).setup().get();
        ViewGroup rows = settings.findViewById(R.id.ll_setting_list);
        // One tap flips the setting, and the test expects it stored as the string 0.
        row(rows, "Show done todos").performClick();
        assertEquals("0", TodoManager.getInstance(app).getSettingValue("isCompletedTodoShow"));

        row(rows, "Text size").performClick();
        Dialog sizes = ShadowDialog.getLatestDialog();
        // Picks the fourth size option and confirms it; the test expects the stored value 20.
        sizes.findViewById(R.id.radio_todo_text_size_option4).performClick();
        sizes.findViewById(R.id.ll_positive_btn).performClick();
        assertEquals("20", TodoManager.getInstance(app).getSettingValue("textSize"));
    }

    /** A calendar account, ticked in the settings by a tap on its row, is the one whose events the todo lock screen shows. */
    @Test
    public void aChosenAccountsEventsShowOnTheTodoLockScreen() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        SharedStandIn.appConfigured(app);
        new CategoryManager(app).setCurrentCategory(Constants.CONTENTS_CATEGORY_TODO);
        // Registering under CalendarContract.AUTHORITY sends every calendar content URI the app
        // queries to the Calendars provider below.
        ShadowContentResolver.registerProviderInternal(CalendarContract.AUTHORITY, new Calendars());
        // Both calendar permissions are granted up front, so the calendar code can read without
        // asking for them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);

        ScreenSettingActivity settings = Robolectric.buildActivity(ScreenSettingActivity.class).setup().get();
        row(settings.findViewById(R.id.ll_setting_list), "Show calendar events").performClick();
        // Built from the intent the settings row started.
        GoogleCalendarSelectActivity select = Robolectric.buildActivity(GoogleCalendarSelectActivity.class, shadowOf(settings).getNextStartedActivity()).setup().get();
        RecyclerView accounts = select.findViewById(R.id.Recycler_google_calendar_list);
        select.findViewById(R.id.switch_google_calendar_show).performClick();   // off until turned on
        // Called only for its measure and layout, so the account rows exist as children before one
        // is tapped.
        rows(accounts, R.id.checkbox_todo_select_dialog_list);
        accounts.getChildAt(1).performClick();   // under the list's header
        // Confirming stores the ticked account, which CalendarHelper then reads back.
        select.findViewById(R.id.btn_select_dialog_confirm).performClick();
        // The expected name is the first account the provider inserts, the row just under the
        // header.
        assertEquals("mina@example.com", CalendarHelper.getCalendarAccountName(app));

        ScreenActivity lockScreen = LockScreenPages.lockScreen(app, Constants.CONTENTS_CATEGORY_TODO);
        // Polls until the fragment tagged f7 exists, then idles once more so that its list is
        // filled before it is read.
        MainLooper.idleUntil(() -> lockScreen.getSupportFragmentManager().findFragmentByTag("f7") != null, 10000, 20);
        ShadowLooper.idleMainLooper();
        RecyclerView today = lockScreen.getSupportFragmentManager().findFragmentByTag("f7").requireView().findViewById(R.id.list_todo);
        // Only the chosen account's event is expected: 17:00 from the provider's start time,
        // joined to its title by a no-break space.
        assertEquals("[17:00 Piano\u00A0lesson]", rows(today, R.id.tv_todo_contents_text).toString());
    }

    /** The device's calendars: two accounts', with an event today each. */
    public static class Calendars extends ContentProvider {
        /**
         * SQLiteDatabase.create(null) opens an in-memory database, so nothing is left on disk
         * between runs.
         */
        private final SQLiteDatabase calendar = SQLiteDatabase.create(null);

        public Calendars() {
            // Table names match the last path segment of the calendar URIs, which query uses to
            // pick the table.
            calendar.execSQL("CREATE TABLE calendars (_id INTEGER PRIMARY KEY, account_name TEXT)");
            // The columns cover what the calendar queries may project or filter on; deleted and
            // allDay default to 0, so every event counts as live and timed.
            calendar.execSQL("CREATE TABLE events (_id INTEGER PRIMARY KEY, calendar_id INTEGER, account_name TEXT, deleted INTEGER DEFAULT 0, allDay INTEGER DEFAULT 0,"
                    + " dtstart INTEGER, dtend INTEGER, title TEXT, eventStatus INTEGER, _sync_id TEXT, original_sync_id TEXT, rrule TEXT, rdate TEXT, duration TEXT, lastDate INTEGER)");
            // Today at 17:00 in the default time zone; seconds and milliseconds stay as they were
            // when the Calendar was made.
            Calendar five = Calendar.getInstance();
            five.set(Calendar.HOUR_OF_DAY, 17);
            five.set(Calendar.MINUTE, 0);
            String[] accounts = {"mina@example.com", "jun@example.com"};
            String[] titles = {"Piano lesson", "Dentist"};
            for (int i = 0; i < 2; i++) {
                // Calendar ids 1 and 2 tie each account to its own event, so choosing the first
                // account selects only its event.
                calendar.execSQL("INSERT INTO calendars (_id, account_name) VALUES (?, ?)", new Object[]{i + 1, accounts[i]});
                // Each event lasts one hour, 3600000 ms, from 17:00 to 18:00.
                calendar.execSQL("INSERT INTO events (calendar_id, account_name, dtstart, dtend, title) VALUES (?, ?, ?, ?, ?)",
                        new Object[]{i + 1, accounts[i], five.getTimeInMillis(), five.getTimeInMillis() + 3600000, titles[i]});
            }
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The URI's last segment names the table, so a URI ending in events reads the events
            // table; grouping is not used, and the selection and its arguments go straight to
            // SQLite.
            return calendar.query(uri.getLastPathSegment(), projection, selection, args, null, null, order);
        }

        /**
         * The provider serves only reads; the other methods change nothing and answer with null or
         * 0.
         */
        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    /**
     * Collects in order the text of the given view from each child row; rows that lack that view
     * are skipped, which is how header rows drop out.
     */
    private static List<String> rows(RecyclerView list, int textId) {
        // Lays the list out at a fixed 1080 by 1920 so the RecyclerView creates its children; only
        // rows that fit in that height are read.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        List<String> texts = new ArrayList<String>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(textId);
            if (text != null) texts.add(text.getText().toString());
        }
        return texts;
    }

}
