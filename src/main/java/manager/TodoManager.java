package manager;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.lantatix.common.util.ResourceLoader;

import org.json.JSONArray;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import app.model.TodoItem;

/**
 * The lock screen's todo store: the todos, the todo settings (name/value pairs), what became of
 * each day of a repeating todo (done or removed for that day only) and the recent search words.
 * A todo is done when completeDate is set; a repeating todo is never done as a whole, only per
 * day. View types of the rows it hands out: 0 plain, 1 D-day, 3 repeating, 4 done.
 */
public class TodoManager extends SQLiteOpenHelper {
    /**
     * Table names are built into SQL strings here, so renaming one changes the schema of new
     * databases only.
     */
    private static final String TODO = "todo";
    private static final String SETTING = "setting";
    private static final String REPEAT_DAY = "repeat_day";
    private static final String RECENT = "recent_search";
    /**
     * Values of repeat_day.state; a day with no row reads as 0, meaning still to do that day.
     */
    private static final int DAY_DONE = 1;
    private static final int DAY_REMOVED = 2;
    /**
     * The one instance that getInstance creates.
     */
    public static TodoManager instance;
    private final Context context;

    private TodoManager(Context context) {
        super(context, "todo.db", null, 1);
        this.context = context;
    }

    public static synchronized TodoManager getInstance(Context context) {
        // Holding the application context keeps the long-lived helper from holding on to an
        // activity; matches later uses it for string resources.
        if (instance == null) instance = new TodoManager(context.getApplicationContext());
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // completeDate 0 means not done, and repeatEndDate 0 and count 0 mean no end; the other
        // methods rely on these defaults.
        db.execSQL("CREATE TABLE " + TODO + " (primaryKey INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT, memo TEXT, ddayDate TEXT,"
                + " repeatCycle INTEGER DEFAULT 0, repeatOption TEXT, repeatEndDate INTEGER DEFAULT 0, count INTEGER DEFAULT 0,"
                + " completeDate INTEGER DEFAULT 0, regTime INTEGER, userSort INTEGER DEFAULT 0, textColor INTEGER, orderByIndex INTEGER)");
        db.execSQL("CREATE TABLE " + SETTING + " (name TEXT PRIMARY KEY, value TEXT)");
        db.execSQL("CREATE TABLE " + REPEAT_DAY + " (todoKey INTEGER, day TEXT, state INTEGER, time INTEGER, PRIMARY KEY (todoKey, day))");
        db.execSQL("CREATE TABLE " + RECENT + " (keyword TEXT PRIMARY KEY, time INTEGER)");
        // Seeded only when the database file is first created; every value is stored as text.
        String[][] defaults = {{"textSize", "16"}, {"textAlign", "0"}, {"isCompletedTodoShow", "1"}, {"sortAsc", "0"},
                {"isCalendarShow", "0"}, {"isCompletedTodoSave", "0"}, {"isInvisibleAll", "0"}, {"isInvisibleComplete", "0"}};
        for (String[] setting : defaults) {
            db.execSQL("INSERT INTO " + SETTING + " (name, value) VALUES (?, ?)", setting);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** The stored value as text, or null when it was never set. */
    public Object getSettingValue(String name) {
        // Try-with-resources closes the cursor even when the read throws.
        try (Cursor cursor = getReadableDatabase().query(SETTING, new String[]{"value"}, "name=?", new String[]{name}, null, null, null)) {
            // Values always come back as strings, so callers compare them with text such as "1".
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        }
    }

    public void updateSetting(ContentValues values) {
        SQLiteDatabase db = getWritableDatabase();
        for (String name : values.keySet()) {
            Object value = values.get(name);
            ContentValues row = new ContentValues();
            row.put("name", name);
            // Each value is stored as its toString text, so an Integer 16 reads back as "16"; a
            // null value stores SQL NULL, which reads back the same as an unset name.
            row.put("value", value == null ? null : value.toString());
            // Replace on the name key makes this an upsert: new names are added and existing ones
            // overwritten.
            db.insertWithOnConflict(SETTING, null, row, SQLiteDatabase.CONFLICT_REPLACE);
        }
    }

    /** Adds the todo on top of the list, or at its bottom when the list is sorted ascending. */
    public void insertToDo(TodoItem item) {
        boolean ascending = "1".equals(getSettingValue("sortAsc"));
        try (Cursor cursor = getReadableDatabase().rawQuery("SELECT " + (ascending ? "MIN" : "MAX") + "(orderByIndex) FROM " + TODO, null)) {
            int edge = cursor.moveToFirst() && !cursor.isNull(0) ? cursor.getInt(0) : 0;
            item.setOrderByIndex(ascending ? edge - 1 : edge + 1);
        }
        if (item.getRegTime() == 0) item.setRegTime(System.currentTimeMillis());
        // insert returns the new row id, or -1 when it fails, and that value becomes the item's
        // key either way.
        item.setPrimaryKey(getWritableDatabase().insert(TODO, null, toValues(item)));
    }

    public boolean updateToDo(TodoItem item) {
        // Writes every column from the item, so fields left at their defaults overwrite stored
        // values; true when a row matched the key.
        return getWritableDatabase().update(TODO, toValues(item), "primaryKey=?", new String[]{String.valueOf(item.getPrimaryKey())}) > 0;
    }

    public TodoItem getRemainingTodoData(long primaryKey) {
        ArrayList<TodoItem> items = query("primaryKey=?", new String[]{String.valueOf(primaryKey)});
        return items.isEmpty() ? null : items.get(0);
    }

    /** The todos still to do that do not repeat. */
    public ArrayList<TodoItem> getRemainingTodoList() {
        return query("completeDate=0 AND repeatCycle=0", null);
    }

    /** The todos still to do, repeating ones included, whose title or memo holds the keyword. */
    public ArrayList<TodoItem> getRemainingTodoList(String keyword) {
        return search("completeDate=0", keyword);
    }

    public ArrayList<TodoItem> getCompleteTodoList(String keyword) {
        ArrayList<TodoItem> items = search("completeDate>0", keyword);
        // Type 4 replaces the view type that query assigned.
        for (TodoItem item : items) item.setViewType(4);
        return items;
    }

    /** The todos in that state whose title or memo holds the keyword. */
    private ArrayList<TodoItem> search(String state, String keyword) {
        // The keyword is bound as an argument, but % and _ in it still work as LIKE wildcards; an
        // empty keyword matches every row in that state.
        String like = "%" + keyword + "%";
        return query(state + " AND (title LIKE ? OR memo LIKE ?)", new String[]{like, like});
    }

    /** What was done on the day dayOffset days from today: plain todos and days of repeating ones. */
    public ArrayList<TodoItem> getCompleteTodo(int dayOffset) {
        // The range is half-open: offset -1 covers yesterday from its midnight up to, but not
        // including, today's midnight.
        Calendar day = dayOf(dayOffset);
        long begin = day.getTimeInMillis();
        // Calendar.add rolls over month and year ends, so the last day of a month is followed by
        // the first of the next.
        day.add(Calendar.DATE, 1);
        ArrayList<TodoItem> items = query("completeDate>=? AND completeDate<?", new String[]{String.valueOf(begin), String.valueOf(day.getTimeInMillis())});
        // Done-day rows for that day's key, earliest completion first.
        try (Cursor cursor = getReadableDatabase().query(REPEAT_DAY, new String[]{"todoKey", "time"}, "day=? AND state=?",
                new String[]{dayKey(begin), String.valueOf(DAY_DONE)}, null, null, "time")) {
            while (cursor.moveToNext()) {
                TodoItem item = getRemainingTodoData(cursor.getLong(0));
                if (item == null) continue;
                // The day's completion time replaces completeDate on the returned copy only;
                // deleteTodo later reads it to find which day to remove.
                item.setCompleteDate(cursor.getLong(1));
                items.add(item);
            }
        }
        for (TodoItem item : items) item.setViewType(4);
        return items;
    }

    /** The repeating todos that fall on the day dayOffset days from today and are still to do that day. */
    public ArrayList<TodoItem> getRepeatTodoList(int dayOffset) {
        Calendar day = dayOf(dayOffset);
        ArrayList<TodoItem> items = new ArrayList<TodoItem>();
        for (TodoItem item : query("repeatCycle>0", null)) {
            // State 0 means the day is neither done nor removed.
            if (occursOn(item, day) && dayState(item.getPrimaryKey(), day.getTimeInMillis()) == 0) items.add(item);
        }
        return items;
    }

    /** Stores the order of the list: its first todo gets the highest order index. */
    public void swapTodoData(ArrayList<TodoItem> list) {
        SQLiteDatabase db = getWritableDatabase();
        // The transaction applies all the index updates together or none of them.
        db.beginTransaction();
        try {
            for (int i = 0; i < list.size(); i++) {
                TodoItem item = list.get(i);
                item.setOrderByIndex(list.size() - i);
                ContentValues values = new ContentValues();
                values.put("orderByIndex", item.getOrderByIndex());
                db.update(TODO, values, "primaryKey=?", new String[]{String.valueOf(item.getPrimaryKey())});
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /** Removes one day of a repeating todo; false when the todo does not fall on that day. */
    public boolean deleteTodayRepeatTodo(long primaryKey, int dayOffset) {
        TodoItem item = getRemainingTodoData(primaryKey);
        Calendar day = dayOf(dayOffset);
        if (item == null || !occursOn(item, day)) return false;
        // REMOVED overwrites a DONE state already stored for that day.
        setDayState(primaryKey, day.getTimeInMillis(), DAY_REMOVED);
        return true;
    }

    public void deleteRepeatTodo(long primaryKey) {
        deleteTodo(primaryKey);
    }

    /** Whether today's time of the repeating todo is done. */
    public boolean checkRepeatComplete(long primaryKey) {
        return dayState(primaryKey, dayOf(0).getTimeInMillis()) == DAY_DONE;
    }

    /** Marks the todo done now; for a repeating todo, only today's time of it. */
    public boolean completeTodo(TodoItem item) {
        long now = System.currentTimeMillis();
        if (item.getRepeatCycle() > 0) {
            // The day row is keyed by today's date taken from now, and the result is true whatever
            // the key.
            setDayState(item.getPrimaryKey(), now, DAY_DONE);
            return true;
        }
        ContentValues values = new ContentValues();
        values.put("completeDate", now);
        // True when a row was updated.
        return getWritableDatabase().update(TODO, values, "primaryKey=?", new String[]{String.valueOf(item.getPrimaryKey())}) > 0;
    }

    /**
     * Deletes the todo; a done day of a repeating todo, or a repeating todo marked to go for today
     * only, is removed from that day only.
     */
    public boolean deleteTodo(TodoItem item) {
        if (item.isRemoveTodayTodo() && item.getRepeatCycle() > 0) {
            return deleteTodayRepeatTodo(item.getPrimaryKey(), 0);
        }
        if (item.getViewType() == 4 && item.getRepeatCycle() > 0) {
            setDayState(item.getPrimaryKey(), item.getCompleteDate(), DAY_REMOVED);
            return true;
        }
        return deleteTodo(item.getPrimaryKey());
    }

    private boolean deleteTodo(long primaryKey) {
        String[] key = {String.valueOf(primaryKey)};
        getWritableDatabase().delete(REPEAT_DAY, "todoKey=?", key);
        return getWritableDatabase().delete(TODO, "primaryKey=?", key) > 0;
    }

    /** The user's emoji row, or null while it is the default one. */
    public ArrayList<String> getEmojiList() {
        Object stored = getSettingValue("emojiList");
        if (stored == null) return null;
        try {
            // Stored as JSON array text; text that does not parse is treated like an unset list
            // and gives null.
            JSONArray array = new JSONArray(stored.toString());
            ArrayList<String> emojis = new ArrayList<String>();
            for (int i = 0; i < array.length(); i++) emojis.add(array.getString(i));
            return emojis;
        } catch (Exception e) {
            return null;
        }
    }

    public void updateEmojiList(ArrayList<String> emojis) {
        ContentValues values = new ContentValues();
        // Saved as a setting row named emojiList, through the same upsert as the other settings.
        values.put("emojiList", new JSONArray(emojis).toString());
        updateSetting(values);
    }

    /** The recent search words, newest first. */
    public ArrayList<String> getResentList() {
        ArrayList<String> words = new ArrayList<String>();
        try (Cursor cursor = getReadableDatabase().query(RECENT, new String[]{"keyword"}, null, null, null, null, "time DESC")) {
            while (cursor.moveToNext()) words.add(cursor.getString(0));
        }
        return words;
    }

    public void insertResentData(String keyword) {
        ContentValues values = new ContentValues();
        values.put("keyword", keyword);
        values.put("time", System.currentTimeMillis());
        // Replacing on the keyword means that searching a word again moves it to the top with a
        // new time instead of adding a duplicate.
        getWritableDatabase().insertWithOnConflict(RECENT, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void deleteResent(String keyword) {
        getWritableDatabase().delete(RECENT, "keyword=?", new String[]{keyword});
    }

    public void deleteAllResent() {
        getWritableDatabase().delete(RECENT, null, null);
    }

    /**
     * Whether the repeating todo falls on the day: not before the day it was added, not after its
     * end date or its count of times, and on one of its days (every day, the listed weekdays, the
     * listed days of the month, or the month and day of its date).
     */
    private boolean occursOn(TodoItem item, Calendar day) {
        Calendar start = Calendar.getInstance();
        start.setTimeInMillis(item.getRegTime());
        startOfDay(start);
        // The day comes from dayOf and is already a midnight, so comparing it with the start
        // compares whole days.
        if (day.before(start) || !matches(item, day)) return false;
        if (item.getRepeatEndDate() > 0) {
            Calendar end = Calendar.getInstance();
            end.setTimeInMillis(item.getRepeatEndDate());
            startOfDay(end);
            // The end date is inclusive: its own day still counts.
            if (day.after(end)) return false;
        }
        if (item.getCount() > 0) {
            int times = 0;
            for (Calendar d = start; !d.after(day); d.add(Calendar.DATE, 1)) {
                if (matches(item, d)) times++;
            }
            return times <= item.getCount();
        }
        return true;
    }

    private boolean matches(TodoItem item, Calendar day) {
        String option = item.getRepeatOption();
        switch (item.getRepeatCycle()) {
            case 1:
                return true;
            case 2:
                String[] names = {"sun", "mon", "tue", "wed", "thu", "fri", "sat"};
                // DAY_OF_WEEK runs from 1 for Sunday, so subtracting 1 indexes names; the option
                // is compared with the resource text for that weekday, not with these keys.
                String weekday = ResourceLoader.createInstance(context).getString("fassdk_todo_day_of_week_" + names[day.get(Calendar.DAY_OF_WEEK) - 1]);
                return listed(option, weekday);
            case 3:
                // The day of the month without padding: the 5th matches "5", not "05".
                return listed(option, String.valueOf(day.get(Calendar.DATE)));
            case 4:
                // An option in yyyy-MM-dd form matches when its month and day equal the day's;
                // shorter options never match.
                return option != null && option.length() >= 10
                        && option.substring(5, 10).equals(new SimpleDateFormat("MM-dd", Locale.US).format(day.getTime()));
        }
        // Cycle 0 or any unknown cycle never matches.
        return false;
    }

    private static boolean listed(String option, String value) {
        if (TextUtils.isEmpty(option)) return false;
        // Each entry is trimmed, so "mon, tue" matches the same days as "mon,tue".
        for (String part : option.split(",")) {
            if (part.trim().equals(value)) return true;
        }
        return false;
    }

    private int dayState(long primaryKey, long time) {
        try (Cursor cursor = getReadableDatabase().query(REPEAT_DAY, new String[]{"state"}, "todoKey=? AND day=?",
                new String[]{String.valueOf(primaryKey), dayKey(time)}, null, null, null)) {
            // No row means 0, still to do.
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        }
    }

    private void setDayState(long primaryKey, long time, int state) {
        ContentValues values = new ContentValues();
        values.put("todoKey", primaryKey);
        values.put("day", dayKey(time));
        values.put("state", state);
        values.put("time", time);
        getWritableDatabase().insertWithOnConflict(REPEAT_DAY, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    private static String dayKey(long time) {
        // Formatted in the default time zone, so the key is the local calendar date of the time.
        return new SimpleDateFormat("yyyyMMdd", Locale.US).format(time);
    }

    /** The start (midnight) of the day dayOffset days from today. */
    public static Calendar dayOf(int dayOffset) {
        Calendar day = Calendar.getInstance();
        // The offset is added before the time is cleared, so the result is a local midnight.
        day.add(Calendar.DATE, dayOffset);
        startOfDay(day);
        return day;
    }

    private static void startOfDay(Calendar calendar) {
        // HOUR_OF_DAY is used rather than HOUR, so the result is midnight whether the time was AM
        // or PM.
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
    }

    private ArrayList<TodoItem> query(String selection, String[] args) {
        ArrayList<TodoItem> items = new ArrayList<TodoItem>();
        // A null column list reads every column; the highest orderByIndex comes first, which the
        // sort logic in insertToDo and swapTodoData relies on.
        try (Cursor cursor = getReadableDatabase().query(TODO, null, selection, args, null, null, "orderByIndex DESC")) {
            while (cursor.moveToNext()) {
                TodoItem item = new TodoItem();
                item.setPrimaryKey(cursor.getLong(cursor.getColumnIndexOrThrow("primaryKey")));
                item.setTitle(cursor.getString(cursor.getColumnIndexOrThrow("title")));
                item.setMemo(cursor.getString(cursor.getColumnIndexOrThrow("memo")));
                item.setDdayDate(cursor.getString(cursor.getColumnIndexOrThrow("ddayDate")));
                item.setRepeatCycle(cursor.getInt(cursor.getColumnIndexOrThrow("repeatCycle")));
                item.setRepeatOption(cursor.getString(cursor.getColumnIndexOrThrow("repeatOption")));
                item.setRepeatEndDate(cursor.getLong(cursor.getColumnIndexOrThrow("repeatEndDate")));
                item.setCount(cursor.getInt(cursor.getColumnIndexOrThrow("count")));
                item.setCompleteDate(cursor.getLong(cursor.getColumnIndexOrThrow("completeDate")));
                item.setRegTime(cursor.getLong(cursor.getColumnIndexOrThrow("regTime")));
                item.setUserSort(cursor.getInt(cursor.getColumnIndexOrThrow("userSort")));
                item.setTextColor(cursor.getInt(cursor.getColumnIndexOrThrow("textColor")));
                item.setOrderByIndex(cursor.getInt(cursor.getColumnIndexOrThrow("orderByIndex")));
                item.setViewType(item.getRepeatCycle() > 0 ? 3 : TextUtils.isEmpty(item.getDdayDate()) ? 0 : 1);
                items.add(item);
            }
        }
        return items;
    }

    /**
     * primaryKey is left out, so insert lets AUTOINCREMENT assign it and update never changes it;
     * the view type is not stored either.
     */
    private static ContentValues toValues(TodoItem item) {
        ContentValues values = new ContentValues();
        values.put("title", item.getTitle());
        values.put("memo", item.getMemo());
        values.put("ddayDate", item.getDdayDate());
        values.put("repeatCycle", item.getRepeatCycle());
        values.put("repeatOption", item.getRepeatOption());
        values.put("repeatEndDate", item.getRepeatEndDate());
        values.put("count", item.getCount());
        values.put("completeDate", item.getCompleteDate());
        values.put("regTime", item.getRegTime());
        values.put("userSort", item.getUserSort());
        values.put("textColor", item.getTextColor());
        values.put("orderByIndex", item.getOrderByIndex());
        return values;
    }
}
