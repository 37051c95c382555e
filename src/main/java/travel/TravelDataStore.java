/*
 * Keeps rows per kind with content_id as key, so a repeated id replaces the old row. insertData is
 * the write path for places and festivals and compares each new modified_time with the kept
 * overview's, while insertDetialCommonData stamps an overview with its place's time.
 * getDomesticTravelData reads every table and interleaves them into one card list.
 */
package travel;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The travel cards kept between runs: one table per kind of place (attractions, cultural
 * facilities, travel courses, leisure, restaurants) and one of festivals, as the tourism service
 * answered them, and the overview of each place fetched when its card was shown. An overview whose
 * place the service reports changed (another modified time) is marked "updateDescription", to be
 * fetched again.
 */
public class TravelDataStore extends SQLiteOpenHelper {
    /**
     * This order, followed by the festivals, is the order in which kinds take turns in
     * getDomesticTravelData and the order searched for a modified time.
     */
    private static final String[] PLACE_TABLES = {"TOURIST_SPOT_TABLE", "CULTURAL_FACILITIES_TABLE", "TRAVEL_COURSE_TABLE",
            "LEPORTS_TABLE", "RESTAURANT_TABLE"};
    private static final String FESTIVAL_TABLE = "FESTIVAL_TABLE";
    private static final String OVERVIEW_TABLE = "DETAIL_COMMON_TABLE";
    private static final String UPDATE_MARK = "updateDescription";
    public static TravelDataStore instance;

    private TravelDataStore(Context context) {
        super(context, "domestic_travel.db", null, 1);
    }

    public static synchronized TravelDataStore getInstance(Context context) {
        if (instance == null) instance = new TravelDataStore(context.getApplicationContext());
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        for (String table : PLACE_TABLES) {
            db.execSQL("CREATE TABLE " + table + " (content_id INTEGER PRIMARY KEY, title TEXT, address TEXT, image_url TEXT, modified_time TEXT)");
        }
        // Festivals also keep their event dates, which getDomesticTravelData does not read.
        db.execSQL("CREATE TABLE " + FESTIVAL_TABLE + " (content_id INTEGER PRIMARY KEY, title TEXT, address TEXT, image_url TEXT,"
                + " modified_time TEXT, event_start_date TEXT, event_end_date TEXT)");
        // One overview row per content id, whatever its kind, stamped with the modified time of
        // the place it was fetched for.
        db.execSQL("CREATE TABLE " + OVERVIEW_TABLE + " (content_id INTEGER PRIMARY KEY, overview TEXT, modified_time TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** Every kept place and festival, the kinds taking turns so that the cards mix them. */
    public ArrayList<DomesticTravelData> getDomesticTravelData() {
        List<List<DomesticTravelData>> kinds = new ArrayList<List<DomesticTravelData>>();
        int longest = 0;
        for (String table : tables()) {
            List<DomesticTravelData> rows = new ArrayList<DomesticTravelData>();
            try (Cursor cursor = getReadableDatabase().query(table, new String[]{"content_id", "title", "address", "image_url"},
                    null, null, null, null, null)) {
                while (cursor.moveToNext()) {
                    rows.add(new DomesticTravelData(cursor.getInt(0), cursor.getString(1), cursor.getString(2), cursor.getString(3)));
                }
            }
            kinds.add(rows);
            longest = Math.max(longest, rows.size());
        }
        ArrayList<DomesticTravelData> cards = new ArrayList<DomesticTravelData>();
        // Round robin: with attractions T1 to T3, one restaurant R1 and festivals F1 and F2, the
        // cards come out T1, R1, F1, T2, F2, T3; a kind that runs out is skipped.
        for (int i = 0; i < longest; i++) {
            for (List<DomesticTravelData> rows : kinds) {
                if (i < rows.size()) cards.add(rows.get(i));
            }
        }
        return cards;
    }

    public void deleteTable(String table) {
        // Deletes every row but keeps the table, so insertData can refill it.
        getWritableDatabase().delete(table, null, null);
    }

    /** Keeps the place; a kept overview of it is marked to fetch again when its modified time changed. */
    public void insertData(String table, ContentValues values) {
        SQLiteDatabase db = getWritableDatabase();
        // CONFLICT_REPLACE overwrites the row with the same content_id, so sending a place again
        // updates it.
        db.insertWithOnConflict(table, null, values, SQLiteDatabase.CONFLICT_REPLACE);
        String[] key = {String.valueOf(values.getAsInteger("content_id"))};
        try (Cursor cursor = db.query(OVERVIEW_TABLE, new String[]{"modified_time"}, "content_id=?", key, null, null, null)) {
            // values must carry modified_time. Only a place with a kept overview is checked: with
            // no overview row there is nothing to mark, and an equal time leaves the overview as
            // it is.
            if (cursor.moveToFirst() && !values.getAsString("modified_time").equals(cursor.getString(0))) {
                ContentValues mark = new ContentValues();
                mark.put("overview", UPDATE_MARK);
                // The new time is stored with the mark, so inserting the place again with that
                // same time does not mark it a second time.
                mark.put("modified_time", values.getAsString("modified_time"));
                db.update(OVERVIEW_TABLE, mark, "content_id=?", key);
            }
        }
    }

    /** The kept overview, "updateDescription" when it is to be fetched again, or null. */
    public String getDetailCommonData(int contentId) {
        try (Cursor cursor = getReadableDatabase().query(OVERVIEW_TABLE, new String[]{"overview"}, "content_id=?",
                new String[]{String.valueOf(contentId)}, null, null, null)) {
            // Null means no overview was ever kept; the mark means one was kept but its place has
            // changed since.
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        }
    }

    public void insertDetialCommonData(int contentId, String overview) {
        ContentValues values = new ContentValues();
        values.put("content_id", contentId);
        values.put("overview", overview);
        // Taken from the kept place, so later insertData calls compare against the time this
        // overview matches; null when no table holds the id.
        values.put("modified_time", modifiedTime(contentId));
        getWritableDatabase().insertWithOnConflict(OVERVIEW_TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void updateDetailCommonData(int contentId, String overview) {
        ContentValues values = new ContentValues();
        values.put("overview", overview);
        // Changes the text only and keeps modified_time; with no row for the id nothing is
        // written.
        getWritableDatabase().update(OVERVIEW_TABLE, values, "content_id=?", new String[]{String.valueOf(contentId)});
    }

    private String modifiedTime(int contentId) {
        for (String table : tables()) {
            try (Cursor cursor = getReadableDatabase().query(table, new String[]{"modified_time"}, "content_id=?",
                    new String[]{String.valueOf(contentId)}, null, null, null)) {
                // The first table in order that holds the id gives the time.
                if (cursor.moveToFirst()) return cursor.getString(0);
            }
        }
        return null;
    }

    private static List<String> tables() {
        // A new list on each call: the five place tables, then the festivals.
        List<String> tables = new ArrayList<String>(List.of(PLACE_TABLES));
        tables.add(FESTIVAL_TABLE);
        return tables;
    }
}
