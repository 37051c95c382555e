/*
 * Stores humor items in one SQLite table and hands out random samples of them. getInstance creates
 * the one shared helper and opens a writable handle, which it keeps in the static database field.
 * Every other data method calls ensureOpen first, so a closed handle is reopened before use. Rows
 * are added one at a time through insertData and removed either all at once or by platform value.
 * Reads map title, description, link and image URL into HumorData objects, and all data methods
 * are synchronized on the helper instance.
 */
package app.humor;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.lantatix.fineadscreensdk.screen.loader.humor.HumorData;

import java.util.ArrayList;

public class HumorDatabase extends SQLiteOpenHelper {
    /**
     * Shared helper and handle. Both are set together, only on the first getInstance call, and
     * later calls ignore the context they pass.
     */
    public static HumorDatabase instance;
    public static SQLiteDatabase database;

    public HumorDatabase(Context context) {
        // Schema version 1; raising it makes onUpgrade drop and recreate the table.
        super(context, "humor.db", null, 1);
    }

    public static synchronized HumorDatabase getInstance(Context context) {
        if (instance == null) {
            instance = new HumorDatabase(context);
            database = instance.getWritableDatabase();
        }
        return instance;
    }

    /**
     * If the handle has been closed, this gets a new writable handle from the helper.
     * getInstance has to run before this, or database is null.
     */
    public final synchronized void ensureOpen(){
        if(!database.isOpen()){
            database = getWritableDatabase();
        }
    }

    public synchronized void deleteTable() {
        ensureOpen();
        // A null where clause removes every row but keeps the table itself.
        database.delete("HUMOR_TABLE", null, null);
    }

    public synchronized void deletePlatform(String platform) {
        ensureOpen();
        database.delete("HUMOR_TABLE", "platform = ?", new String[]{platform});
    }

    public synchronized ArrayList<HumorData> getHumorData() {
        ensureOpen();
        ArrayList<HumorData> dataList = new ArrayList<>();
        // ORDER BY RANDOM() reshuffles on each call, so two calls may return different,
        // overlapping sets of at most 20 rows.
        String sql = "SELECT title, description, humorUrl, imgUrl FROM HUMOR_TABLE ORDER BY RANDOM() LIMIT 20";
        Cursor cursor = null;
        try {
            cursor = database.rawQuery(sql, null);
            if ((cursor != null) && (cursor.getCount() > 0)) {
                while (cursor.moveToNext()) {
                    HumorData data = new HumorData();
                    // Type 0 selects the humor-page branch when HumorPagerAdapter builds the page
                    // for this item.
                    data.setType(0);
                    data.setHumorTitle(cursor.getString(0));
                    data.setHumorDescription(cursor.getString(1));
                    data.setHumorUrl(cursor.getString(2));
                    data.setHumorImageUrl(cursor.getString(3));
                    dataList.add(data);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        if (cursor != null)
            cursor.close();
        return dataList;
    }

    /**
     * Returns one random row, or null when the table is empty or the query throws; unlike
     * getHumorData it leaves the type unset.
     */
    public synchronized HumorData getNotiHumorData() {
        ensureOpen();
        HumorData data = null;
        String sql = "SELECT title, description, humorUrl, imgUrl FROM HUMOR_TABLE ORDER BY RANDOM() LIMIT 1";
        Cursor cursor = null;
        try {
            cursor = database.rawQuery(sql, null);
            if ((cursor != null) && (cursor.getCount() > 0)) {
                data = new HumorData();
                cursor.moveToFirst();
                data.setHumorTitle(cursor.getString(0));
                data.setHumorDescription(cursor.getString(1));
                data.setHumorUrl(cursor.getString(2));
                data.setHumorImageUrl(cursor.getString(3));
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        if (cursor != null)
            cursor.close();
        return data;
    }

    public synchronized void insertData(ContentValues vals) {
        ensureOpen();
        // Null or empty values are ignored without error.
        if (vals != null && vals.size() > 0) {
            database.beginTransaction();
            try {
                //table명, nullColumnHack, 데이터
                database.insert("HUMOR_TABLE", null, vals);
                // Without this call endTransaction rolls the insert back; a throwing insert skips
                // it, so that row is discarded and only logged.
                database.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                database.endTransaction();
            }
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE HUMOR_TABLE (_id INTEGER PRIMARY KEY AUTOINCREMENT, platform TEXT, title TEXT, description TEXT, humorUrl TEXT, imgUrl TEXT);");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Upgrading discards every stored row; onCreate then rebuilds the table empty.
        db.execSQL("DROP TABLE IF EXISTS HUMOR_TABLE");
        onCreate(db);
    }
}
