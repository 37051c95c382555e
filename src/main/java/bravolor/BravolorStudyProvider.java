/*
 * Reads and writes the content database through SdkDatabaseHelper's mSQLiteDatabase, and every
 * method calls opendatabase first. Item queries go through readList, which maps each cursor row to
 * a BravolorModel by column name; the writers apply the server's changes row by row. All methods
 * are synchronized on the one instance, so reads and writes do not interleave, and getDisplayList
 * may call getData because the lock is reentrant. Errors are printed and swallowed: readers return
 * what they had read, and writers stop at the failing row while keeping the earlier ones.
 */
package bravolor;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lantatix.fineadscreensdk.common.SdkDatabaseHelper;
import com.lantatix.fineadscreensdk.config.ScreenContentsManager;
import com.lantatix.fineadscreensdk.model.BravolorModel;
import com.lantatix.fineadscreensdk.model.CommonCategoryModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Singleton access to the app's own content database: tb_contents (one knowledge item a row) and
 * tb_category (its categories), with the user tables that SdkDatabaseHelper attaches from
 * bravolorUser.db. The content file ships in the assets; the server's changes are written into it.
 */
public class BravolorStudyProvider extends SdkDatabaseHelper {

    /**
     * Read by the constructor; getInstance sets it before Holder is first loaded.
     */
    public static Context appContext;
    public static String dbFileName = "bravolor.db";

    public static class Holder {
        /**
         * Created once, on the first access to Holder, which happens inside getInstance after
         * appContext and dbFileName are set. Later calls change those fields but not the file this
         * instance uses.
         */
        public static final BravolorStudyProvider INSTANCE = new BravolorStudyProvider();
    }

    public BravolorStudyProvider() {
        super(appContext, dbFileName, null, 1, "bravolorUser.db");
    }

    public static synchronized BravolorStudyProvider getInstance(Context context) {
        appContext = context;
        // The name is set before Holder.INSTANCE is read, so the constructor uses it on the first
        // call.
        dbFileName = ScreenContentsManager.getDBFileName("bravolor");
        return Holder.INSTANCE;
    }

    /** One item by id, with its category's title; null when there is none. */
    public synchronized BravolorModel getData(int id) {
        // LEFT JOIN keeps an item whose category row does not exist, with category_title null. The
        // alias is needed because readList reads that column by name.
        ArrayList<BravolorModel> list = readList("SELECT tb_contents.*, tb_category.title AS category_title FROM tb_contents"
                + " LEFT JOIN tb_category ON tb_contents.category = tb_category.id WHERE tb_contents.id = ?", String.valueOf(id));
        // Only the first matching row is returned.
        return list.isEmpty() ? null : list.get(0);
    }

    /** The items of the display list, in its order. */
    public synchronized ArrayList<BravolorModel> getDisplayList() {
        ArrayList<BravolorModel> list = new ArrayList<>();
        // One query per position. Positions whose id has no tb_contents row are skipped, so the
        // result can be shorter than getListSize.
        for (int position = 0, size = getListSize(); position < size; position++) {
            BravolorModel model = getData(getIdFromPosition(position));
            if (model != null) list.add(model);
        }
        return list;
    }

    /** The item the notification shows: the saved one, else the first of the display list. */
    public synchronized BravolorModel getNotiData() {
        return getData(getNotiDataID());
    }

    /** Every category of the content, in its order, with the number of items it holds. */
    public synchronized ArrayList<CommonCategoryModel> getAllCategory() {
        opendatabase();
        ArrayList<CommonCategoryModel> list = new ArrayList<>();
        Cursor cursor = null;
        try {
            // The subquery counts each category's items, so a category with none still appears,
            // with count 0. Columns are read by index in the order selected.
            cursor = mSQLiteDatabase.rawQuery("SELECT tb_category.id, tb_category.no, tb_category.title,"
                    + " (SELECT count(*) FROM tb_contents WHERE tb_contents.category = tb_category.id) AS count"
                    + " FROM tb_category ORDER BY tb_category.no", null);
            while (cursor.moveToNext()) {
                CommonCategoryModel model = new CommonCategoryModel();
                model.setId(cursor.getInt(0));
                model.setNo(cursor.getInt(1));
                model.setTitle(cursor.getString(2));
                model.setCount(cursor.getInt(3));
                list.add(model);
            }
        } catch (Exception e) {
            // On failure, the categories read so far are returned.
            e.printStackTrace();
        } finally {
            cursorClose(cursor);
        }
        return list;
    }

    public synchronized ArrayList<BravolorModel> getAllDataForCategory(int category) {
        // Sorted by the items' no within the category; an unknown category gives an empty list.
        return readList("SELECT tb_contents.*, tb_category.title AS category_title FROM tb_contents"
                + " LEFT JOIN tb_category ON tb_contents.category = tb_category.id WHERE tb_contents.category = ?"
                + " ORDER BY tb_contents.no", String.valueOf(category));
    }

    public synchronized void insertOrUpdateCategory(List<CommonCategoryModel> categories) {
        opendatabase();
        try {
            for (CommonCategoryModel model : categories) {
                // INSERT OR REPLACE deletes a row that would break a uniqueness constraint and
                // inserts the new one, so resent categories overwrite the old ones. There is no
                // transaction: an exception ends the loop, and earlier rows stay written.
                mSQLiteDatabase.execSQL("INSERT OR REPLACE INTO tb_category (id, no, title) VALUES (?,?,?)",
                        new Object[]{model.getId(), model.getNo(), model.getTitle()});
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public synchronized void insertOrUpdate(List<BravolorModel> items) {
        opendatabase();
        try {
            for (BravolorModel model : items) {
                // Column names and values must stay in the same order. videoContents is stored as
                // 1 or 0, and readList turns 1 back into true.
                mSQLiteDatabase.execSQL("INSERT OR REPLACE INTO tb_contents (id, no, category, date, title, subTitle, capital,"
                        + " sound_means, origin, explain, reportUserName, channel_name, url, videoContents)"
                        + " VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
                        new Object[]{model.id, model.no, model.categoryId, model.date, model.title, model.subTitle, model.capital,
                                model.sound_means, model.origin, model.explain, model.reportUserName, model.channel_name,
                                model.url, model.videoContents ? 1 : 0});
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public synchronized void delete(List<Integer> ids) {
        opendatabase();
        try {
            for (Integer id : ids) {
                // An id with no row deletes nothing.
                mSQLiteDatabase.execSQL("DELETE FROM tb_contents WHERE id = ?", new Object[]{id});
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The query must yield every column read below, including category_title. A column that is not
     * there makes getColumnIndexOrThrow throw, and the catch returns the rows read before it.
     */
    public final synchronized ArrayList<BravolorModel> readList(String query, String... args) {
        opendatabase();
        ArrayList<BravolorModel> list = new ArrayList<>();
        Cursor cursor = null;
        try {
            // args fill the ? placeholders in order.
            cursor = mSQLiteDatabase.rawQuery(query, args);
            while (cursor.moveToNext()) {
                BravolorModel model = new BravolorModel();
                model.id = cursor.getInt(cursor.getColumnIndexOrThrow("id"));
                model.no = cursor.getInt(cursor.getColumnIndexOrThrow("no"));
                model.categoryId = cursor.getInt(cursor.getColumnIndexOrThrow("category"));
                model.category = cursor.getString(cursor.getColumnIndexOrThrow("category_title"));
                model.date = cursor.getString(cursor.getColumnIndexOrThrow("date"));
                model.title = cursor.getString(cursor.getColumnIndexOrThrow("title"));
                model.subTitle = cursor.getString(cursor.getColumnIndexOrThrow("subTitle"));
                model.capital = cursor.getString(cursor.getColumnIndexOrThrow("capital"));
                model.sound_means = cursor.getString(cursor.getColumnIndexOrThrow("sound_means"));
                model.origin = cursor.getString(cursor.getColumnIndexOrThrow("origin"));
                model.explain = cursor.getString(cursor.getColumnIndexOrThrow("explain"));
                model.reportUserName = cursor.getString(cursor.getColumnIndexOrThrow("reportUserName"));
                model.channel_name = cursor.getString(cursor.getColumnIndexOrThrow("channel_name"));
                model.url = cursor.getString(cursor.getColumnIndexOrThrow("url"));
                model.videoContents = cursor.getInt(cursor.getColumnIndexOrThrow("videoContents")) == 1;
                list.add(model);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // cursor is still null here when rawQuery threw.
            cursorClose(cursor);
        }
        return list;
    }
}
