/*
 * A SQLite helper, one per application context, with two tables. The place table has one row per
 * saved place plus a row keyed CUR_PLACE_KEY for the current location; each row carries a
 * Gson-serialised lock-screen and detail weather snapshot with the time it was stored. The cache
 * table holds name/value/time rows for the dust and nationwide data and the WHO setting. Reads
 * turn rows into PlaceData through toPlace. Staleness checks compare a stored time with the clock.
 * Most writes try an update first and insert only when no row matched.
 */
package weather2;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import weather.data.DetailWeatherData;
import weather.data.FineDustItem;
import weather.data.PlaceData;
import weather.data.PlaceDataResult;

/**
 * The weather library's store (weather_place.db): the current location ("curPlaceKey") and the
 * places the user saved (in their order, one of them home), the lock-screen and detail weather
 * kept per place with the time it came, and the dust-station and nationwide caches.
 */
public class PlaceDataManager extends SQLiteOpenHelper {
    /**
     * Row key of the current location. That row is not counted against MAX_USER_PLACES and is
     * always listed first.
     */
    public static final String CUR_PLACE_KEY = "curPlaceKey";
    public static final int MAX_USER_PLACES = 10;
    public static final int INSERT_OK = 0;
    public static final int INSERT_EXISTS = 2;
    public static final int INSERT_FULL = 3;
    /** Weather older than this is fetched again. */
    public static final long WEATHER_TERM_MILLIS = 30 * 60 * 1000L;
    /** Dust and nationwide caches older than this are fetched again. */
    public static final long CACHE_TERM_MILLIS = 60 * 60 * 1000L;

    /**
     * Both table names are concatenated into SQL text, so they must stay plain identifiers.
     */
    private static final String TABLE_PLACE = "place";
    private static final String TABLE_CACHE = "cache";
    private static PlaceDataManager instance;

    private final Context context;
    private final Gson gson = new Gson();

    /**
     * Schema version 1; onCreate builds both tables on first open.
     */
    private PlaceDataManager(Context context) {
        super(context, "weather_place.db", null, 1);
        this.context = context;
    }

    /** The store of the running application. */
    public static synchronized PlaceDataManager getInstance(Context context) {
        // Compared against the application context that the helper keeps, so callers passing any
        // context from the same application share one helper.
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new PlaceDataManager(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // key is UNIQUE, so a second row with the same key cannot be inserted. _id AUTOINCREMENT
        // gives the saved order, and the times default to 0.
        db.execSQL("CREATE TABLE " + TABLE_PLACE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, key TEXT UNIQUE, address TEXT,"
                + " latitude REAL, longitude REAL, dfsX INTEGER, dfsY INTEGER, timezone TEXT, home INTEGER DEFAULT 0,"
                + " screenWeather TEXT, screenTime INTEGER DEFAULT 0, detailWeather TEXT, detailTime INTEGER DEFAULT 0)");
        db.execSQL("CREATE TABLE " + TABLE_CACHE + " (name TEXT PRIMARY KEY, value TEXT, time INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    // ---- places ----

    public PlaceData getPlaceData(String key) {
        // A null key returns null without running a query.
        if (key == null) return null;
        try (Cursor cursor = getReadableDatabase().query(TABLE_PLACE, null, "key=?", new String[]{key}, null, null, null)) {
            // The WHO setting is read again on every call and copied into the place.
            return cursor.moveToFirst() ? toPlace(cursor, isDefaultWho()) : null;
        }
    }

    /** The current location first, then the saved places in their order; null when there is none. */
    public ArrayList<PlaceData> getUserPlaceData() {
        ArrayList<PlaceData> places = new ArrayList<PlaceData>();
        boolean defaultWho = isDefaultWho();
        // Sorted by _id to keep the saved order; the current-location row is then moved to index 0
        // whatever its id is.
        try (Cursor cursor = getReadableDatabase().query(TABLE_PLACE, null, null, null, null, null, "_id")) {
            while (cursor.moveToNext()) {
                PlaceData place = toPlace(cursor, defaultWho);
                if (CUR_PLACE_KEY.equals(place.getKey())) places.add(0, place);
                else places.add(place);
            }
        }
        // Returns null rather than an empty list, so callers must check for null.
        return places.isEmpty() ? null : places;
    }

    /** Saves a place: INSERT_OK, INSERT_EXISTS when its key is saved already, INSERT_FULL past MAX_USER_PLACES. */
    public int insertUserPlaceData(String key, String address, double latitude, double longitude, int dfsX, int dfsY, String timezone) {
        // The duplicate check runs before the capacity check, so a known key returns INSERT_EXISTS
        // even when the list is full.
        if (getPlaceData(key) != null) return INSERT_EXISTS;
        ArrayList<PlaceData> places = getUserPlaceData();
        int saved = 0;
        // Only saved places count: with the current location plus 10 saved places, saved is 10 and
        // the insert is refused; with 9 saved places, the 10th is accepted.
        if (places != null) for (PlaceData place : places) if (!CUR_PLACE_KEY.equals(place.getKey())) saved++;
        if (saved >= MAX_USER_PLACES) return INSERT_FULL;
        // The insert's result is not checked; INSERT_OK is returned either way.
        getWritableDatabase().insert(TABLE_PLACE, null, placeValues(key, address, latitude, longitude, dfsX, dfsY, timezone));
        return INSERT_OK;
    }

    /**
     * Deleting the home place leaves no home row, so getScreenPlaceKey then returns "".
     */
    public void deleteUserPlaceData(String key) {
        getWritableDatabase().delete(TABLE_PLACE, "key=?", new String[]{key});
    }

    /**
     * The times are reset to 0 rather than null, and 0 reads as stale: the current time minus 0 is
     * far past WEATHER_TERM_MILLIS.
     */
    public void deleteWeatherData(String key) {
        ContentValues values = new ContentValues();
        values.putNull("screenWeather");
        values.putNull("detailWeather");
        values.put("screenTime", 0);
        values.put("detailTime", 0);
        getWritableDatabase().update(TABLE_PLACE, values, "key=?", new String[]{key});
    }

    /** Keeps where the device is as the current-location place; a changed place has no weather yet. */
    public void updateCurPlaceData(String address, double latitude, double longitude, int dfsX, int dfsY) {
        // timezone is removed because placeValues puts it even when null. Without it, an update
        // keeps the stored timezone and an insert leaves it NULL.
        ContentValues values = placeValues(CUR_PLACE_KEY, address, latitude, longitude, dfsX, dfsY, null);
        values.remove("timezone");
        PlaceData kept = getPlaceData(CUR_PLACE_KEY);
        // TextUtils.equals accepts nulls. The test compares addresses only, so a move that keeps
        // the same address keeps the stored weather.
        if (kept != null && !TextUtils.equals(kept.getAddress(), address)) {
            // another place: the weather kept is the old place's
            values.putNull("screenWeather");
            values.putNull("detailWeather");
            values.put("screenTime", 0);
            values.put("detailTime", 0);
        }
        // update returns the number of rows it changed; 0 means the row does not exist yet, so it
        // is inserted with the same values.
        if (getWritableDatabase().update(TABLE_PLACE, values, "key=?", new String[]{CUR_PLACE_KEY}) == 0) {
            getWritableDatabase().insert(TABLE_PLACE, null, values);
        }
    }

    public boolean isExistCurPlaces() {
        return getPlaceData(CUR_PLACE_KEY) != null;
    }

    /** Makes the place the home (the lock screen's place); no other stays home. */
    public void updateHome(String key) {
        // One statement sets home to 1 for the given key and 0 for every other row; an unknown key
        // therefore leaves no home at all.
        SQLiteDatabase db = getWritableDatabase();
        db.execSQL("UPDATE " + TABLE_PLACE + " SET home = CASE WHEN key = ? THEN 1 ELSE 0 END", new Object[]{key});
    }

    /** Stores the places' ids as given (two places whose ids the caller swapped), so their order follows. */
    public void swipePlaceData(ArrayList<PlaceData> places) {
        // _id is the primary key, so a direct swap would collide. Each id is first written
        // negated, then all negative ids are flipped back. Example: A holds 3 and B holds 5; given
        // A=5 and B=3, they become -5 and -3, then 5 and 3. The ids passed must be ones the listed
        // rows hold between them. The transaction leaves the old ids if any step fails.
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            for (PlaceData place : places) {
                db.execSQL("UPDATE " + TABLE_PLACE + " SET _id = ? WHERE key = ?", new Object[]{-place.getId(), place.getKey()});
            }
            db.execSQL("UPDATE " + TABLE_PLACE + " SET _id = -_id WHERE _id < 0");
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /** The home place's key; "" when none is home (the current location is used then). */
    public String getScreenPlaceKey() {
        // Returns the first row with home=1; updateHome keeps that to at most one row.
        try (Cursor cursor = getReadableDatabase().query(TABLE_PLACE, new String[]{"key"}, "home=1", null, null, null, null)) {
            return cursor.moveToFirst() ? cursor.getString(0) : "";
        }
    }

    public String getPlaceTimeZone(String key) {
        PlaceData place = getPlaceData(key);
        // Returns "" both for an unknown place and for a place without a timezone.
        return place == null || place.getTimezone() == null ? "" : place.getTimezone();
    }

    /**
     * Each of these three reads parses the whole stored lock-screen JSON again.
     */
    public String getSunrise(String key) {
        PlaceDataResult weather = getScreenWeatherData(key);
        return weather == null ? null : weather.getSunrise();
    }

    public String getSunset(String key) {
        PlaceDataResult weather = getScreenWeatherData(key);
        return weather == null ? null : weather.getSunset();
    }

    /**
     * Returns 0 when no weather is stored, the same as an unset code.
     */
    public int getWeatherStateCode(String key) {
        PlaceDataResult weather = getScreenWeatherData(key);
        return weather == null ? 0 : weather.getWeatherStateCode();
    }

    // ---- settings ----

    /** Whether dust grades follow the WHO standard rather than the national one. */
    public boolean isDefaultWho() {
        // Stored in the cache table as the text "true" or "false"; a missing row means false.
        return "true".equals(getCache("defaultWho"));
    }

    public void updateDefaultWho(boolean who) {
        putCache("defaultWho", String.valueOf(who));
    }

    // ---- weather ----

    /** Keeps the place's lock-screen weather, adding the place when it is not kept yet. */
    public void insertScreenWeatherData(String key, PlaceDataResult weather, int dfsX, int dfsY, String timeZone) {
        // The whole object is stored as JSON, including fields such as addressText that the app
        // set itself.
        ContentValues values = new ContentValues();
        values.put("screenWeather", gson.toJson(weather));
        values.put("screenTime", System.currentTimeMillis());
        values.put("dfsX", dfsX);
        values.put("dfsY", dfsY);
        // Written only when given, so a null does not erase a stored timezone.
        if (timeZone != null) values.put("timezone", timeZone);
        if (getWritableDatabase().update(TABLE_PLACE, values, "key=?", new String[]{key}) == 0) {
            // a place not kept yet (the current place before its address was found)
            values.put("key", key);
            // The inserted row has only the key and the weather columns; address and coordinates
            // stay empty until updateCurPlaceData fills them.
            getWritableDatabase().insert(TABLE_PLACE, null, values);
        }
    }

    /**
     * Update only: for a key with no row, nothing is stored.
     */
    public void insertDetailWeatherData(DetailWeatherData weather, String key, int dfsX, int dfsY) {
        ContentValues values = new ContentValues();
        values.put("detailWeather", gson.toJson(weather));
        values.put("detailTime", System.currentTimeMillis());
        values.put("dfsX", dfsX);
        values.put("dfsY", dfsY);
        getWritableDatabase().update(TABLE_PLACE, values, "key=?", new String[]{key});
    }

    public PlaceDataResult getScreenWeatherData(String key) {
        String json = getPlaceColumn(key, "screenWeather");
        // Returns null both for an unknown place and for a snapshot that was cleared.
        return json == null ? null : gson.fromJson(json, PlaceDataResult.class);
    }

    public DetailWeatherData getDetailWeatherData(String key) {
        String json = getPlaceColumn(key, "detailWeather");
        return json == null ? null : gson.fromJson(json, DetailWeatherData.class);
    }

    /** Whether the place's lock-screen (or detail) weather needs fetching: none kept, or older than WEATHER_TERM_MILLIS. */
    public boolean getLastUpdateTime(boolean isDetail, String key) {
        // Despite its name, this answers whether a fetch is needed. For example, weather stored 31
        // minutes ago gives true; at exactly 30 minutes it gives false, because the comparison is
        // strict. A missing row also gives true.
        String time = getPlaceColumn(key, isDetail ? "detailTime" : "screenTime");
        return time == null || System.currentTimeMillis() - Long.parseLong(time) > WEATHER_TERM_MILLIS;
    }

    // ---- caches ----

    public void insertDustData(String json) {
        // Kept as the raw text given, and parsed only when read.
        putCache("dust", json);
    }

    public ArrayList<FineDustItem> getFineDustData() {
        String json = getCache("dust");
        // The TypeToken carries the element type; without it Gson could not build FineDustItem
        // objects for a generic list.
        return json == null ? null : gson.<ArrayList<FineDustItem>>fromJson(json, new TypeToken<ArrayList<FineDustItem>>() { }.getType());
    }

    /**
     * True when nothing is cached or the cache is more than an hour old.
     */
    public boolean getFineDustUpdateTime() {
        return isCacheStale("dust");
    }

    public void insertNationwideData(String json) {
        putCache("nationwide", json);
    }

    public JsonObject getNationwideData() {
        String json = getCache("nationwide");
        // Parsed fresh on every call; the text must hold a JSON object.
        return json == null ? null : JsonParser.parseString(json).getAsJsonObject();
    }

    public boolean getNationwideUpdateTime() {
        return isCacheStale("nationwide");
    }

    // ---- helpers ----

    private static ContentValues placeValues(String key, String address, double latitude, double longitude, int dfsX, int dfsY, String timezone) {
        // timezone is put even when null, so callers that must not overwrite it remove the key
        // afterwards.
        ContentValues values = new ContentValues();
        values.put("key", key);
        values.put("address", address);
        values.put("latitude", latitude);
        values.put("longitude", longitude);
        values.put("dfsX", dfsX);
        values.put("dfsY", dfsY);
        values.put("timezone", timezone);
        return values;
    }

    /**
     * The summary fields are filled only when a lock-screen snapshot exists; otherwise they keep
     * PlaceData's defaults.
     */
    private PlaceData toPlace(Cursor cursor, boolean defaultWho) {
        PlaceData place = new PlaceData();
        place.setId(cursor.getLong(cursor.getColumnIndexOrThrow("_id")));
        place.setKey(cursor.getString(cursor.getColumnIndexOrThrow("key")));
        place.setAddress(cursor.getString(cursor.getColumnIndexOrThrow("address")));
        place.setFullAddress(place.getAddress());
        place.setLatitude(cursor.getDouble(cursor.getColumnIndexOrThrow("latitude")));
        place.setLongitude(cursor.getDouble(cursor.getColumnIndexOrThrow("longitude")));
        place.setDfsX(cursor.getInt(cursor.getColumnIndexOrThrow("dfsX")));
        place.setDfsY(cursor.getInt(cursor.getColumnIndexOrThrow("dfsY")));
        place.setTimezone(cursor.getString(cursor.getColumnIndexOrThrow("timezone")));
        place.setHome(cursor.getInt(cursor.getColumnIndexOrThrow("home")) == 1);
        place.setDefaultWho(defaultWho);
        String json = cursor.getString(cursor.getColumnIndexOrThrow("screenWeather"));
        if (json != null) {
            PlaceDataResult weather = gson.fromJson(json, PlaceDataResult.class);
            place.setCurTemp(weather.getCurTemp());
            place.setWeatherStateCode(weather.getWeatherStateCode());
            place.setPm10Value(weather.getPm10Value());
            place.setPm25Value(weather.getPm25Value());
            place.setPm10Grade(weather.getPm10Grade());
            place.setPm25Grade(weather.getPm25Grade());
            // getAsJsonObject gives null when "today" is absent, which skips both UV fields.
            JsonObject uv = weather.getUvIndex() == null ? null : weather.getUvIndex().getAsJsonObject("today");
            if (uv != null && uv.has("grade")) place.setUvGrade(uv.get("grade").getAsString());
            if (uv != null && uv.has("gradeInt")) place.setUvGradeInt(uv.get("gradeInt").getAsInt());
        }
        return place;
    }

    private String getPlaceColumn(String key, String column) {
        try (Cursor cursor = getReadableDatabase().query(TABLE_PLACE, new String[]{column}, "key=?", new String[]{key}, null, null, null)) {
            // The isNull check makes a NULL column and a missing row both read as null.
            return cursor.moveToFirst() && !cursor.isNull(0) ? cursor.getString(0) : null;
        }
    }

    private String getCache(String name) {
        try (Cursor cursor = getReadableDatabase().query(TABLE_CACHE, new String[]{"value"}, "name=?", new String[]{name}, null, null, null)) {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        }
    }

    private boolean isCacheStale(String name) {
        try (Cursor cursor = getReadableDatabase().query(TABLE_CACHE, new String[]{"time"}, "name=?", new String[]{name}, null, null, null)) {
            // A missing row counts as stale. A cache stored 61 minutes ago is stale; one stored 59
            // minutes ago is not.
            return !cursor.moveToFirst() || System.currentTimeMillis() - cursor.getLong(0) > CACHE_TERM_MILLIS;
        }
    }

    private void putCache(String name, String value) {
        ContentValues values = new ContentValues();
        values.put("name", name);
        values.put("value", value);
        values.put("time", System.currentTimeMillis());
        // name is the primary key, so REPLACE overwrites the old row together with its time, which
        // restarts the staleness clock.
        getWritableDatabase().insertWithOnConflict(TABLE_CACHE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }
}
