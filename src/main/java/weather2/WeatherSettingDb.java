/*
 * Keeps the weather display units and a list of lifestyle-index bookmarks in a local SQLite file
 * at schema version 5. getInstance hands out a single lazily built helper whose constructor opens
 * a writable handle and stores it in a static field. Every read and write method is synchronized
 * on the helper and calls ensureOpen first. The unit getters read only the last row of
 * WeatherUnitSetting, and insertWeatherUnitSetting updates that row, so the table works as a
 * single settings record. onCreate seeds the record from the device country and locale, onUpgrade
 * brings older files forward step by step, and query failures are logged and turned into null, an
 * empty result, or a default.
 */
package weather2;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import androidx.annotation.Nullable;

import com.lantatix.fineadscreensdk.R;
import com.lantatix.common.util.CommonUtil;
import com.lantatix.util.LogUtil;
import com.lantatix.util.RManager;

import java.util.ArrayList;
import java.util.Objects;

import lifestyle.LifestyleIndex;

/**
 * @class public class WeatherSettingDb extends SQLiteOpenHelper
 * @brief db
 */
public class WeatherSettingDb extends SQLiteOpenHelper {
    /**
     * These are the values stored in the unitGroup column. METRIC and METRIC_KM produce the same
     * title in getSettingDesc and differ only in the seeded speed unit.
     */
    public static final String UNIT_GROUP_METRIC = "metric";
    public static final String UNIT_GROUP_METRIC_KM = "metric_km";
    public static final String UNIT_GROUP_YARD_POUND = "yard_pound";
    public static final String UNIT_GROUP_CUSTOM = "custom";

    /**
     * This field is set once, by getInstance. Calling the constructor directly bypasses it but
     * still replaces the shared static handle below.
     */
    public static WeatherSettingDb instance;
    /**
     * The one handle used by every query method. ensureOpen swaps in a new handle when this one
     * has been closed.
     */
    public static SQLiteDatabase database;

    public final Context context;

    /**
     * Constructor
     *
     * @param context
     */
    public WeatherSettingDb(@Nullable Context context) {
        // Version 5 decides the schema path: a new file triggers onCreate, and a file at a lower
        // version triggers onUpgrade with its old version.
        super(context, "weather_setting.db", null, 5);

        // Must be assigned before the database is opened below, because onCreate and onUpgrade
        // read context to load unit strings and run during that open.
        this.context = context;

        // Opening the database here means any create or upgrade work happens during construction,
        // on whatever thread first calls getInstance.
        database = getWritableDatabase();
    }

    /**
     * return instance
     *
     * @param context
     * @return WeatherSettingDb
     */
    public static synchronized WeatherSettingDb getInstance(Context context) {
        // The context from the first call is kept for the life of the process. Later calls ignore
        // their argument.
        if (instance == null) {
            instance = new WeatherSettingDb(context);
        }
        return instance;
    }

    /**
     * If the shared handle was closed elsewhere, this reopens it through the helper and assigns
     * the new handle to the shared field.
     */
    public final synchronized void ensureOpen() {
        if (!database.isOpen()) {
            database = getWritableDatabase();
        }
    }

    /**
     * return AtmosphericPressureUnit
     *
     * @return String
     */
    public synchronized String getAtmosphericPressureUnit() {
        // Returns null when the table has no row or the query fails.
        ensureOpen();

        String data = null;
        Cursor cursor = null;
        try {
            cursor = database.rawQuery("SELECT atmosphericPressureUnit FROM WeatherUnitSetting", null);
            if (cursor != null && cursor.getCount() > 0) {
                // Only the newest row counts. insertWeatherUnitSetting keeps the table to one row
                // by updating the last row instead of adding more.
                cursor.moveToLast();
                data = cursor.getString(0);
            }
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }

        // The cursor is closed after the try block, so it is released even when reading it threw.
        if (cursor != null) {
            cursor.close();
        }

        return data;
    }

    /**
     * return getDefAtmosphericPressureUnit
     *
     * @return String
     */
    public synchronized String getDefAtmosphericPressureUnit() {
        ensureOpen();

        String data = null;
        Cursor cursor = null;
        try {
            // The def columns hold the country-based default chosen by onCreate, or the value
            // copied in as the column default during upgrade, so the original default stays
            // readable after the user changes the unit.
            cursor = database.rawQuery("SELECT defAtmosphericPressureUnit FROM WeatherUnitSetting", null);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToLast();
                data = cursor.getString(0);
            }
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }

        if (cursor != null) {
            cursor.close();
        }

        return data;
    }

    /**
     * return getDefSpeedUnit
     *
     * @return String
     */
    public synchronized String getDefSpeedUnit() {
        ensureOpen();

        String data = null;
        Cursor cursor = null;
        try {
            cursor = database.rawQuery("SELECT defSpeedUnit FROM WeatherUnitSetting", null);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToLast();
                data = cursor.getString(0);
            }
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }

        if (cursor != null) {
            cursor.close();
        }

        return data;
    }

    /**
     * return getDistanceUnit
     *
     * @return String
     */
    public synchronized String getDistanceUnit() {
        ensureOpen();

        String data = null;
        Cursor cursor = null;
        try {
            cursor = database.rawQuery("SELECT distanceUnit FROM WeatherUnitSetting", null);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToLast();
                data = cursor.getString(0);
            }
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }

        if (cursor != null) {
            cursor.close();
        }

        return data;
    }

    /**
     * return getLengthUnit
     *
     * @return String
     */
    public synchronized String getLengthUnit() {
        ensureOpen();

        String data = null;
        Cursor cursor = null;
        try {
            cursor = database.rawQuery("SELECT lengthUnit FROM WeatherUnitSetting", null);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToLast();
                data = cursor.getString(0);
            }
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }

        if (cursor != null) {
            cursor.close();
        }

        return data;
    }

    /**
     * return ArrayList<LifestyleIndex>
     *
     * @return ArrayList
     */
    public synchronized ArrayList<LifestyleIndex> getLifestyleIndexBookmark() {
        // Bookmarks come back in storage order, because there is no ORDER BY. sortNo is carried
        // inside each item for callers to sort by.
        ensureOpen();

        ArrayList<LifestyleIndex> arrayList = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = database.rawQuery("SELECT * FROM LifestyleIndexBookmark", null);
            if (cursor != null && cursor.getCount() > 0) {
                // The cursor starts before the first row, so moveToNext visits every row, from the
                // first to the last.
                while (cursor.moveToNext()) {
                    // Column positions follow the CREATE order: 0 is _id, 1 is indexId, 2 is
                    // sortNo. Every item is built with the flag true, since only bookmarked
                    // indexes are stored.
                    String indexId = cursor.getString(1);
                    int sortNo = cursor.getInt(2);
                    arrayList.add(new LifestyleIndex(true, sortNo, indexId));
                }
            }
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }

        if (cursor != null) {
            cursor.close();
        }

        return arrayList;
    }

    /**
     * settingDesc: setting str
     *
     * @return String
     */
    public synchronized String getSettingDesc() {
        // Builds the group title followed by the five active units in brackets. The result is the
        // empty string when the table is empty.
        ensureOpen();

        StringBuilder desc = new StringBuilder();
        Cursor cursor = null;
        try {
            cursor = database.rawQuery("SELECT * FROM WeatherUnitSetting", null);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToLast();

                // Column 1 is unitGroup. A value outside the four constants adds no title, leaving
                // only the bracketed list.
                switch (cursor.getString(1)) {
                    case UNIT_GROUP_METRIC:
                    case UNIT_GROUP_METRIC_KM:
                        desc.append(RManager.getText(context, "weatherlib_unit_setting_title_metric"));
                        break;
                    case UNIT_GROUP_YARD_POUND:
                        desc.append(RManager.getText(context, "weatherlib_unit_setting_title_yard_pound"));
                        break;
                    case UNIT_GROUP_CUSTOM:
                        desc.append(RManager.getText(context, "weatherlib_unit_setting_title_custom"));
                        break;
                }

                // Columns 2 to 6 are, in schema order, temperatureUnit, speedUnit, lengthUnit,
                // distanceUnit and atmosphericPressureUnit. The def columns are left out.
                desc.append("(")
                        .append(cursor.getString(2)).append(", ")
                        .append(cursor.getString(3)).append(", ")
                        .append(cursor.getString(4)).append(", ")
                        .append(cursor.getString(5)).append(", ")
                        .append(cursor.getString(6))
                        .append(")");
            }
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }

        if (cursor != null) {
            cursor.close();
        }

        return desc.toString();
    }

    /**
     * return SpeedUnit
     *
     * @return String
     */
    public synchronized String getSpeedUnit() {
        ensureOpen();

        String data = null;
        Cursor cursor = null;
        try {
            cursor = database.rawQuery("SELECT speedUnit FROM WeatherUnitSetting", null);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToLast();
                data = cursor.getString(0);
                // A stored "mi/h" is replaced by the localized mph string. Any other value is
                // returned exactly as stored.
                if (Objects.equals(data, "mi/h")) {
                    data = context.getString(R.string.weatherlib_unit_setting_mph);
                }
            }
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }

        if (cursor != null) {
            cursor.close();
        }

        return data;
    }

    /**
     * return getTemperatureUnit
     *
     * @return String
     */
    public synchronized String getTemperatureUnit() {
        ensureOpen();

        String data = null;
        Cursor cursor = null;
        try {
            cursor = database.rawQuery("SELECT temperatureUnit FROM WeatherUnitSetting", null);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToLast();
                data = cursor.getString(0);
                // The stored degree symbols are mapped to the localized Celsius or Fahrenheit
                // strings. Other values pass through unchanged.
                if (Objects.equals(data, "℃")) {
                    data = context.getString(R.string.weatherlib_unit_setting_celsius);
                } else if (Objects.equals(data, "℉")) {
                    data = context.getString(R.string.weatherlib_unit_setting_fahrenheit);
                }
            }
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }

        if (cursor != null) {
            cursor.close();
        }

        return data;
    }

    /**
     * return getUnitGroup
     *
     * @return String
     */
    public synchronized String getUnitGroup() {
        ensureOpen();

        // UNIT_GROUP_METRIC is returned when there is no row or the query fails. A row whose
        // unitGroup is null still returns null.
        String unitGroup = UNIT_GROUP_METRIC;
        Cursor cursor = null;
        try {
            cursor = database.rawQuery("SELECT unitGroup FROM WeatherUnitSetting", null);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToLast();
                unitGroup = cursor.getString(0);
            }
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }

        if (cursor != null) {
            cursor.close();
        }

        return unitGroup;
    }

    /**
     * save unit setting
     *
     * @param contentValues
     */
    public synchronized void insertWeatherUnitSetting(ContentValues contentValues) {
        // Writes contentValues over the last settings row, inserting it if the table is empty.
        // Only the columns present in contentValues change on update, so a caller can pass a
        // single unit.
        ensureOpen();

        if (contentValues == null) {
            return;
        }

        Cursor rawQuery = database.rawQuery("SELECT _id FROM WeatherUnitSetting", null);

        database.beginTransaction();
        try {
            if (rawQuery != null && rawQuery.getCount() != 0) {
                rawQuery.moveToLast();
                int row = rawQuery.getInt(0);
                // The row is targeted by the _id of the last row, matching the row the getters
                // read.
                database.update("WeatherUnitSetting", contentValues, "_id=?", new String[]{String.valueOf(row)});
            } else {
                database.insert("WeatherUnitSetting", null, contentValues);
            }
            // An exception skips this call, so endTransaction rolls the write back instead of
            // committing it.
            database.setTransactionSuccessful();
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        } finally {
            database.endTransaction();
        }

        if (rawQuery != null) {
            rawQuery.close();
        }
    }

    /**
     * onCreate
     *
     * @param database
     */
    @Override
    public void onCreate(SQLiteDatabase database) {
        // unitGroup: metric, metric_km, yard_pound, custom
        String sqlWeatherUnitSetting = "CREATE TABLE WeatherUnitSetting(" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "unitGroup TEXT, " +
                "temperatureUnit TEXT, " +
                "speedUnit TEXT, " +
                "lengthUnit TEXT, " +
                "distanceUnit TEXT, " +
                "atmosphericPressureUnit TEXT, " +
                "defSpeedUnit TEXT, " +
                "defAtmosphericPressureUnit TEXT" +
                ");";
        // Runs once for a fresh file: it creates both tables and then seeds one settings row.
        database.execSQL(sqlWeatherUnitSetting);

        String sqlLifestyleIndexBookmark = "CREATE TABLE LifestyleIndexBookmark(" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "indexId TEXT, " +
                "sortNo INTEGER" +
                ");";
        database.execSQL(sqlLifestyleIndexBookmark);

        ContentValues insertContentValues = new ContentValues();

        String unitGroup, speedUnit, atmosphericPressureUnit;
        String countryCode = CommonUtil.getCountryCode();
        // Devices in these four countries get the yard-pound group, with miles per hour, inches,
        // miles and Fahrenheit.
        boolean isMph = "us".equalsIgnoreCase(countryCode) || "mm".equalsIgnoreCase(countryCode) ||
                "lr".equalsIgnoreCase(countryCode) || "bz".equalsIgnoreCase(countryCode);
        // The Korean locale only changes the non-mph case. For example, Korean locale with country
        // kr gives METRIC with metres per second, while another locale with country de gives
        // METRIC_KM with km/h; both use millimetres, kilometres and Celsius.
        if (CommonUtil.isKoreanLocale()) {
            if (isMph) {
                unitGroup = UNIT_GROUP_YARD_POUND;
                speedUnit = RManager.getText(context, "weatherlib_unit_setting_mph");
                insertContentValues.put("lengthUnit", RManager.getText(context, "weatherlib_unit_setting_inch"));
                insertContentValues.put("distanceUnit", RManager.getText(context, "weatherlib_unit_setting_mile"));
                insertContentValues.put("temperatureUnit", RManager.getText(context, "weatherlib_unit_setting_fahrenheit"));
            } else {
                unitGroup = UNIT_GROUP_METRIC;
                speedUnit = RManager.getText(context, "weatherlib_unit_setting_mps");
                insertContentValues.put("lengthUnit", RManager.getText(context, "weatherlib_unit_setting_millimeter"));
                insertContentValues.put("distanceUnit", RManager.getText(context, "weatherlib_unit_setting_kilometer"));
                insertContentValues.put("temperatureUnit", RManager.getText(context, "weatherlib_unit_setting_celsius"));
            }
        } else {
            if (isMph) {
                unitGroup = UNIT_GROUP_YARD_POUND;
                speedUnit = RManager.getText(context, "weatherlib_unit_setting_mph");
                insertContentValues.put("lengthUnit", RManager.getText(context, "weatherlib_unit_setting_inch"));
                insertContentValues.put("distanceUnit", RManager.getText(context, "weatherlib_unit_setting_mile"));
                insertContentValues.put("temperatureUnit", RManager.getText(context, "weatherlib_unit_setting_fahrenheit"));
            } else {
                unitGroup = UNIT_GROUP_METRIC_KM;
                speedUnit = RManager.getText(context, "weatherlib_unit_setting_kph");
                insertContentValues.put("lengthUnit", RManager.getText(context, "weatherlib_unit_setting_millimeter"));
                insertContentValues.put("distanceUnit", RManager.getText(context, "weatherlib_unit_setting_kilometer"));
                insertContentValues.put("temperatureUnit", RManager.getText(context, "weatherlib_unit_setting_celsius"));
            }
        }
        // The pressure unit depends only on the country: ru gets mmHg and every other country gets
        // hectopascal, whatever the unit group.
        if ("ru".equalsIgnoreCase(countryCode)) {
            atmosphericPressureUnit = RManager.getText(context, "weatherlib_unit_setting_mmhg");
        } else {
            atmosphericPressureUnit = RManager.getText(context, "weatherlib_unit_setting_hectopascal");
        }

        insertContentValues.put("unitGroup", unitGroup);
        insertContentValues.put("speedUnit", speedUnit);
        insertContentValues.put("atmosphericPressureUnit", atmosphericPressureUnit);

        // The same speed and pressure strings are copied into the def columns, so they record the
        // starting defaults even after the user edits the active units.
        insertContentValues.put("defSpeedUnit", speedUnit);
        insertContentValues.put("defAtmosphericPressureUnit", atmosphericPressureUnit);

        database.insert("WeatherUnitSetting", null, insertContentValues);
    }

    /**
     * onUpgrade
     *
     * @param database
     * @param oldVersion
     * @param newVersion
     */
    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        // No case breaks before case 4, so each older version runs its own step and every later
        // one. For example, oldVersion 2 creates the bookmark table, clears bookmarks, applies the
        // ru pressure step, and then adds the def columns. Version 5 or higher reaches default and
        // returns unchanged, and newVersion is never consulted.
        Cursor cursor = null;
        switch (oldVersion) {
            case 1:
                cursor = null;

                try {
                    cursor = database.query("WeatherUnitSetting", new String[]{"_id", "unitGroup"},
                            null, null, null, null, null);

                    if (cursor != null && cursor.getCount() > 0) {
                        cursor.moveToLast();
                        // A custom group keeps the pressure unit the user chose. Other groups are
                        // reset to hectopascal.
                        if (!UNIT_GROUP_CUSTOM.equals(cursor.getString(1))) {
                            ContentValues contentValues = new ContentValues();
                            contentValues.put("atmosphericPressureUnit",
                                    RManager.getText(context, "weatherlib_unit_setting_hectopascal"));
                            database.update("WeatherUnitSetting",
                                    contentValues, "_id=?", new String[]{String.valueOf(cursor.getInt(0))});
                        }
                    }
                } catch (Exception e) {
                    LogUtil.printStackTrace(e);
                }

                if (cursor != null) {
                    cursor.close();
                }
            case 2:
                try {
                    // A failure here is logged rather than thrown, so the later upgrade steps
                    // still run.
                    database.execSQL("CREATE TABLE LifestyleIndexBookmark(" +
                            "_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                            "indexId TEXT, " +
                            "sortNo INTEGER" +
                            ");");
                } catch (Exception e) {
                    LogUtil.printStackTrace(e);
                }
            case 3:
                try {
                    // Every existing bookmark is removed at this step.
                    database.delete("LifestyleIndexBookmark", null, null);
                } catch (Exception e) {
                    LogUtil.printStackTrace(e);
                }

                try {
                    // Uses the device's current country, not anything stored in the row, to decide
                    // whether to switch pressure to mmHg.
                    if ("ru".equalsIgnoreCase(CommonUtil.getCountryCode())) {
                        cursor = database.query("WeatherUnitSetting", new String[]{"_id", "unitGroup"},
                                null, null, null, null, null);

                        if (cursor != null && cursor.getCount() > 0) {
                            cursor.moveToLast();
                            if (!UNIT_GROUP_CUSTOM.equals(cursor.getString(1))) {
                                ContentValues contentValues = new ContentValues();
                                contentValues.put("atmosphericPressureUnit",
                                        RManager.getText(context, "weatherlib_unit_setting_mmhg"));
                                database.update("WeatherUnitSetting",
                                        contentValues, "_id=?", new String[]{String.valueOf(cursor.getInt(0))});
                            }
                        }
                    }
                } catch (Exception e) {
                    LogUtil.printStackTrace(e);
                }

                if (cursor != null) {
                    cursor.close();
                }
            case 4:
                // Versions 1 to 4 all end up here and continue to the column-adding step below.
                // Only other versions skip it.
                break;
            default:
                return;
        }

        try {
            // The last row's current speed and pressure become the defaults of the new columns, so
            // the existing row reads them back as its def values.
            cursor = database.query("WeatherUnitSetting",
                    new String[]{"speedUnit", "atmosphericPressureUnit"},
                    null, null, null, null, null);

            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToLast();
                String speedUnit = cursor.getString(0);
                String atmosphericPressureUnit = cursor.getString(1);

                // defaults are written as quoted SQL literals
                database.execSQL("ALTER TABLE WeatherUnitSetting ADD COLUMN defSpeedUnit TEXT "
                        + "DEFAULT " + (speedUnit == null ? "NULL" : DatabaseUtils.sqlEscapeString(speedUnit)));
                // sqlEscapeString wraps the value in single quotes and doubles any quote inside
                // it. A null value is written as the bare NULL keyword instead.
                database.execSQL("ALTER TABLE WeatherUnitSetting "
                        + "ADD COLUMN defAtmosphericPressureUnit TEXT "
                        + "DEFAULT " + (atmosphericPressureUnit == null ? "NULL"
                        : DatabaseUtils.sqlEscapeString(atmosphericPressureUnit)));
            }
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }

        if (cursor != null) {
            cursor.close();
        }
    }
}
