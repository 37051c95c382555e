package app.util;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.net.Uri;
import android.provider.CalendarContract;
import android.text.TextUtils;
import android.text.format.DateFormat;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.lantatix.common.util.ResourceLoader;
import com.lantatix.util.LogUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import app.model.ListItem;
import app.model.ScheduleItem;
import app.model.TodoItem;
import manager.TodoManager;

/**
 * Todo work that touches the device calendar as well as the todo store: completing and deleting
 * todos, writing a done todo into the calendar chosen for them, the calendar events of the chosen
 * accounts, and the date and tag texts of the todo rows.
 */
public class CalendarHelper {
    /** Sent when a todo was done, so that the receiver handed in writes it into the calendar. */
    public static final String ACTION_TODO_COMPLETED = "app.util.CalendarHelper.TODO_COMPLETED";

    /** Marks the todo done; when done todos are kept in a calendar, the receiver is told to write it there. */
    public static boolean completeTodoData(Context context, TodoItem item, BroadcastReceiver receiver) {
        // A null item or a store update that fails ends here with false, before any broadcast.
        if (item == null || !TodoManager.getInstance(context).completeTodo(item)) return false;
        // String.valueOf makes an Integer 1 and a String "1" both count as on; a missing setting
        // becomes "null" and counts as off, and a null receiver skips the broadcast too.
        if (receiver != null && "1".equals(String.valueOf(TodoManager.getInstance(context).getSettingValue("isCompletedTodoSave")))) {
            LocalBroadcastManager broadcasts = LocalBroadcastManager.getInstance(context);
            broadcasts.unregisterReceiver(receiver);
            broadcasts.registerReceiver(receiver, new IntentFilter(ACTION_TODO_COMPLETED));
            broadcasts.sendBroadcast(new Intent(ACTION_TODO_COMPLETED));
        }
        return true;
    }

    public static boolean deleteTodoData(Context context, TodoItem item) {
        // Negative keys are taken as not stored and never reach the store.
        return item != null && item.getPrimaryKey() >= 0 && TodoManager.getInstance(context).deleteTodo(item);
    }

    /** Deletes the todos of the list; true when each of them was deleted. */
    public static boolean multiDelete(Context context, List<? extends ListItem> items) {
        boolean all = true;
        for (ListItem item : items) {
            all &= item instanceof TodoItem && deleteTodoData(context, (TodoItem) item);
        }
        return all;
    }

    /** Writes the done todo as an event of now into the calendar, its title led by the done tag. */
    @SuppressLint("MissingPermission")
    public static boolean addCompleteTodo(Context context, TodoItem item, long calendarId) {
        // Ids of zero or below are rejected, which covers the 0 that getGoogleCalendarID returns
        // while no calendar is chosen.
        if (item == null || calendarId <= 0) return false;
        try {
            long now = System.currentTimeMillis();
            ContentValues values = new ContentValues();
            values.put(CalendarContract.Events.CALENDAR_ID, calendarId);
            values.put(CalendarContract.Events.TITLE, ResourceLoader.createInstance(context).getString("fassdk_todo_complete_tag") + item.getTitle());
            values.put(CalendarContract.Events.DTSTART, now);
            values.put(CalendarContract.Events.DTEND, now);
            values.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
            // insert returns null when the provider adds no row; a missing calendar permission
            // surfaces as an exception, caught below.
            Uri uri = context.getContentResolver().insert(CalendarContract.Events.CONTENT_URI, values);
            return uri != null;
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
            return false;
        }
    }

    /** The accounts that have calendars on the device. */
    @SuppressLint("MissingPermission")
    public static ArrayList<String> getCalendarAccountList(Context context) {
        ArrayList<String> accounts = new ArrayList<String>();
        try (Cursor cursor = context.getContentResolver().query(CalendarContract.Calendars.CONTENT_URI,
                new String[]{CalendarContract.Calendars.ACCOUNT_NAME}, null, null, null)) {
            // The cursor may be null when the provider is unavailable; blank names and repeats are
            // skipped so each account appears once, in first-seen order. On any failure the
            // accounts read so far are returned.
            while (cursor != null && cursor.moveToNext()) {
                String account = cursor.getString(0);
                if (!TextUtils.isEmpty(account) && !accounts.contains(account)) accounts.add(account);
            }
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
        return accounts;
    }

    /** The account of the calendar with that id, or null. */
    @SuppressLint("MissingPermission")
    public static String getCalendarAccountList(Context context, int calendarId) {
        try (Cursor cursor = context.getContentResolver().query(CalendarContract.Calendars.CONTENT_URI,
                new String[]{CalendarContract.Calendars.ACCOUNT_NAME}, CalendarContract.Calendars._ID + "=?",
                new String[]{String.valueOf(calendarId)}, null)) {
            // Only the first matching row is read; no row, a null cursor or an exception gives
            // null.
            if (cursor != null && cursor.moveToFirst()) return cursor.getString(0);
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
        return null;
    }

    /** The accounts whose events the todo pages show (comma list), or null while that is off. */
    public static String getCalendarAccountName(Context context) {
        TodoManager todoManager = TodoManager.getInstance(context);
        // With calendar display off this returns null even if account names are stored, and
        // getCalendarSelection then yields null too.
        if (!"1".equals(String.valueOf(todoManager.getSettingValue("isCalendarShow")))) return null;
        Object accounts = todoManager.getSettingValue("googleAccountName");
        return accounts == null ? null : accounts.toString();
    }

    /**
     * The events selection for the accounts (comma list) that start on the day dayOffset days from
     * today. The caller's loader takes no selection arguments, so the names are quoted here.
     */
    public static String getCalendarSelection(String accountNames, int dayOffset) {
        if (TextUtils.isEmpty(accountNames)) return null;
        StringBuilder accounts = new StringBuilder();
        // Each non-blank name is trimmed and quoted by sqlEscapeString, which wraps it in single
        // quotes and doubles inner ones: "a, ,b's" becomes 'a','b''s'.
        for (String account : accountNames.split(",")) {
            if (account.trim().isEmpty()) continue;
            if (accounts.length() > 0) accounts.append(',');
            accounts.append(DatabaseUtils.sqlEscapeString(account.trim()));
        }
        // The window begins at the time dayOf returns for dayOffset and ends one calendar day
        // later; Calendar.add keeps it a calendar day across daylight-saving changes, so the end
        // is not always begin plus 24 hours.
        Calendar day = TodoManager.dayOf(dayOffset);
        long begin = day.getTimeInMillis();
        day.add(Calendar.DATE, 1);
        return "(" + CalendarContract.Events.ACCOUNT_NAME + " IN (" + accounts + ")) AND (" + CalendarContract.Events.DELETED + " != 1)"
                + " AND (" + CalendarContract.Events.DTSTART + " >= " + begin + ") AND (" + CalendarContract.Events.DTSTART + " < " + day.getTimeInMillis() + ")";
    }

    /**
     * The events of the cursor as calendar rows: a done todo written into the calendar is marked
     * with the todo tag text and loses its done tag, others carry the calendar tag; timed events
     * show their start time.
     */
    public static ArrayList<ScheduleItem> getCalendarCursorData(Context context, Cursor cursor, int dayOffset) {
        ArrayList<ScheduleItem> items = new ArrayList<ScheduleItem>();
        if (cursor == null) return items;
        ResourceLoader resourceLoader = ResourceLoader.createInstance(context);
        String doneTag = resourceLoader.getString("fassdk_todo_complete_tag");
        // Rewinding before the loop reads every row even when the cursor was already moved, e.g.
        // by an earlier call on the same cursor.
        cursor.moveToPosition(-1);
        while (cursor.moveToNext()) {
            // Columns are read by position: 0 the id, 1 zero for a timed event, 2 the start in
            // milliseconds, 4 the title; the query's projection has to keep that order. Rows
            // without a title are dropped.
            String title = cursor.getString(4);
            if (TextUtils.isEmpty(title)) continue;
            ScheduleItem item = new ScheduleItem();
            item.setViewType(2);
            item.setId(cursor.getInt(0));
            if (title.startsWith(doneTag)) {
                item.setTitle(title.substring(doneTag.length()));
                item.setTagText(resourceLoader.getString("fassdk_todo_todo_tag_text"));
            } else {
                item.setTitle(title);
                item.setTagText(resourceLoader.getString("fassdk_todo_calendar_tag_text"));
            }
            if (cursor.getInt(1) == 0) {
                // A new formatter per row, in the default locale and time zone, prints e.g. 14:05;
                // rows whose column 1 is non-zero get no start time.
                item.setStartTime(new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date(cursor.getLong(2))));
            }
            items.add(item);
        }
        return items;
    }

    /** The calendar done todos are written into, or 0 while none is chosen. */
    public static long getGoogleCalendarID(Context context) {
        Object id = TodoManager.getInstance(context).getSettingValue("completedTodoSaveId");
        try {
            // A stored value that is not a whole number also reads as 0, meaning no calendar.
            return id == null ? 0 : Long.parseLong(id.toString());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The date in the locale's best pattern for the skeleton ("MMdd", "yyyyMd", ...). */
    public static String getDatePatternText(Date date, String skeleton) {
        // getBestDateTimePattern orders and punctuates the skeleton's fields for the locale, so
        // "MMdd" gives a pattern such as MM/dd in US English.
        return new SimpleDateFormat(DateFormat.getBestDateTimePattern(Locale.getDefault(), skeleton), Locale.getDefault()).format(date);
    }

    /**
     * The tag of a todo row seen from the day dayOffset days from today: the D-day count of a D-day
     * todo, or the cycle and days of a repeating one; null for a plain todo.
     */
    public static String getTodoTagText(Context context, TodoItem item, int dayOffset) {
        ResourceLoader resourceLoader = ResourceLoader.createInstance(context);
        if (!TextUtils.isEmpty(item.getDdayDate())) {
            try {
                Date from = TodoManager.dayOf(dayOffset).getTime();
                Date to = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).parse(item.getDdayDate());
                // The difference is divided as a double and rounded, so a 23- or 25-hour span
                // across a daylight-saving change still counts as one day; a D-day three days
                // later gives 3 with the first pattern, the same day the second, two days past 2
                // with the third. An unparsable date gives null, not a repeat tag.
                long days = Math.round((to.getTime() - from.getTime()) / (24 * 60 * 60 * 1000.0));
                if (days > 0) return String.format(resourceLoader.getString("fassdk_todo_dday_tag1"), days);
                if (days == 0) return resourceLoader.getString("fassdk_todo_dday_tag2");
                return String.format(resourceLoader.getString("fassdk_todo_dday_tag3"), Math.abs(days));
            } catch (Exception e) {
                LogUtil.printStackTrace(e);
                return null;
            }
        }
        String option = item.getRepeatOption();
        switch (item.getRepeatCycle()) {
            case 1:
                return resourceLoader.getString("fassdk_todo_repeat_daily");
            case 2:
                return TextUtils.isEmpty(option) ? null : String.format(resourceLoader.getString("fassdk_todo_tag_pattern"), resourceLoader.getString("fassdk_todo_repeat_weekly"), option);
            case 3:
                return TextUtils.isEmpty(option) ? null : String.format(resourceLoader.getString("fassdk_todo_tag_pattern"), resourceLoader.getString("fassdk_todo_repeat_monthly"), option);
            case 4:
                String[] date = option == null ? new String[0] : option.split("-");
                // A yearly option a-b-c shows only its last two parts, e.g. "x-05-17" shows
                // "05-17".
                return date.length == 3 ? String.format(resourceLoader.getString("fassdk_todo_tag_pattern"), resourceLoader.getString("fassdk_todo_repeat_yearly"), date[1] + "-" + date[2]) : null;
        }
        return null;
    }
}
