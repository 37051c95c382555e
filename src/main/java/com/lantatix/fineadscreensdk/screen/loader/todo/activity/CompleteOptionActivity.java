package com.lantatix.fineadscreensdk.screen.loader.todo.activity;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.CalendarContract;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;

import manager.TodoManager;

/**
 * Where done todos are kept: off, or one of the device's calendars, each done todo then written
 * into it as an event. The first row turns it off; choosing a row saves it and closes.
 */
public class CompleteOptionActivity extends TodoBannerActivity {
    /**
     * calendarIds and accounts are filled in step with the rows after the first, so the same index
     * refers to the same calendar.
     */
    public final ArrayList<Long> calendarIds = new ArrayList<>();
    public final ArrayList<String> accounts = new ArrayList<>();

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, CompleteOptionActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @SuppressLint("MissingPermission")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        applyThemeStyle("TodoTheme.LightMode", "TodoTheme.DarkMode");
        ArrayList<String> rows = new ArrayList<>();
        rows.add(resourceLoader.getString("fassdk_str_set_fristscreen_todo_calendar_summary_off"));
        // Only the id, account and display name are read, in that order, which is why columns 0, 1
        // and 2 are used below.
        try (Cursor cursor = getContentResolver().query(CalendarContract.Calendars.CONTENT_URI, new String[]{CalendarContract.Calendars._ID,
                CalendarContract.Calendars.ACCOUNT_NAME, CalendarContract.Calendars.CALENDAR_DISPLAY_NAME}, null, null, null)) {
            // A null cursor leaves only the "off" row.
            while (cursor != null && cursor.moveToNext()) {
                calendarIds.add(cursor.getLong(0));
                accounts.add(cursor.getString(1));
                // A row reads as the display name followed by the account in parentheses.
                rows.add(cursor.getString(2) + " (" + cursor.getString(1) + ")");
            }
        } catch (SecurityException e) {
            // without the calendar permission only "off" can be chosen
        }
        ListView list = new ListView(this);
        list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_single_choice, rows));
        TodoManager todoManager = TodoManager.getInstance(this);
        Object saveId = todoManager.getSettingValue("completedTodoSaveId");
        // String.valueOf makes a stored 1 match as text whatever its type. Saving is on only with
        // that 1 and a saved id present. The row is the id's index plus 1. For example, id 42 at
        // index 1 checks row 2, and an id no longer among the calendars gives -1 + 1 = 0, which is
        // "off".
        int checked = "1".equals(String.valueOf(todoManager.getSettingValue("isCompletedTodoSave"))) && saveId != null
                ? calendarIds.indexOf(Long.parseLong(saveId.toString())) + 1 : 0;
        list.setItemChecked(checked, true);
        list.setOnItemClickListener((parent, view, position, id) -> choose(position));
        setContentView(list);
    }

    /** Saves the row: 0 turns keeping done todos off, another row keeps them in that calendar. */
    public void choose(int position) {
        ContentValues values = new ContentValues();
        // Row 0 turns saving off and leaves the stored calendar id and account as they were.
        values.put("isCompletedTodoSave", position == 0 ? 0 : 1);
        if (position > 0) {
            values.put("completedTodoSaveId", calendarIds.get(position - 1));
            values.put("completedTodoSaveAccount", accounts.get(position - 1));
        }
        TodoManager.getInstance(this).updateSetting(values);
        finish();
    }
}
