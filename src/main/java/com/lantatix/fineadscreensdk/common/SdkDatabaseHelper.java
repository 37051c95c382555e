/*
 * Keeps two SQLite files for an Android SDK. One is a read-write copy of a database bundled in the
 * app's assets, which holds the content. The other is a user database that holds per-user state:
 * categories, bookmarks, study results, shown marks, the repeat list, recent searches, the
 * playback lists and a numbered settings table. opendatabase() opens both files lazily and
 * attaches the user file to the content connection as user_db, so queries that join content with
 * user tables run there, while writeDatabase serves user-only reads and writes. Almost every data
 * method opens first and calls close() at the end, but close() is overridden to do nothing, so
 * both connections stay open across calls. The expected order is initDatabase() to put the asset
 * on disk, then createUserTable() to build the user tables and fill tb_list and tb_new_list, then
 * position, order and flag calls against those tables.
 */
package com.lantatix.fineadscreensdk.common;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.os.Handler;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.lantatix.fineadscreensdk.common.activity.CommonCategoryActivity;
import com.lantatix.fineadscreensdk.common.activity.CommonStudyResultActivity;
import com.lantatix.fineadscreensdk.model.CommonCategoryModel;
import com.lantatix.fineadscreensdk.screen.loader.bravolor.model.BravolorBookmarkModel;
import com.lantatix.util.LogUtil;
import com.lantatix.util.RManager;

import bravolor.CategoryStore;

import item.AdapterItem;
import base.PreferenceBase;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import interaction.TouchCallback;

/**
 * 기본 데이터베이스 클래스
 */
public class SdkDatabaseHelper extends SQLiteOpenHelper {
    /**
     * Log tag; it is used for the notification id traces written with LogUtil.
     */
    public static final String TAG = SdkDatabaseHelper.class.getSimpleName();
    public Context context;
    /**
     * Connection on the asset copy at databasePath, with the user file attached as user_db.
     * getCursor(), setList() and setNewList() run on it because their queries read asset tables
     * such as tb_contents.
     */
    public SQLiteDatabase mSQLiteDatabase;
    /**
     * Connection on the user file at userDatabasePath. queryRaw(), isTableExists() and every
     * insert, update and delete of user state go through it, so it sees only the user tables.
     */
    public SQLiteDatabase writeDatabase;
    /**
     * Serves as the asset name, the database file name and the key for the query variant in
     * setList() and setNewList(), which test it for the substrings "bravolor" and "idiom".
     */
    public String assetName;
    public String databasePath;
    /**
     * Absolute path of the user database, resolved from the userPath constructor argument under
     * the same database directory as the asset copy.
     */
    public String userDatabasePath;
    /**
     * Map of item id to isCorrect. isCorrect(), getInCorrectList(), getInCorrectSize() and
     * loadCorrect() each rebuild it from tb_study, so it reflects the table only as of the latest
     * such call.
     */
    public HashMap<Integer, Boolean> studyMap;
    /**
     * Map of bookmarked ids in insertion order, which is tb_bookmark's time order. Each
     * loadBookmark() call reloads it from the database.
     */
    public LinkedHashMap<Integer, Boolean> bookmarkMap;
    /**
     * Result of the most recent opendatabase() call: false after an exception while opening or
     * attaching, true otherwise. It starts as true before anything is opened.
     */
    public boolean available = true;

    /**
     * 생성자
     * @param context Context
     * @param name String
     * @param factory CursorFactory
     * @param version int
     * @param userPath String
     */
    public SdkDatabaseHelper(@Nullable Context context, @Nullable String name, @Nullable SQLiteDatabase.CursorFactory factory, int version, @NonNull String userPath) {
        // The helper's own connection points at the file named like the asset. Only
        // copyDatabaseIfAbsent() uses that connection, to create the file before the asset bytes
        // are copied over it.
        super(context, name, factory, version);
        this.context = context;
        assetName = name;
        // context is dereferenced here, so it must not be null even though the parameter is
        // annotated @Nullable. Both paths are resolved under the app's database directory.
        databasePath = this.context.getDatabasePath(name).getAbsolutePath();
        userDatabasePath = this.context.getDatabasePath(userPath).getAbsolutePath();
    }

    /**
     * No schema is created here. The content schema arrives with the asset copy, and the user
     * tables come from the create*Table() methods through writeDatabase.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {

    }

    /**
     * A version change runs no migration here. Data from older layouts is moved by the
     * get*PreviousVersion() methods and by createBookmarkTable().
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    /**
     * Every close() call in this class's finally blocks lands here and does nothing, so
     * mSQLiteDatabase and writeDatabase stay open for the next call. super.close() in
     * copyDatabaseIfAbsent() is the only call that closes a connection, and that is the helper's
     * own.
     */
    public synchronized void close() {
        // 데이터베이스를 닫지 않고 열린 상태로 유지
    }

    /**
     * 데이터 베이스 오픈 (default : false)
     */
    public synchronized void opendatabase() {
        // Opens only when needed. A connection that is already open is reused.
        opendatabase(false);
    }

    /**
     * 데이터 베이스 오픈
     *
     * @param isForce boolean force open.
     */
    public synchronized void opendatabase(boolean isForce) {
        try {
            // Both connections are reopened when none exists yet, when the content connection was
            // closed, or when isForce is true. Otherwise the existing pair is reused.
            if (mSQLiteDatabase == null || !mSQLiteDatabase.isOpen() || isForce) {
                // When the asset file is not on disk, nothing is opened and both fields keep their
                // old values, possibly null, while available is still set to true.
                if (checkdatabase()) {
                    mSQLiteDatabase = SQLiteDatabase.openDatabase(databasePath, null, SQLiteDatabase.OPEN_READWRITE);
                    // openOrCreateDatabase creates the user file if it does not exist, so a first
                    // run starts with an empty user database.
                    writeDatabase = SQLiteDatabase.openOrCreateDatabase(userDatabasePath, null);
                    // The attach makes the user tables readable and writable from the content
                    // connection under the schema name user_db. Unqualified table names are looked
                    // up in main before user_db, so a table that exists in both files resolves to
                    // the asset copy.
                    mSQLiteDatabase.execSQL("attach database ? as user_db", new String[]{userDatabasePath});
                }
            }
            // Set on every path that does not throw, including the one where nothing needed to be
            // opened.
            available = true;
        } catch (Exception e) {
            e.printStackTrace();
            // Callers can read this through isAvailable(). The close() call after it does not
            // release the fields.
            available = false;
            close();
        }
    }

    /**
     * 데이터 베이스 생성
     */
    public final synchronized void copyDatabaseIfAbsent() {
        // The file is created and copied only when it is absent. An existing file, even one from
        // an older asset, is never replaced here.
        if (!checkdatabase()) {
            // Opening through the helper first creates the databases directory and an empty file
            // at that path. The helper connection is closed before the asset bytes overwrite that
            // file in copyDatabaseFromAssets().
            getReadableDatabase();
            super.close();
            try {
                // A failed copy is logged and the file is removed, so checkdatabase() reports
                // false and the copy is tried again on a later call.
                copyDatabaseFromAssets();
            } catch (Exception e) {
                e.printStackTrace();
                context.deleteDatabase(assetName);
            }
        }
    }

    /**
     * Asset에서 데이터 베이스 복사
     * @throws IOException IOException
     */
    public final synchronized void copyDatabaseFromAssets() throws IOException {
        // The asset is streamed over the file at databasePath. The databases directory must
        // already exist; copyDatabaseIfAbsent() makes sure of that by opening the helper first.
        InputStream myInput = context.getAssets().open(assetName);
        OutputStream myOutput = new FileOutputStream(databasePath);

        //전송
        byte[] buffer = new byte[1024];
        // The file is copied in 1024-byte chunks. A 2500-byte asset, for example, is written as
        // 1024, 1024 and 452 bytes, and read() then returns -1, which ends the loop.
        int length;
        while ((length = myInput.read(buffer)) > 0) {
            myOutput.write(buffer, 0, length);
        }

        // The output is flushed and closed before the input. On the normal path the file is
        // complete before any connection opens it.
        myOutput.flush();
        myOutput.close();
        myInput.close();
    }

    /**
     * Exist Database
     *
     * @return boolean
     */
    public synchronized boolean checkdatabase() {
        boolean isCheck;
        try {
            // Any exception counts as "not present", which makes copyDatabaseIfAbsent() and
            // initDatabase() attempt the copy.
            isCheck = context.getDatabasePath(databasePath).exists();
        } catch (Exception e) {
            isCheck = false;
            e.printStackTrace();
        }
        return isCheck;
    }

    /**
     * 쿼리 결과 커서 반환
     *
     * @param query String
     * @return Cursor
     */
    public synchronized Cursor getCursor(String query) {
        // Runs on the content connection, so the query can name asset tables like tb_contents
        // together with user tables through the attach. It returns null when the query throws. The
        // caller owns the cursor and releases it with cursorClose().
        opendatabase();
        Cursor cursor = null;
        try {
            cursor = mSQLiteDatabase.rawQuery(query, null);
        } catch (SQLException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cursor;
    }

    /**
     * 커서 종료
     * @param cursor Cursor
     */
    public synchronized void cursorClose(Cursor cursor) {
        // Accepts null, so finally blocks can call it whether or not a query succeeded.
        if (cursor != null) {
            cursor.close();
        }
    }

    /**
     * 카테고리 설정값
     * @param model CommonCategoryModel
     */
    public synchronized void setCategory(CommonCategoryModel model) {
        // The row is keyed by id. INSERT OR REPLACE overwrites every column of an existing
        // category with the model's values.
        opendatabase();
        try {
            String query = "INSERT OR REPLACE INTO tb_category_list (id, count, number, title, isChecked) VALUES (?,?,?,?,?)";
            // The checked flag is stored as 1 or 0, and readers treat only 1 as checked.
            writeDatabase.execSQL(query, new Object[]{model.getId(), model.getCount(), model.getNo(), model.getTitle(), (model.isChecked() ? 1 : 0)});
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            close();
        }
    }

    /**
     * 카테고리 업데이트
     *
     * @param model CommonCategoryModel
     */
    public synchronized void updateCategory(CommonCategoryModel model) {
        opendatabase();
        Cursor cursor = null;
        try {
            // 해당 카테고리의 보유 컨텐츠 갯수 업데이트
            int count = 0;
            // The count comes from the asset's tb_contents through the content connection, because
            // writeDatabase cannot see that table.
            cursor = getCursor("select count(*) from tb_contents where category = " + model.getId());
            if (cursor != null && cursor.moveToFirst()) {
                count = cursor.getInt(cursor.getColumnIndex("count(*)"));
            }
            // The first cursor is closed before the variable is reused. Otherwise only the second
            // cursor would reach the finally block.
            cursorClose(cursor);

            // 카테고리 보기 여부
            int isChecked = 1;
            // When no row exists for this id, isChecked stays at its default of 1, so a newly seen
            // category starts as visible.
            cursor = getCursor("select isChecked from tb_category_list where id = " + model.getId());
            if (cursor != null && cursor.moveToFirst()) {
                isChecked = cursor.getInt(cursor.getColumnIndex("isChecked"));
            }

            // The replacement recomputes count and takes title from the model, but copies number
            // from the existing row through the subquery. For example, id 5 with number 3 keeps 3.
            // For an id with no row, the subquery gives NULL.
            String query = "INSERT OR REPLACE INTO tb_category_list (id, count, number, title, isChecked) VALUES (?,?," +
                    "(SELECT number FROM tb_category_list WHERE id = ?)" + ",?,?)";
            // The id is bound twice: once as the key and once for the number subquery.
            writeDatabase.execSQL(query, new Object[]{model.getId(), count, model.getId(), model.getTitle(), isChecked});
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            close();
            cursorClose(cursor);
        }
    }

    /**
     * 카테고리 설정값
     *
     * @param id int
     * @return CommonCategoryModel
     */
    public synchronized CommonCategoryModel getCategorySetting(int id) {
        // A default-constructed model is returned when no row matches or the query fails, so
        // callers always receive an object.
        opendatabase();
        Cursor cursor = null;
        CommonCategoryModel model = new CommonCategoryModel();
        try {
            String query = "SELECT * FROM tb_category_list WHERE id=" + id;
            // tb_category_list lives in the user file, so queryRaw() on writeDatabase can read it.
            cursor = queryRaw(query);
            if (cursor != null && cursor.moveToFirst()) {
                model.setId(cursor.getInt(cursor.getColumnIndex("id")));
                model.setCount(cursor.getInt(cursor.getColumnIndex("count")));
                model.setNo(cursor.getInt(cursor.getColumnIndex("number")));
                model.setTitle(cursor.getString(cursor.getColumnIndex("title")));
                model.setChecked(cursor.getInt(cursor.getColumnIndex("isChecked")) == 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            cursorClose(cursor);
            close();
        }
        return model;
    }

    /**
     * 카테고리 설정값
     *
     * @return ArrayList<CommonCategoryModel>
     */
    public synchronized ArrayList<CommonCategoryModel> getCategoryList() {
        opendatabase();
        Cursor cursor = null;
        ArrayList<CommonCategoryModel> list = new ArrayList<CommonCategoryModel>();
        try {
            // Sorted alphabetically by title, not by the stored number.
            String query = "SELECT * FROM tb_category_list\n" +
                    "ORDER BY\n" +
                    "tb_category_list.title ASC";
            cursor = queryRaw(query);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    CommonCategoryModel model = new CommonCategoryModel();
                    model.setId(cursor.getInt(cursor.getColumnIndex("id")));
                    model.setCount(cursor.getInt(cursor.getColumnIndex("count")));
                    model.setNo(cursor.getInt(cursor.getColumnIndex("number")));
                    model.setTitle(cursor.getString(cursor.getColumnIndex("title")));
                    model.setChecked(cursor.getInt(cursor.getColumnIndex("isChecked")) == 1);
                    list.add(model);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            cursorClose(cursor);
            close();
        }
        return list;
    }

    /**
     * 카테고리 테이블 생성
     */
    public synchronized void createCategoryTable(){
        opendatabase();
        try{
            // The column layout must match the five columns written by setCategory() and
            // updateCategory().
            String query = "CREATE TABLE IF NOT EXISTS tb_category_list (id INTEGER PRIMARY KEY, count INTEGER, " +
                    "number INTEGER, title TEXT, isChecked INTEGER)";
            writeDatabase.execSQL(query);
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            close();
        }
    }

    /**
     * 새 글 테이블 생성
     */
    public synchronized void createNewListTable() {
        opendatabase();
        try {
            // tb_new_list is dropped and rebuilt on every call, so earlier isShown marks are
            // discarded. Recreating the table makes num start again from 1.
            String query = "DROP TABLE IF EXISTS tb_new_list";
            writeDatabase.execSQL(query);
            // An isShown value of NULL means not yet handed out by getNewDataId(). The num column
            // gives 1-based positions in insertion order.
            query = "CREATE TABLE IF NOT EXISTS tb_new_list (num INTEGER PRIMARY KEY AUTOINCREMENT, id INTEGER, " +
                    "isShown INTEGER)";
            writeDatabase.execSQL(query);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // setNewList() runs in finally, so it is attempted even when the drop or create
            // throws.
            setNewList();
        }
    }

    /**
     * 즐겨찾기 테이블 생성
     *
     */
    public synchronized void createBookmarkTable(){
        opendatabase();
        try {
            // New tables already have the time column that getBookmarkHashMap() sorts by and
            // setBookmark() fills.
            String query = "CREATE TABLE IF NOT EXISTS tb_bookmark (id INTEGER PRIMARY KEY, isBookmark INTEGER, time TEXT)";
            writeDatabase.execSQL(query);

            // SELECT * exposes the current columns. A tb_bookmark created without time reports -1
            // for that column.
            Cursor cursor = queryRaw("SELECT * FROM tb_bookmark");
            int timeColumn = cursor.getColumnIndex("time");
            // The older two-column table is rebuilt rather than altered: its rows are copied into
            // a new table that has time, the old table is dropped and the copy is renamed.
            if(timeColumn < 0)
            {
                String dummyTable = "dump";

                query = "CREATE TABLE IF NOT EXISTS " + dummyTable + " (id INTEGER PRIMARY KEY, isBookmark INTEGER, time TEXT)";
                writeDatabase.execSQL(query);
                // The copied rows get a NULL time. SQLite sorts NULL first in ascending order, so
                // these rows come ahead of newer bookmarks in getBookmarkHashMap().
                query = "INSERT INTO " + dummyTable + "(id, isBookmark) SELECT id, isBookmark FROM tb_bookmark";
                writeDatabase.execSQL(query);
                query = "DROP TABLE tb_bookmark";
                writeDatabase.execSQL(query);
                // After the rename, the table has the same name and the same ids as before, with
                // time added.
                query = "ALTER TABLE " + dummyTable + " RENAME TO tb_bookmark";
                writeDatabase.execSQL(query);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            close();
        }
    }



    /**
     * 내가 푼 문제 테이블 생성
     */
    public synchronized void createStudyTable() {
        opendatabase();
        try {
            // One row per item id. A later setStudy() on the same id replaces the earlier answer.
            String query = "CREATE TABLE IF NOT EXISTS tb_study (id INTEGER PRIMARY KEY, isCorrect INTEGER)";
            writeDatabase.execSQL(query);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            close();
        }
    }

    /**
     * 사용자 DB 신규 테이블 생성
     *
     * @param pref PreferenceBase
     */
    public synchronized void createUserTable(PreferenceBase pref) {
        // The first time this runs with a given preference store, the user-table flag is cleared,
        // so the block below runs once for that store.
        if (!pref.isCreatedNewTable()) {
            pref.setIsCreatedNewTable(true);
            pref.setIsCreatedUserTable(false);
        }
        // The flag is set before the tables are built, so a failure part-way is not retried on the
        // next call.
        if (!pref.isCreatedUserTable()) {
            pref.setIsCreatedUserTable(true);
            // The repeat, shown and category tables are created before createListTable(), because
            // setList() joins tb_repeat and tb_shown and, for the bravolor asset,
            // tb_category_list.
            createRepeatTable();
            createShownTable();
            createNotiTable();
            createBookmarkTable();
            createStudyTable();
            createRecentTable();
            // Only a CategoryStore preference fills categories: it passes the store's category
            // list to saveCategory(), and the row with id 0 is deleted afterwards.
            if (pref instanceof CategoryStore) {
                createCategoryTable();
                ((CategoryStore) pref).saveCategory(CategoryStore.getInstance(context).getCategoryList());

                // Removes any category row with id 0 that the save step may have written, matching
                // getCategoryPreviousVersion(), which also skips id 0.
                deleteCategorySetting(0);
            }
            // Runs last so the list queries see every table created above.
            createListTable();
        }
    }

    /**
     * list table에 한번 본 글을 저장하기 위해 사용되는 테이블
     */
    public synchronized void createShownTable(){
        opendatabase();
        try{
            // One row per item id. setShownData() overwrites it, and deleteShownList() and
            // getOrderForCompare() clear it.
            String query = "CREATE TABLE IF NOT EXISTS tb_shown (id INTEGER PRIMARY KEY, isShown INTEGER)";
            writeDatabase.execSQL(query);
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            close();
        }
    }

    /**
     * repeat 하게 푸는 문제를 저장하기 위해 사용되는 테이블
     */
    public synchronized void createRepeatTable(){
        opendatabase();
        try{
            // Holds only ids. setList() restricts tb_list to these ids when repeat mode is on.
            String query = "CREATE TABLE IF NOT EXISTS tb_repeat (id INTEGER PRIMARY KEY UNIQUE)";
            writeDatabase.execSQL(query);
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            close();
        }
    }

    /**
     * list table 생성
     */
    public synchronized void createListTable(){
        opendatabase();
        // tb_new_list is rebuilt and refilled before tb_list is dropped and refilled.
        createNewListTable();
        try{
            // Dropping and recreating the table makes num start again from 1, so positions always
            // run 1..N in the order setList() inserts them.
            String query = "DROP TABLE IF EXISTS tb_list";
            writeDatabase.execSQL(query);
            query = "CREATE TABLE IF NOT EXISTS tb_list (num INTEGER PRIMARY KEY AUTOINCREMENT, id INTEGER)";
            writeDatabase.execSQL(query);
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            // Fills tb_list even if the drop or create above failed.
            setList();
        }
    }

    /**
     * 보여줄 순서대로 list table을 채움
     *
     */
    public synchronized void setList(){
        try{
            String query;
            // The content query is chosen by substring of the asset name. Names containing neither
            // "bravolor" nor "idiom" use plain tb_contents ordered by id.
            if(assetName.contains("bravolor")) {
                // Rows are inserted in ORDER BY order, so AUTOINCREMENT num records that order.
                // The rows come only from checked categories. isShown DESC puts shown items (1)
                // first, then 0, then NULL. Items less than 8 whole days old come next, then the
                // rest, each group by tb_contents.no. For example, A (shown, old), B (unshown, 3
                // days old) and C (unshown, old) become num 1, 2 and 3.
                query = "INSERT INTO tb_list (id)" + "\n" +
                        "SELECT tb_contents.id" + "\n" +
                        "FROM tb_contents" + "\n" +
                        "JOIN tb_category_list ON tb_contents.category = tb_category_list.id" + "\n" +
                        "LEFT JOIN tb_shown ON tb_contents.id = tb_shown.id" + "\n" +
                        "LEFT JOIN tb_repeat ON tb_contents.id = tb_repeat.id" + "\n" +
                        "WHERE tb_category_list.isChecked = 1" + "\n" +
                        (isRepeatMode()? "AND tb_repeat.id NOTNULL" + "\n" : "") +
                        "ORDER BY\n" +
                        "tb_shown.isShown DESC, "
                        + "(Select Cast ((" + " JulianDay('now') - JulianDay(tb_contents.date)) As Integer)" + " < " + 8 + ") DESC, "
                        + "tb_contents.no";
            }
            else if(assetName.contains("idiom")) {
                // The idiom asset has no categories or dates: shown items come first, then the
                // rest by idiom.id. With repeat mode on, only ids in tb_repeat are inserted.
                query = "INSERT INTO tb_list (id)" + "\n" +
                        "SELECT idiom.id" + "\n" +
                        "FROM idiom" + "\n" +
                        "LEFT JOIN tb_shown ON idiom.id = tb_shown.id" + "\n" +
                        "LEFT JOIN tb_repeat ON idiom.id = tb_repeat.id" + "\n" +
                        (isRepeatMode()? "WHERE tb_repeat.id NOTNULL" + "\n" : "") +
                        "ORDER BY\n" +
                        "tb_shown.isShown DESC, "
                        + "idiom.id";
            }
            else{
                // Same ordering as the idiom case, over tb_contents. The age test is a truncated
                // whole-day difference only in the bravolor branch: 7.9 days counts as 7 (new),
                // and 8.2 counts as 8 (not new).
                query = "INSERT INTO tb_list (id)" + "\n" +
                        "SELECT tb_contents.id" + "\n" +
                        "FROM tb_contents" + "\n" +
                        "LEFT JOIN tb_shown ON tb_contents.id = tb_shown.id" + "\n" +
                        "LEFT JOIN tb_repeat ON tb_contents.id = tb_repeat.id" + "\n" +
                        (isRepeatMode()? "WHERE tb_repeat.id NOTNULL" + "\n" : "") +
                        "ORDER BY\n" +
                        "tb_shown.isShown DESC, "
                        + "tb_contents.id";
            }
            // Executed on the content connection, which reads tb_contents or idiom from the asset
            // and writes tb_list in user_db through the attach.
            mSQLiteDatabase.execSQL(query);
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            close();
        }
    }

    /**
     * new_list table에 수정사항을 적용시키기 위한 메서드
     */
    public synchronized void setNewList() {
        try {
            String query;
            // The rows are inserted in tb_contents.no order, so num follows that order. It runs on
            // the content connection because it joins the asset's tb_contents with the user's
            // tb_category_list.
            if (assetName.contains("bravolor")) {
                // Only the bravolor database fills tb_new_list: checked categories whose items
                // are less than 8 whole days old, in no order. For other assets the table stays
                // empty.
                query = String.format(new Locale("en"), "INSERT INTO %s (id)\n" +
                                "SELECT tb_contents.id\n" +
                                "FROM tb_contents\n" +
                                "JOIN %s ON tb_contents.category = %s.id\n" +
                                "WHERE %s.isChecked = 1\n" +
                                "AND\n" +
                                "(Cast (( JulianDay('now') - JulianDay(tb_contents.date)) As Integer) < %d)" +
                                "ORDER BY\n" +
                                "tb_contents.no",
                        "tb_new_list", "tb_category_list", "tb_category_list", "tb_category_list", 8);
                // The age test truncates to whole days before comparing with 8, the same rule
                // setList() and isContainsNewData() use.
                mSQLiteDatabase.execSQL(query);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            close();
        }
    }

    /**
     * 데이터 베이스 초기화
     */
    public void initDatabase() {
        // Checks first so that, when the file already exists, copyDatabaseIfAbsent() and its
        // helper open are skipped entirely.
        if (!checkdatabase()) {

            try {
                copyDatabaseIfAbsent();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * 쿼리 작성
     *
     * @param query String
     * @return Cursor
     */
    public final synchronized Cursor queryRaw(String query) {
        opendatabase();
        Cursor cursor = null;
        try {
            // Runs on the user connection only, so the query may name user tables but not
            // tb_contents. It returns null when the query throws.
            cursor = writeDatabase.rawQuery(query, null);
        } catch (SQLException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cursor;
    }


    /**
     * 알림 테이블 생성
     */
    public synchronized void createNotiTable(){
        opendatabase();
        try{
            // Acts as a small key-value store. number is the slot and id holds the value: 1 is the
            // notification id, 2 the saved 1-based order, 3 the list-changed flag, 4 the
            // seeing-all flag, 5 the category-changed flag, 6 repeat mode and 7 explain-hide.
            String query = "CREATE TABLE IF NOT EXISTS tb_noti (number INTEGER PRIMARY KEY, id INTEGER)";
            writeDatabase.execSQL(query);
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            close();
        }
    }

    /**
     * list table 의 크기
     *
     * @return int
     */
    public synchronized int getListSize(){
        // Returns 0 for an empty table and also when the query fails.
        opendatabase();
        int listSize = 0;
        Cursor cursor = null;
        try{
            // The column is later fetched by the name "Count(*)", so that lookup must match the
            // expression text used here.
            String query = "SELECT Count(*) FROM tb_list";
            cursor = queryRaw(query);
            if(cursor != null){
                if(cursor.moveToFirst()) {
                    listSize = cursor.getInt(cursor.getColumnIndex("Count(*)"));
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            close();
            cursorClose(cursor);
        }
        return listSize;
    }

    /**
     * 위치로 아이디값 가져오기
     *
     * @param num int
     * @return int
     */
    public synchronized int getIdFromPosition(int num){
        opendatabase();
        int id = 1;
        Cursor cursor = null;
        try{
            // Callers pass 0-based positions, and num is 1-based. For example, position 0 reads
            // num 1.
            ++num;
            // When no row matches, id keeps its default of 1.
            String query = "SELECT id FROM tb_list where num=" + num;
            cursor = queryRaw(query);
            if(cursor != null) {
                if (cursor.moveToFirst()) {
                    id = cursor.getInt(cursor.getColumnIndex("id"));
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            cursorClose(cursor);
            close();
        }
        return id;
    }

    /**
     * 아이디로 list table 에서의 위치 가져오기
     *
     * @param id int
     * @return int
     */
    public synchronized int getPositionFromId(int id){
        opendatabase();
        int pos = 0;
        Cursor cursor = null;
        try{
            // Reverses getIdFromPosition(). An id that is not in tb_list returns 0, the same value
            // as the first position.
            String query = "SELECT num FROM tb_list where id=" + id;
            cursor = queryRaw(query);
            if(cursor != null) {
                if (cursor.moveToFirst()) {
                    // Converts the 1-based num to a 0-based position. For example, num 4 gives 3.
                    pos = cursor.getInt(cursor.getColumnIndex("num")) - 1;
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            cursorClose(cursor);
            close();
        }
        return pos;
    }

    /**
     * 알림 아이디 세팅
     *
     * @param id int
     */
    public synchronized void setNotiData(int id){
        opendatabase();
        try{
            LogUtil.e(TAG, "setNotiData >>> id : " + id);
            // Always writes slot 1, so only one notification id is kept.
            String query = "INSERT OR REPLACE INTO tb_noti (number, id) VALUES (1," + id + ")";
            writeDatabase.execSQL(query);
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            close();
        }
    }

    /**
     * 새 글 아이디 얻기
     *
     * @return int
     */
    public synchronized int getNewDataId() {
        // Returns -1 when tb_new_list is empty or has no rows left to hand out.
        int id = -1;
        Cursor cursor = null;
        opendatabase();
        try {
            // Matches rows whose isShown is NULL (length gives NULL, and ifnull maps it to 0) or
            // empty. The first row the query returns is used.
            String query = "SELECT * FROM tb_new_list WHERE ifnull(length(isShown),0) = 0";
            cursor = queryRaw(query);
            if (cursor != null && !cursor.isClosed()) {
                if (cursor.moveToFirst()) {
                    // num is kept to detect when the row just handed out is the last one.
                    int num = cursor.getInt(cursor.getColumnIndex("num"));
                    id = cursor.getInt(cursor.getColumnIndex("id"));
                    // Every row with this id is marked, so a duplicated id is handed out only once
                    // per cycle.
                    query = "UPDATE tb_new_list set isShown = 1" + " WHERE id = " + id;
                    writeDatabase.execSQL(query);
                    // When the row returned is the last by count, all marks are cleared so the
                    // next call starts over. For example, with 3 rows, calls return nums 1, 2 and
                    // 3, the third call resets the marks, and the fourth returns num 1 again.
                    if (num == getNewListSize()) {
                        writeDatabase.execSQL("UPDATE tb_new_list set isShown = null");
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            cursorClose(cursor);
        }
        return id;
    }

    /**
     * 새 글 사이즈
     *
     * @return int
     */
    public synchronized int getNewListSize(){
        int listSize = 0;
        Cursor cursor = null;
        opendatabase();
        try{
            // This count is also the highest num, because tb_new_list is refilled into a fresh
            // table with no deletes.
            String query = "SELECT count(*) FROM tb_new_list";
            cursor = queryRaw(query);
            if(cursor != null  && !cursor.isClosed()){
                if(cursor.moveToFirst()) {
                    listSize = cursor.getInt(cursor.getColumnIndex("count(*)"));
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        } finally {
            cursorClose(cursor);
        }
        return listSize;
    }

    /**
     * list table에 한번 본 글을 저장하기 위해 사용되는 테이블에 내용을 저장하기 위한 메서드
     *
     * @param funcId int
     * @param isShown int
     */
    public synchronized void setShownData(int funcId, int isShown){
        opendatabase();
        try{
            // The values are built into the SQL text. isShown is stored as given, and setList()
            // and getOrderForCompare() treat any existing row as shown.
            String query = "INSERT OR REPLACE INTO tb_shown (id, isShown) VALUES (" + funcId + "," + isShown + ")";
            writeDatabase.execSQL(query);
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            close();
        }
    }

    /**
     * 알림 아이디 가져오기
     * 저장된 값이 없으면 list table 첫 번째 아이디를 사용
     *
     * @return int
     */
    public synchronized int getNotiDataID(){
        // The first item of tb_list, or 1 when that list is empty, serves as the fallback when
        // slot 1 has never been written.
        int id = getIdFromPosition(0);
        LogUtil.e(TAG, "getNotiDataID >>> getIdFromPosition(0) : "  + id);

        // The cursor is read after getIdFromPosition() has already opened the connections.
        opendatabase();
        Cursor cursor = null;
        try{
            // A stored slot-1 value overrides the fallback above.
            String query = "SELECT * FROM tb_noti where number=1";
            cursor = queryRaw(query);
            if(cursor != null) {
                if (cursor.moveToFirst()) {
                    id = cursor.getInt(cursor.getColumnIndex("id"));
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            cursorClose(cursor);
            close();
        }
        LogUtil.e(TAG, "getNotiDataID >>> id : " + id);
        return id;
    }

    /**
     * 저장된 현재 순서 가져오기
     *
     * @return int
     */
    public synchronized int getOrder() {
        opendatabase();
        int order = 1;
        Cursor cursor = null;
        try {
            // Slot 2 holds the 1-based order written by setOrder(). When it is missing, the
            // default is 1.
            String query = "SELECT * FROM tb_noti where number=2";
            cursor = queryRaw(query);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    order = cursor.getInt(cursor.getColumnIndex("id"));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            cursorClose(cursor);
            close();
        }
        // Converts to 0-based. For example, a stored 5 returns 4, and an unset slot returns 0.
        return --order;
    }

    /**
     * 아직 보지 않은 첫 글의 순서
     * 모두 보았으면 shown table 을 정리
     *
     * @return int
     */
    public synchronized int getOrderForCompare() {
        opendatabase();
        int order = 1;
        Cursor cursor = null;
        try {
            // Selects the first tb_list entry that has no tb_shown row, that is, an item not yet
            // seen.
            String query = "SELECT tb_list.num FROM tb_list\n" +
                    "LEFT OUTER JOIN tb_shown\n" +
                    "ON tb_list.id = tb_shown.id\n" +
                    "WHERE tb_shown.id is null limit 1";
            cursor = queryRaw(query);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    order = cursor.getInt(cursor.getColumnIndex("num"));
                } else {
                    // When every listed item is shown, their shown marks are cleared so the cycle
                    // can restart, and the method returns 0.
                    deleteShownList();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            cursorClose(cursor);
            close();
        }
        // For example, with nums 1 and 2 shown and 3 unseen, num 3 is read and 2 is returned.
        return --order;
    }

    /**
     * 현재 위치의 글을 본 것으로 표시하고 다음 순서를 저장
     *
     * @param pos int
     */
    public synchronized void setOrder(int pos) {
        int preOrder, changedOrder;
        // MaxId is one past the last 1-based num. For example, 10 rows give 11.
        int MaxId = getListSize() + 1;
        opendatabase();

        // The item at the current 0-based position is marked shown before the next order is
        // computed.
        int idx = getIdFromPosition(pos);
        setShownData(idx, 1);

        try {
            // pos is 0-based, so pos + 1 is the current 1-based num and pos + 2 is the next one.
            preOrder = pos + 2;
            // Past the end, the list wraps. With 10 rows and pos 9, preOrder 11 is at least 11, so
            // shown marks are cleared, slots 3 and 4 are set to 1 and the stored order becomes 1.
            if (preOrder >= MaxId) {
                deleteShownList();
                setIsChangedList(true);
                setIsSeeingAll(true);
                // Otherwise the next num is stored. For example, pos 3 stores 5, which getOrder()
                // then returns as 4.
                changedOrder = 1;
            } else {
                changedOrder = preOrder;
            }
            //db에 저장
            String query = "INSERT OR REPLACE INTO tb_noti (number, id) VALUES (2," + changedOrder + ")";
            // Slot 2 is overwritten in place. The number column is the key of tb_noti.
            writeDatabase.execSQL(query);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            close();
        }
    }

    /**
     * repeat 데이타를 추가하기 위해 사용되는 메서드
     *
     * @param listForRepeat List<Integer>
     * @param listForIndices List<Integer>
     */
    public synchronized void insertRepeatList(List<Integer> listForRepeat, List<Integer> listForIndices){
        opendatabase();
        // The inserts share one transaction. Any exception skips setTransactionSuccessful(), so
        // endTransaction() rolls back every insert made in the loop.
        writeDatabase.beginTransaction();
        try{
            String query = "INSERT OR REPLACE INTO tb_repeat (id) VALUES (?)";
            SQLiteStatement statement = writeDatabase.compileStatement(query);
            // listForIndices holds positions into listForRepeat, not ids. For example,
            // listForRepeat [11, 22, 33] with indices [0, 2] inserts 11 and 33.
            for(double number : listForIndices){
                // Every index must be within listForRepeat, or get() throws and the whole batch is
                // rolled back.
                statement.bindDouble(1, listForRepeat.get((int) number));
                statement.executeInsert();
                statement.clearBindings();
            }
            // Marks the batch for commit. It is reached only after every insert succeeds.
            writeDatabase.setTransactionSuccessful();
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            writeDatabase.endTransaction();
            close();
        }
    }

    /**
     * repeat 테이블 내용 전체 삭제.
     */
    public synchronized void deleteRepeatList() {
        opendatabase();
        try {
            // Clears every repeat id. setList() then finds no rows in repeat mode until new ids
            // are inserted.
            String query = "DELETE FROM tb_repeat";
            writeDatabase.execSQL(query);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            close();
        }
    }

    /**
     * shown table 에서 list table 에 있는 글만 삭제.
     */
    public synchronized void deleteShownList() {
        opendatabase();
        try {
            // Only shown marks for ids currently in tb_list are removed. Marks for items outside
            // the current list, such as those in unchecked categories, remain.
            String query = "DELETE FROM tb_shown\n" +
                            "WHERE id in (\n" +
                            "SELECT tb_shown.id FROM tb_shown\n" +
                            "JOIN tb_list ON tb_list.id = tb_shown.id)";
            writeDatabase.execSQL(query);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            close();
        }
    }

    /**
     * list table 에 포함되어 있는지 여부
     *
     * @param id int
     * @return boolean
     */
    public synchronized boolean isContainToList(int id){
        opendatabase();
        Cursor cursor = null;
        try{
            // Returns true as soon as a matching row exists. The finally block still closes the
            // cursor before the method returns.
            String query = "SELECT id FROM tb_list where id=" + id;
            cursor = queryRaw(query);
            if(cursor != null) {
                if(cursor.moveToFirst()){
                    return true;
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            cursorClose(cursor);
            close();
        }
        return false;
    }

    /**
     * 특정 카테고리에 최근 등록된 데이터가 존재하는지 여부
     * @param category int
     * @return boolean
     */
    public synchronized boolean isContainsNewData(int category){
        opendatabase();
        Cursor cursor = null;
        try{
            // EXISTS yields 1 or 0 under the alias isExists. An item counts as new when its
            // whole-day age, truncated, is below 8.
            String query = "SELECT EXISTS(SELECT id \n" +
                    "FROM tb_contents\n" +
                    "WHERE category = " + category + "\n" +
                    "AND Cast (( JulianDay('now') - JulianDay(tb_contents.date)) As Integer) < 8) AS isExists";
            // getCursor() is used because tb_contents lives in the asset file, which writeDatabase
            // cannot see.
            cursor = getCursor(query);
            if(cursor != null) {
                if(cursor.moveToFirst()){
                    if(cursor.getInt(cursor.getColumnIndex("isExists")) == 1){
                        return true;
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        } finally {
            cursorClose(cursor);
            close();
        }
        return false;
    }

    /**
     * Whether the item is in the repeat list.
     *
     * @param id int
     * @return boolean
     */
    public synchronized boolean isRepeatData(int id) {
        opendatabase();
        Cursor cursor = null;
        try {
            // The id is bound as a parameter. moveToFirst() is true only when tb_repeat holds that
            // id.
            cursor = writeDatabase.rawQuery("SELECT id FROM tb_repeat WHERE id = ?", new String[]{String.valueOf(id)});
            return cursor.moveToFirst();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            cursorClose(cursor);
        }
    }

    /**
     * repeatmode is changed
     *
     * @param b boolean
     */
    public synchronized void setIsRepeatMode(boolean b) {
        opendatabase();
        try {
            // Slot 6 stores repeat mode as 1 or 0. setList() reads it through isRepeatMode() when
            // it rebuilds tb_list.
            String query = "INSERT OR REPLACE INTO tb_noti (number, id) VALUES (6," + (b ? 1 : 0) + ")";
            writeDatabase.execSQL(query);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            close();
        }
    }

    /**
     * repeatmode is changed
     *
     * @return boolean
     */
    public synchronized boolean isRepeatMode() {
        opendatabase();
        boolean isRepeat = false;
        Cursor cursor = null;
        try {
            // Repeat mode is off when slot 6 has never been written.
            String query = "SELECT * FROM tb_noti where number=6";
            cursor = queryRaw(query);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    isRepeat = cursor.getInt(cursor.getColumnIndex("id")) == 1;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            cursorClose(cursor);
            close();
        }
        return isRepeat;
    }

    /**
     * order is changed
     *
     * @param b boolean
     */
    public synchronized void setIsChangedList(boolean b) {
        opendatabase();
        try {
            // When tb_noti does not exist yet in the user file, the flag is silently not stored.
            if (isTableExists("tb_noti")) {
                String query = "INSERT OR REPLACE INTO tb_noti (number, id) VALUES (3," + (b ? 1 : 0) + ")";
                writeDatabase.execSQL(query);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            close();
        }
    }

    /**
     * listtable is changed
     *
     * @return boolean
     */
    public synchronized boolean isChangedList() {
        opendatabase();
        boolean isChanged = false;
        Cursor cursor = null;
        try {
            String query = "SELECT * FROM tb_noti where number=3";
            cursor = queryRaw(query);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    isChanged = cursor.getInt(cursor.getColumnIndex("id")) == 1;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            cursorClose(cursor);
            close();
        }
        return isChanged;
    }

    /**
     * when seeing all is turned out
     *
     * @param b boolean
     */
    public synchronized void setIsSeeingAll(boolean b) {
        opendatabase();
        try {
            // Slot 4 is set to 1 by setOrder() when the list wraps around.
            String query = "INSERT OR REPLACE INTO tb_noti (number, id) VALUES (4," + (b ? 1 : 0) + ")";
            writeDatabase.execSQL(query);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            close();
        }
    }

    /**
     * when seeing all is turned out
     *
     * @return boolean
     */
    public synchronized boolean isSeeingAll() {
        opendatabase();
        boolean isSeeingAll = false;
        Cursor cursor = null;
        try {
            String query = "SELECT * FROM tb_noti where number=4";
            cursor = queryRaw(query);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    isSeeingAll = cursor.getInt(cursor.getColumnIndex("id")) == 1;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            cursorClose(cursor);
            close();
        }
        return isSeeingAll;
    }

    /**
     * category is changed
     *
     * @param b boolean
     */
    public synchronized void setIsChangedCategory(boolean b) {
        opendatabase();
        try {
            // Slot 5. The null check skips the write when opendatabase() left writeDatabase unset.
            String query = "INSERT OR REPLACE INTO tb_noti (number, id) VALUES (5," + (b ? 1 : 0) + ")";
            if (writeDatabase != null) {
                writeDatabase.execSQL(query);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            close();
        }
    }

    /**
     * category is changed
     *
     * @return boolean
     */
    public synchronized boolean isChangedCategory() {
        opendatabase();
        boolean isChanged = false;
        Cursor cursor = null;
        try {
            String query = "SELECT * FROM tb_noti where number=5";
            cursor = queryRaw(query);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    isChanged = cursor.getInt(cursor.getColumnIndex("id")) == 1;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            cursorClose(cursor);
            close();
        }
        return isChanged;
    }

    /**
     * check explain hide
     *
     * @param b boolean
     */
    public synchronized void setIsExplainHide(boolean b) {
        opendatabase();
        try {
            // Slot 7 stores explain-hide as 1 or 0.
            String query = "INSERT OR REPLACE INTO tb_noti (number, id) VALUES (7," + (b ? 1 : 0) + ")";


            if (writeDatabase != null) {
                writeDatabase.execSQL(query);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            close();
        }
    }

    /**
     * check explain hide
     *
     * @return boolean
     */
    public synchronized boolean isExplainHide() {
        opendatabase();
        // Unlike the other flags, explain-hide defaults to true when slot 7 has never been
        // written.
        boolean explainHide = true;
        Cursor cursor = null;
        try {
            String query = "SELECT * FROM tb_noti where number=7";
            cursor = queryRaw(query);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    explainHide = cursor.getInt(cursor.getColumnIndex("id")) == 1;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            cursorClose(cursor);
            close();
        }
        return explainHide;
    }

    /**
     * 이전 버전 즐겨찾기 불러와서 다시 저장
     */
    public synchronized void getBookmarkPreviousVersion(){
        ArrayList<BravolorBookmarkModel> list = new ArrayList<>();
        Cursor cursor = null;
        try {
            // Unqualified tb_bookmark is looked up in the asset schema before user_db, so an older
            // bookmark table shipped in the asset file is the one that is read.
            String query = "SELECT * FROM tb_bookmark";
            // getCursor() runs on the content connection, where both schemas are visible.
            cursor = getCursor(query);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    BravolorBookmarkModel item = new BravolorBookmarkModel();
                    item.setId(cursor.getInt(cursor.getColumnIndex("id")));
                    item.setBookmark(cursor.getInt(cursor.getColumnIndex("isBookmark")) == 1);
                    list.add(item);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            cursorClose(cursor);
            close();

            // Each row is written back through setBookmark() into the user file after the cursor
            // is closed. Every migrated row receives the current time.
            for(BravolorBookmarkModel item : list){
                setBookmark(item.getId(), item.isBookmark());
            }
        }
    }

    /**
     * 즐겨찾기 해쉬 맵 불러오기 (시간순)
     * @return LinkedHashMap<Integer, Boolean>
     */
    public synchronized LinkedHashMap<Integer, Boolean> getBookmarkHashMap(){
        opendatabase();
        LinkedHashMap<Integer, Boolean> hashMap = new LinkedHashMap<>();
        Cursor cursor = null;
        try {
            // Oldest first. The LinkedHashMap keeps that order, so iteration follows bookmark
            // time.
            String query = "SELECT * FROM tb_bookmark\n" +
                            "ORDER BY time ASC";
            cursor = queryRaw(query);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    int id = cursor.getInt(cursor.getColumnIndex("id"));
                    boolean bookmark = cursor.getInt(cursor.getColumnIndex("isBookmark")) == 1;
                    hashMap.put(id, bookmark);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            cursorClose(cursor);
            close();
        }
        return hashMap;
    }

    /**
     * 즐겨찾기 저장
     * @param id int
     * @param isBookmark boolean
     */
    public synchronized void setBookmark(int id, boolean isBookmark){
        opendatabase();
        try{
            // time is refreshed on every call, including un-bookmarking, so toggling an item moves
            // it to the end of getBookmarkHashMap()'s order.
            String query = "INSERT OR REPLACE INTO tb_bookmark (id, isBookmark, time) VALUES (" + id + "," + (isBookmark ? 1 : 0) + ",DATETIME('now'))";
            writeDatabase.execSQL(query);
        } catch (Exception e){
            e.printStackTrace();
        } finally{
            close();
        }
    }

    /**
     * 이전 버전 카테고리 설정값 불러와서 다시 저장
     */
    public synchronized void getCategoryPreviousVersion(){
        ArrayList<CommonCategoryModel> list = new ArrayList<>();
        Cursor cursor = null;
        try {
            // Unqualified tb_category_list is looked up in the asset schema before user_db, so
            // rows shipped in the asset file are the ones copied.
            String query = "SELECT * FROM tb_category_list";
            cursor = getCursor(query);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    CommonCategoryModel item = new CommonCategoryModel();
                    item.setId(cursor.getInt(cursor.getColumnIndex("id")));
                    item.setCount(cursor.getInt(cursor.getColumnIndex("count")));
                    item.setNo(cursor.getInt(cursor.getColumnIndex("number")));
                    item.setTitle(cursor.getString(cursor.getColumnIndex("title")));
                    item.setChecked(cursor.getInt(cursor.getColumnIndex("isChecked")) == 1);
                    list.add(item);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            cursorClose(cursor);
            close();
            for (CommonCategoryModel item : list) {
                // Rows with id 0 are not copied. The rest go through setCategory(), which writes
                // them into the user file.
                if(item.getId() != 0) {
                    setCategory(item);
                }
            }
        }
    }

    /**
     * 맞춘 문제 DB 저장
     * @param id int
     * @param isCorrect boolean
     */
    public synchronized void setStudy(int id, boolean isCorrect){
        opendatabase();
        try{
            // One row per id. A later answer replaces the earlier one.
            String query = "INSERT OR REPLACE INTO tb_study (id, isCorrect) VALUES (" + id + "," + (isCorrect ? 1 : 0) + ")";
            writeDatabase.execSQL(query);
        } catch (Exception e){
            e.printStackTrace();
        } finally{
            close();
        }
    }

    /**
     * 이전 버전 본 글 표시 불러와서 다시 저장
     */
    public synchronized void getShownPreviousVersion(){
        opendatabase();
        HashMap<Integer, Boolean> hashMap = new HashMap<>();
        Cursor cursor = null;
        try {
            // As with the other migrations, the content connection reads the asset's tb_shown
            // first when it exists there.
            String query = "SELECT * FROM tb_shown";
            cursor = getCursor(query);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    int id = cursor.getInt(cursor.getColumnIndex("id"));
                    boolean isShown = cursor.getInt(cursor.getColumnIndex("isShown")) == 1;
                    hashMap.put(id, isShown);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            cursorClose(cursor);
            close();

            // The marks are rewritten after the cursor is closed, with true stored as 1 and false
            // as 0.
            for (Map.Entry<Integer, Boolean> entry : hashMap.entrySet()) {
                setShownData(entry.getKey(), entry.getValue() ? 1 : 0);
            }
        }
    }

    /**
     * 이전 버전 노티 데이터 가져오기
     */
    public synchronized void getNotiPreviousVersion(){
        opendatabase();
        Cursor cursor = null;
        try {
            // Only slot 1, the notification id, is carried over. The other tb_noti slots are not
            // migrated.
            String query = "SELECT * FROM tb_noti where number=1";
            cursor = getCursor(query);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                   // Passes the value read through the content connection to setNotiData(), which
                   // writes it into the user file.
                   setNotiData(cursor.getInt(cursor.getColumnIndex("id")));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            cursorClose(cursor);
            close();
        }
    }

    /**
     * 내가 푼 문제들 해쉬 맵 가져오기
     * @return HashMap<Integer, Boolean>
     */
    public synchronized HashMap<Integer, Boolean> getStudyHashMap(){
        opendatabase();
        HashMap<Integer, Boolean> hashMap = new HashMap<>();
        Cursor cursor = null;
        try {
            // Loads every answered item as id to isCorrect. Items that have never been answered
            // are absent.
            String query = "SELECT * FROM tb_study";
            cursor = queryRaw(query);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    int id = cursor.getInt(cursor.getColumnIndex("id"));
                    boolean bookmark = cursor.getInt(cursor.getColumnIndex("isCorrect")) == 1;
                    hashMap.put(id, bookmark);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            cursorClose(cursor);
            close();
        }
        return hashMap;
    }

    /**
     * 맞은(또는 틀린) 문제수
     * @param isCorrect boolean
     * @return int
     */
    public synchronized int getStudySize(boolean isCorrect){
        opendatabase();
        Cursor cursor = null;
        int id = 0;
        try{
            // Counts only rows with the given flag. Unanswered items are counted in neither group.
            String query = "SELECT Count(*) FROM tb_study\n" +
                    "WHERE isCorrect = " + (isCorrect ? 1 : 0);
            cursor = queryRaw(query);
            if(cursor != null) {
                if(cursor.moveToFirst()) {
                    id = cursor.getInt(cursor.getColumnIndex("Count(*)"));
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            close();
            cursorClose(cursor);
        }
        return id;
    }

    /**
     * 해당 데이터가 맞은 문제인지 여부
     * @param id int
     */
    public boolean isCorrect(int id) {
        // The map is reloaded from tb_study on every call. Unanswered items return false, the same
        // as wrong answers.
        studyMap = new HashMap<Integer, Boolean>();
        studyMap = getStudyHashMap();
        if (studyMap == null)
            studyMap = new HashMap<Integer, Boolean>();
        // An id that has no tb_study row returns false.
        if (studyMap.containsKey(id)) {
            return studyMap.get(id);
        } else {
            return false;
        }
    }

    /**
     * 맞은 문제를 제외한 리스트
     * @param list ArrayList<? extends AdapterItem>
     */
    public ArrayList<? extends AdapterItem> getInCorrectList(ArrayList<? extends AdapterItem> list) {
        // The passed list is modified in place and returned. Items marked correct are removed,
        // while wrong and unanswered items stay. For example, ids [1, 2, 3] with {1: true, 2:
        // false} become [2, 3].
        studyMap = new HashMap<Integer, Boolean>();
        studyMap = getStudyHashMap();
        if (studyMap == null)
            studyMap = new HashMap<Integer, Boolean>();

        Iterator<? extends AdapterItem> iter = list.iterator();
        while(iter.hasNext())
        {
            AdapterItem obj = iter.next();
            // The iterator's remove() is used so the list can shrink during iteration.
            if (studyMap.containsKey(obj.getId()) && studyMap.get(obj.getId()))
                iter.remove();
        }
        return list;
    }

    /**
     * 맞은 문제를 제외한 문제수
     * @param list ArrayList<? extends AdapterItem>
     * @return int
     */
    public int getInCorrectSize(ArrayList<? extends AdapterItem> list) {
        // Counts with the same rule as getInCorrectList() but leaves the list unchanged. The
        // example above gives 2.
        studyMap = new HashMap<Integer, Boolean>();
        studyMap = getStudyHashMap();
        if (studyMap == null)
            studyMap = new HashMap<Integer, Boolean>();

        int count = 0;
        for (int i = 0; i < list.size(); i++) {
            // An item is counted when it is absent from the map or mapped to false.
            if (!studyMap.containsKey(list.get(i).getId()) || !studyMap.get(list.get(i).getId()))
                count++;
        }
        return count;
    }

    /**
     * 선택한 문제를 study DB 에서 삭제
     * @param list List<? extends AdapterItem>
     * @param positions List<Integer>
     */
    public synchronized void deleteStudyList(List<? extends AdapterItem> list, List<Integer> positions){
        opendatabase();
        // All deletes share one transaction, so an index outside the list rolls back the whole
        // batch.
        writeDatabase.beginTransaction();
        try{
            String query = "DELETE FROM tb_study WHERE id = ?";
            SQLiteStatement statement = writeDatabase.compileStatement(query);
            // positions are indices into list, and each selected item's id is deleted. For
            // example, ids [7, 8, 9] with positions [1] delete id 8.
            for(double number : positions){
                statement.bindDouble(1, list.get((int)number).getId());
                // Runs the compiled DELETE for the bound id.
                statement.executeInsert();
                statement.clearBindings();
            }
            writeDatabase.setTransactionSuccessful();
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            writeDatabase.endTransaction();
            close();
        }
    }

    /**
     * 맞춘 문제 모두 삭제
     */
    public synchronized void deleteStudyList(){
        opendatabase();
        try {
            // Only correct answers are removed. Wrong answers stay in tb_study.
            String query = "DELETE FROM tb_study WHERE isCorrect = 1";
            writeDatabase.execSQL(query);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            close();
        }
    }

    /**
     * 테이블 존재 여부 판별
     *
     * @param tableName String
     * @return boolean
     */
    public synchronized boolean isTableExists(String tableName) {
        opendatabase();
        boolean result = false;
        Cursor cursor = null;
        try {
            if (writeDatabase != null) {
                // sqlite_master on writeDatabase lists only the user file's tables, so tables that
                // exist only in the asset are reported missing.
                String query = "select DISTINCT tbl_name from sqlite_master where tbl_name = ?";
                cursor = writeDatabase.rawQuery(query, new String[]{tableName});
                if (cursor != null) {
                    if (cursor.getCount() > 0) {
                        result = true;
                        cursor.close();
                    } else {
                        cursor.close();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 카테고리 목록에 없는 카테고리 삭제
     * @param ids String 쉼표로 구분된 아이디 목록
     */
    public synchronized void deleteCategory(String ids) {
        opendatabase();
        Cursor cursor = null;
        try {
            // ids is placed in the query text as a comma-separated list. For example, "1,4,7"
            // deletes every other category. An empty string yields NOT IN(), which SQLite accepts
            // and which matches every row.
            String query = "DELETE FROM tb_category_list WHERE id NOT IN(" + ids + ")";
            writeDatabase.execSQL(query);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            close();
            cursorClose(cursor);
        }
    }

    /**
     * 카테고리 설정값 삭제
     * @param id int
     */
    public synchronized void deleteCategorySetting(int id) {
        opendatabase();
        try {
            // Removes one category row. createUserTable() uses it with id 0.
            String query = "DELETE FROM tb_category_list WHERE id=" + id;
            writeDatabase.execSQL(query);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            close();
        }
    }

    /**
     * 카테고리와 리스트 변경 표시
     */
    public synchronized void updateList() {
        // Sets slot 5 and then slot 3 to 1. Slot 3 is written only if tb_noti exists.
        setIsChangedCategory(true);
        setIsChangedList(true);
    }

    /**
     * 최근 검색어 테이블 생성
     */
    public synchronized void createRecentTable() {
        opendatabase();
        try {
            // searchText is the key, so saving the same text again replaces its row with a new
            // time instead of adding a duplicate.
            String query = "CREATE TABLE IF NOT EXISTS tb_recent_search (searchText text PRIMARY KEY UNIQUE, searchTime text)";
            writeDatabase.execSQL(query);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            close();
        }
    }

    /**
     * 최근 검색어 저장
     * @param searchText String
     */
    public synchronized void setRecent(String searchText) {
        opendatabase();
        try {
            // The text is bound as a parameter. DATETIME('now') records the save time, which
            // getRecents() orders by.
            String query = "INSERT OR REPLACE INTO tb_recent_search (searchText, searchTime) VALUES (?,DATETIME('now'))";
            writeDatabase.execSQL(query, new Object[]{searchText});
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            close();
        }
    }

    /**
     * 최근 검색어 목록 (최신순)
     * @return LinkedList<String>
     */
    public synchronized LinkedList<String> getRecents() {
        LinkedList<String> list = new LinkedList<>();
        opendatabase();
        Cursor cursor = null;
        try {
            // Newest first. The time has one-second resolution, so entries saved in the same
            // second have no defined order among themselves.
            String query = "SELECT searchText FROM tb_recent_search\n" +
                    "ORDER BY searchTime DESC";
            cursor = queryRaw(query);
            if (cursor != null && !cursor.isClosed()) {
                while (cursor.moveToNext()) {
                    list.add(cursor.getString(cursor.getColumnIndex("searchText")));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            close();
            cursorClose(cursor);
        }
        return list;
    }

    /**
     * 최근 검색어 삭제
     * @param searchText String
     */
    public synchronized void deleteRecent(String searchText) {
        opendatabase();
        try {
            // Removes only an exact match of the stored text.
            String query = "DELETE FROM tb_recent_search\n" +
                    "WHERE searchText = ?";
            writeDatabase.execSQL(query, new Object[]{searchText});
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            close();
        }
    }

    /**
     * 최근 검색어 전체 삭제
     */
    public synchronized void deleteAllRecent() {
        opendatabase();
        try {
            // Empties the whole recent-search history.
            String query = "DELETE FROM tb_recent_search";
            writeDatabase.execSQL(query);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            close();
        }
    }


    /**
     * DB 로 부터 즐겨찾기 설정값 불러오기
     * @param c CheckBox
     * @param itemID int
     */
    public void loadBookmark(final CheckBox c, final int itemID){
        // The map is reloaded from tb_bookmark on every call, so the box shows the stored state.
        bookmarkMap = new LinkedHashMap<Integer, Boolean>();
        bookmarkMap = getBookmarkHashMap();
        if(bookmarkMap == null)
            bookmarkMap = new LinkedHashMap<Integer, Boolean>();

        // The listener is removed before setChecked(), so restoring the stored state neither saves
        // a bookmark nor shows a toast.
        c.setOnCheckedChangeListener(null);
        if(bookmarkMap != null){
            if(bookmarkMap.containsKey(itemID)){
                // A stored entry sets the box to its saved value. Ids with no row show as
                // unchecked.
                c.setChecked(bookmarkMap.get(itemID));
            } else{
                c.setChecked(false);
            }
        } else{
            c.setChecked(false);
            setBookmark(itemID, false);
        }
        // Attached only after the state is restored, so it fires only on later user changes. Each
        // change is saved through setBookmark() and confirmed with a toast from the resources.
        c.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                setBookmark(itemID, isChecked);
                if(isChecked){
                    showToast(RManager.getText(context, "fassdk_common_register_bookmark"));
                }
                else{
                    showToast(RManager.getText(context, "fassdk_common_unregister_bookmark"));
                }
            }
        });
    }

    /**
     * 정답 여부 표시를 DB 로 부터 가져오기 위해 사용되는 메서드
     * @param c Context
     * @param textView ImageView
     * @param itemID int
     */
    public void loadCorrect(Context c, ImageView textView, int itemID){
        // The map is reloaded from tb_study. Items that have never been answered are hidden.
        studyMap = new HashMap<Integer, Boolean>();
        studyMap = getStudyHashMap();
        if(studyMap == null)
            studyMap = new HashMap<Integer, Boolean>();

        // Only answered items can show a mark. The answer icon is chosen for correct items.
        if(studyMap.containsKey(itemID)){
            textView.setVisibility(View.VISIBLE);
            // The drawable is resolved with the field context. The parameter c is used only to
            // check which screen is showing the item.
            if(studyMap.get(itemID)) {
                textView.setImageDrawable(ContextCompat.getDrawable(context, RManager.getDrawableID(context, "fassdk_btn_answer")));
            }
            else if(c instanceof CommonStudyResultActivity || c instanceof CommonCategoryActivity) {
                if(c instanceof CommonCategoryActivity){
                    // On a category screen with any other id, for example 3, a wrong item is made
                    // invisible and the method returns early.
                    if(CommonCategoryActivity.class.cast(c).getCategoryId() != 10000 ) {
                        textView.setVisibility(View.INVISIBLE);
                        return;
                    }
                    else{
                        textView.setImageDrawable(ContextCompat.getDrawable(context, RManager.getDrawableID(context, "fassdk_btn_w_answer")));
                    }
                }else{
                    textView.setImageDrawable(ContextCompat.getDrawable(context, RManager.getDrawableID(context, "fassdk_btn_w_answer")));
                }
            }else{
                textView.setVisibility(View.INVISIBLE);
            }
        }
        else
            textView.setVisibility(View.INVISIBLE);
    }

    /**
     * 토스트 메시지 출력
     * @param txt String
     */
    public final void showToast(final String txt) {
        // The Runnable is posted to the main looper, so the Toast is created on the UI thread even
        // when showToast() is called from a background thread.
        Handler mHandler = new Handler(context.getMainLooper());
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, txt, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 데이터베이스 사용 가능 여부
     * @return boolean 사용 가능 여부
     */
    public boolean isAvailable() {
        // Reports the flag set by the last opendatabase() call. It says nothing about whether the
        // asset file exists.
        return available;
    }

    /**
     * DB 로 부터 즐겨찾기 설정값 불러오기
     * @param c CheckBox
     * @param itemID int
     * @param touchCallback TouchCallback
     */
    public void loadBookmark(final CheckBox c, final int itemID, TouchCallback touchCallback) {
        // Same loading and listener steps as the two-argument loadBookmark(). The difference is
        // that the callback runs first on each user change.
        bookmarkMap = new LinkedHashMap<Integer, Boolean>();
        bookmarkMap = getBookmarkHashMap();
        if (bookmarkMap == null)
            bookmarkMap = new LinkedHashMap<Integer, Boolean>();

        c.setOnCheckedChangeListener(null);
        if (bookmarkMap != null) {
            if (bookmarkMap.containsKey(itemID)) {
                c.setChecked(bookmarkMap.get(itemID));
            } else {
                c.setChecked(false);
            }
        } else {
            c.setChecked(false);
            setBookmark(itemID, false);
        }
        c.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // The callback is optional. It runs before the bookmark is saved and the toast is
                // posted.
                if (touchCallback != null) {
                    touchCallback.onTouch();
                }
                setBookmark(itemID, isChecked);
                if (isChecked) {
                    showToast(RManager.getText(context, "fassdk_common_register_bookmark"));
                } else {
                    showToast(RManager.getText(context, "fassdk_common_unregister_bookmark"));
                }
            }
        });
    }
}
