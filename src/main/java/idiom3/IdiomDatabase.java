/*
 * Reads idiom rows from a SQLite database through the SdkDatabaseHelper base class and maps them
 * to IdiomModel objects. Most queries build SQL text, get a cursor from getCursor and pass it to
 * readList or readIdiom, which call opendatabase, read the rows, and in finally call cursorClose
 * and close. The class is a lazily built singleton whose constructor reads the static appContext
 * and dbFileName, so getInstance must set them before Holder.INSTANCE is first read. Search
 * results and the full table are kept in public fields between calls.
 */
package idiom3;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lantatix.fineadscreensdk.common.SdkDatabaseHelper;
import com.lantatix.fineadscreensdk.config.ScreenContentsManager;
import com.lantatix.fineadscreensdk.model.IdiomModel;
import com.lantatix.fineadscreensdk.util.TextHelper;

import base.StudyQueryBuilder;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class IdiomDatabase extends SdkDatabaseHelper {

    /**
     * The constructor reads these statics. Later getInstance calls still overwrite them, but the
     * singleton keeps the file names chosen when it was first built.
     */
    public static Context appContext;
    public static String dbFileName = "idiom.db";

    /**
     * The JVM initializes Holder only when INSTANCE is first read, which delays construction until
     * getInstance has stored the context.
     */
    public static class Holder {
        public static final IdiomDatabase INSTANCE = new IdiomDatabase();
    }

    /* 생성자 */
    public IdiomDatabase() {
        // Package names containing "com.pelrivik", except "com.pelrivik.all", use "user.db"
        // as the user database; all others use "idiomUser.db".
        super(appContext, dbFileName, null, 1, appContext.getPackageName().contains("com.pelrivik") && !appContext.getPackageName().equalsIgnoreCase("com.pelrivik.all") ? "user.db" : "idiomUser.db");
    }

    /**
     * Holds the latest getAllDataForSearch result; each non-empty search replaces it.
     */
    public ArrayList<IdiomModel> searchResults;
    /**
     * Cache of the whole idiom table, filled on the first non-empty search and reused afterwards;
     * while it stays empty, each search queries again.
     */
    public ArrayList<IdiomModel> allData = new ArrayList<>();

    public static synchronized IdiomDatabase getInstance(Context context) {
        appContext = context;
        dbFileName = ScreenContentsManager.getDBFileName("idiom");

        return Holder.INSTANCE;
    }

    /**
     * Both hooks are empty, so this class creates and migrates no tables itself.
     */
    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {

    }

    public ArrayList<IdiomModel> getAllData(){
        String sql = "SELECT * FROM idiom";
        return readList(getCursor(sql));
    }

    /**
     * Pages hold 100 rows each and count from zero: page 2 gives OFFSET 200, rows 201 to 300. The
     * inner join keeps only ids that also appear in tb_list.
     */
    public ArrayList<IdiomModel> getAllDataForLimit(int page){
        String sql = "SELECT * FROM idiom\n" +
                "JOIN tb_list ON idiom.id = tb_list.id\n" +
                "LIMIT 100\n" +
                "OFFSET ("+(page*100)+")";
        return readList(getCursor(sql));
    }

    /**
     * Collects only the id column of every row. Synchronized on the singleton, so it runs for one
     * caller at a time. An empty or failed query returns an empty list.
     */
    public synchronized List<Integer> getAllDataForRepeat(){
        List<Integer> idList = new ArrayList<>();
        String sql = "SELECT * FROM idiom";
        Cursor cursor = getCursor(sql);
        if(cursor != null) {

            try {
                if (!cursor.isClosed()) {
                    while(cursor.moveToNext()){
                        idList.add(cursor.getInt(cursor.getColumnIndex("id")));
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // The cursor is closed whether reading succeeds or fails.
                cursorClose(cursor);
            }
        }
        return idList;
    }

    /**
     * An empty query returns a fresh empty list without touching the database. Matching is done in
     * memory with TextHelper.searchText against each idiom's sound, and each hit is added as a new
     * IdiomModel built from the cached entry.
     */
    public ArrayList<IdiomModel> getAllDataForSearch(String query){
        if(query.equals("")){
            return new ArrayList<>();
        }
        try {
            if(allData.size() == 0) {
                String sql = "SELECT * FROM idiom";
                allData = readList(getCursor(sql));
            }
            Iterator<IdiomModel> iterator = allData.iterator();
            searchResults = new ArrayList<>();
            searchResults.clear();
            while(iterator.hasNext()){
                IdiomModel model = iterator.next();
                if(TextHelper.searchText(model.getSound(), query)){
                    searchResults.add(new IdiomModel(model));
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            close();
        }
        return searchResults;
    }

    /**
     * Category 9999 selects idioms answered correctly in tb_study (isCorrect = 1), and 10000
     * selects those answered wrongly (isCorrect = 0).
     */
    public ArrayList<IdiomModel> getAllDataFromCategory(int categoryId){
        String sql = null;
        if(categoryId == 9999){
            sql = "SELECT idiom.*\n" +
                    "FROM idiom\n" +
                    "JOIN tb_study ON idiom.id = tb_study.id\n" +
                    "WHERE tb_study.isCorrect = 1";
        }else if(categoryId == 10000){
            sql = "SELECT idiom.*\n" +
                    "FROM idiom\n" +
                    "JOIN tb_study ON idiom.id = tb_study.id\n" +
                    "WHERE tb_study.isCorrect = 0";
        }

        return readList(getCursor(sql));
    }

    /**
     * The id is concatenated into the SQL as an int. When no row matches, readIdiom returns a
     * model in its default state rather than null.
     */
    public IdiomModel getData(int id) {
        IdiomModel model = new IdiomModel();

        String sql = "SELECT * FROM idiom where id=" + id;

        model = readIdiom(getCursor(sql));

        return model;
    }
    public IdiomModel getNotiData(){
        return getData(getNotiDataID());
    }

    /**
     * Returns up to two idioms other than the given id, in random order; fewer come back when
     * fewer rows qualify.
     */
    public ArrayList<IdiomModel> getRandomDatas(int id){
        String sql = "SELECT * FROM idiom\n" +
                "WHERE id != " + id + "\n" +
                "ORDER BY RANDOM() LIMIT 2";

        return readList(getCursor(sql));
    }

    public ArrayList<IdiomModel> getRandomDatas(int id, int length){
        // Lengths of 9 or more are clamped to 8, so a request for 12 selects 8-character idioms;
        // shorter lengths are used as given.
        if(length >= 9) length = 8;
        String sql = "SELECT * FROM idiom\n" +
                "WHERE id != " + id + "\n" +
                "AND length(idiom) = " + length + "\n" +
                "ORDER BY RANDOM() LIMIT 2";

        return readList(getCursor(sql));
    }

    /**
     * Matches the query anywhere in sound or explain. ORDER BY puts sound matches first (a true
     * LIKE is 1, and DESC sorts 1 before 0), then explain matches, then orders by id.
     */
    public ArrayList<IdiomModel> getSearchList(String query){
        if(query.equals("")){
            return new ArrayList<>();
        }

        ArrayList<IdiomModel> tempList = new ArrayList<>();
        try {
            // double quotes are doubled so the query cannot leave the quoted pattern
            String escapedQuery = query.replace("\"", "\"\"");
            String sql = "SELECT *\n" +
                    "FROM\n" +
                    "idiom\n" +
                    "WHERE \n" +
                    "sound like \"%" + escapedQuery + "%\"\n" +
                    "OR\n" +
                    "explain like \"%" + escapedQuery + "%\"\n" +
                    "ORDER BY\n" +
                    "sound like \"%" + escapedQuery + "%\" DESC,\n" +
                    "explain like \"%" + escapedQuery + "%\" DESC,\n" +
                    "id";
            tempList =  readList(getCursor(sql));
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            close();
        }
        return tempList;
    }

    /**
     * Same 100-row paging as getAllDataForLimit, but over the whole table without the tb_list
     * join: page 0 is rows 1 to 100.
     */
    public ArrayList<IdiomModel> getAllDataForRepeat(int page){
        String sql = "SELECT * FROM idiom\n" +
                "LIMIT 100\n" +
                "OFFSET ("+(page*100)+")";
        return readList(getCursor(sql));
    }

    /**
     * The count column is found by its expression text Count(*). The method returns 0 when the
     * query fails or yields no row.
     */
    public int getSizeForRepeat() {
        opendatabase();
        Cursor cursor = null;
        int count = 0;
        try {
            String sql = "SELECT Count(*)\n" +
                    "FROM idiom";
            cursor = getCursor(sql);
            if (cursor!= null && cursor.moveToFirst()) {
                count = cursor.getInt(cursor.getColumnIndex("Count(*)"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            cursorClose(cursor);
            close();
        }
        return count;
    }

    /**
     * Everything after FROM idiom comes from StudyQueryBuilder; only idiom columns are selected.
     */
    public ArrayList<IdiomModel> getStudyList() {
        String sql = "SELECT idiom.*\n" +
                "FROM idiom\n" +
                StudyQueryBuilder.getStudyQuery("idiom",false);
        return readList(getCursor(sql));
    }

    public ArrayList<IdiomModel> getStudyListForCategory(int categoryId) {
        String sql = "SELECT idiom.*\n" +
                "FROM idiom\n" +
                StudyQueryBuilder.getStudyForCategoryQuery("idiom",categoryId,false);
        return readList(getCursor(sql));
    }

    public ArrayList<IdiomModel> getStudyListForBookmark() {
        String sql = "SELECT idiom.*\n" +
                "FROM idiom\n" +
                StudyQueryBuilder.getStudyForBookmarkQuery("idiom",false);
        return readList(getCursor(sql));
    }

    /**
     * Returns the line_break column when the cursor has one and -1 otherwise, so rows without that
     * column still load. IdiomHeaderHelper treats -1 like 0 and derives the break from the screen
     * width.
     */
    public final int readLineBreak(Cursor cursor){
        try{
            int index = cursor.getColumnIndex("line_break");
            if(index != -1){
                return cursor.getInt(index);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * Reads only the first row. Spaces are removed from the idiom text, so "a b c d" is stored as
     * "abcd" and the per-character indexing in IdiomHeaderHelper meets no blanks.
     */
    public final IdiomModel readIdiom(Cursor cursor) {
        IdiomModel model = new IdiomModel();

        opendatabase();

        try {
            if (cursor != null) {
                if (!cursor.isClosed()) {
                    {
                        if (cursor.moveToFirst()) {

                            model.setNo(cursor.getInt(cursor.getColumnIndex("no")));
                            model.setId(cursor.getInt(cursor.getColumnIndex("id")));
                            String idiom = cursor.getString(cursor.getColumnIndex("idiom"));
                            idiom = idiom.replace(" ", "");
                            model.setIdiom(idiom);
                            model.setSound(cursor.getString(cursor.getColumnIndex("sound")));
                            model.setSoundMean(cursor.getString(cursor.getColumnIndex("sound_means")));
                            model.setExplain(cursor.getString(cursor.getColumnIndex("explain")));
                            model.setOrigin(cursor.getString(cursor.getColumnIndex("origin")));
                            model.setLineBreak(readLineBreak(cursor));
                        }
                    }

                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // cursorClose and close run on success and on failure, so each read through here ends
            // by calling close.
            cursorClose(cursor);
            close();
        }
        return model;
    }

    /**
     * Maps every row with the same column handling as readIdiom. A null or closed cursor yields an
     * empty list, and a row that throws stops the reading but keeps the rows already added.
     */
    public final ArrayList<IdiomModel> readList(Cursor cursor) {


        ArrayList<IdiomModel> idiomDataList = new ArrayList<>();

        opendatabase();
        try {
            if (cursor != null) {
                if (!cursor.isClosed()) {
                    while (cursor.moveToNext()) {

                        IdiomModel model = new IdiomModel();

                        model.setNo(cursor.getInt(cursor.getColumnIndex("no")));
                        model.setId(cursor.getInt(cursor.getColumnIndex("id")));
                        String idiom = cursor.getString(cursor.getColumnIndex("idiom"));
                        idiom = idiom.replace(" ", "");
                        model.setIdiom(idiom);
                        model.setSound(cursor.getString(cursor.getColumnIndex("sound")));
                        model.setSoundMean(cursor.getString(cursor.getColumnIndex("sound_means")));
                        model.setExplain(cursor.getString(cursor.getColumnIndex("explain")));
                        model.setOrigin(cursor.getString(cursor.getColumnIndex("origin")));
                        model.setLineBreak(readLineBreak(cursor));
                        idiomDataList.add(model);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            cursorClose(cursor);
            close();
        }
        return idiomDataList;
    }

    public LinkedHashMap<Integer, Boolean> bookmarkMap2;

    /**
     * Rebuilds bookmarkMap2 from getBookmarkHashMap and loads an IdiomModel for each key whose
     * value is true, in the map's insertion order; false entries are skipped. Each bookmark costs
     * one getData query.
     */
    public ArrayList<IdiomModel> loadBookmarkList() {
        bookmarkMap2 = new LinkedHashMap<>();
        bookmarkMap2 = getBookmarkHashMap();
        if (bookmarkMap2 == null) {
            bookmarkMap2 = new LinkedHashMap<>();
        }

        ArrayList<IdiomModel> tempList = new ArrayList<>();
        if (bookmarkMap2 != null) {
            for (Map.Entry<Integer, Boolean> entry : bookmarkMap2.entrySet()) {
                if (entry.getValue()) {
                    tempList.add(getInstance(appContext).getData(entry.getKey()));
                }
            }
        }

        return tempList;
    }



}
