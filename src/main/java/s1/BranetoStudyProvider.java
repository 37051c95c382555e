/*
 * Reads characters from tb_contents one id at a time and builds the display list and the
 * notification character from ids that SdkDatabaseHelper supplies. Every method is synchronized on
 * the single instance, so queries do not interleave on the shared mSQLiteDatabase.
 */
package s1;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lantatix.fineadscreensdk.common.SdkDatabaseHelper;
import com.lantatix.fineadscreensdk.config.ScreenContentsManager;
import com.lantatix.fineadscreensdk.model.BranetoModel;

import java.util.ArrayList;

/**
 * Singleton access to the Thousand Character Classic database: tb_contents, one character a row
 * (meaning, reading, an example word), with the user tables SdkDatabaseHelper attaches from
 * branetoUser.db.
 */
public class BranetoStudyProvider extends SdkDatabaseHelper {

    public static Context appContext;
    public static String dbFileName = "braneto.db";

    /**
     * Created on the first getInstance call, after appContext and dbFileName are set, because the
     * constructor reads those statics.
     */
    public static class Holder {
        public static final BranetoStudyProvider INSTANCE = new BranetoStudyProvider();
    }

    public BranetoStudyProvider() {
        super(appContext, dbFileName, null, 1, "branetoUser.db");
    }

    public static synchronized BranetoStudyProvider getInstance(Context context) {
        // These assignments must come before Holder is touched; once the instance exists, later
        // calls change the statics but return the same instance.
        appContext = context;
        dbFileName = ScreenContentsManager.getDBFileName("braneto");
        return Holder.INSTANCE;
    }

    /** One character by id; null when there is none. */
    public synchronized BranetoModel getData(int id) {
        opendatabase();
        Cursor cursor = null;
        try {
            cursor = mSQLiteDatabase.rawQuery("SELECT * FROM tb_contents WHERE id = ?", new String[]{String.valueOf(id)});
            // No row for the id returns null; the finally block still closes the cursor.
            if (!cursor.moveToFirst()) return null;
            BranetoModel model = new BranetoModel();
            model.setNo(cursor.getInt(cursor.getColumnIndexOrThrow("no")));
            model.setId(cursor.getInt(cursor.getColumnIndexOrThrow("id")));
            model.setHanja(cursor.getString(cursor.getColumnIndexOrThrow("hanja")));
            model.setMeans(cursor.getString(cursor.getColumnIndexOrThrow("means")));
            model.setSound(cursor.getString(cursor.getColumnIndexOrThrow("sound")));
            model.setExample(cursor.getString(cursor.getColumnIndexOrThrow("example")));
            model.setExample_sound(cursor.getString(cursor.getColumnIndexOrThrow("example_sound")));
            model.setExample_means(cursor.getString(cursor.getColumnIndexOrThrow("example_means")));
            return model;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            cursorClose(cursor);
        }
    }

    /** The characters of the display list, in its order. */
    public synchronized ArrayList<BranetoModel> getDisplayList() {
        return getDisplayList(getListSize());
    }

    /** The first max characters of the display list. */
    public synchronized ArrayList<BranetoModel> getDisplayList(int max) {
        ArrayList<BranetoModel> list = new ArrayList<>();
        // Stops at the shorter of the list and max: a list of 10 with max 3 reads positions 0 to
        // 2; max zero or below gives an empty list.
        for (int position = 0, size = Math.min(getListSize(), max); position < size; position++) {
            BranetoModel model = getData(getIdFromPosition(position));
            // An id with no row is skipped, so the result can be shorter than the positions read.
            if (model != null) list.add(model);
        }
        return list;
    }

    /** The character the notification shows: the saved one, else the first of the display list. */
    public synchronized BranetoModel getNotiData() {
        return getData(getNotiDataID());
    }
}
