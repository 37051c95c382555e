/*
 * Base class for a database helper built on SQLiteOpenHelper at schema version 2. The first
 * creation of the database runs the given queries, and open() gets a writable database into mDb
 * and then calls the prepareStatements hook. All query helpers work on mDb, so open() must succeed
 * before they are used. Until then, or after close(), mDb is null and the helpers end in their
 * catch blocks, returning 0, false or null or doing nothing.
 */
package com.lantatix.common.util;

import com.lantatix.core.util.Logger;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;

import java.io.File;

/**
 * <p>
 * helper class for SQLite3
 * </p>
 *
 */
public abstract class Sqlite3 extends SQLiteOpenHelper {
    
	public SQLiteDatabase mDb;

    public Context mContext;

    public String[] mDefaultQueries;  // 최초 생성시 실행할 쿼리들

    /**
     * Handed out by getStatement; nothing here assigns it, so getStatement returns null until it
     * is filled.
     */
    public SQLiteStatement[] mStmts;
    
    public static String dbFilePath;

    
    public Sqlite3(Context ctx, String name, String[] queries) {
        super(ctx, name, null, 2);
        this.mContext = ctx;
        this.mDefaultQueries = queries;
    }

    public boolean prepareStatements() {
    	
    	return true;
    }
    
    public static String makeDBFilePath(Context context, String fileName) {
    	// Made for each name, so every database keeps its own file; dbFilePath holds the last one.
        File filesDir = context.getFilesDir();
        dbFilePath = filesDir.getAbsolutePath();
        dbFilePath += File.separator;
        dbFilePath += fileName;
        return dbFilePath;
    }

    public static String makeStringForSQL(String org) {
        // Doubles single quotes for use inside a quoted SQL literal: O'Neil becomes O''Neil. A
        // null input throws NullPointerException.
        return org.replaceAll("'", "''");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }


    @Override
    public void onCreate(SQLiteDatabase db) {
        try {
	        // A null query array throws here and is swallowed by the outer catch, leaving the new
	        // database without tables; a failing query is printed and the remaining queries still
	        // run.
	        int len = mDefaultQueries.length;
	        for (int i = 0; i < len; i++) {
	            try {
	            	db.execSQL(mDefaultQueries[i]);
	            } 
	            catch (Exception e) {
	            	e.printStackTrace();
	            }
	        }
        }
    	catch(Exception e) {}
    }

    @Override
    synchronized public void close() {
        super.close();

        try {
        	mDb.close();
        	// Cleared so that isOpen reports false and the helpers fail quietly until open() is
        	// called again.
        	mDb = null;
        } catch (Exception e) {}
    }

    public int getRowCount(String table, String selection) {
        return this.getRowCount(table, selection, null);
    }


    public int getRowCount(String table, String selection, String[] selArg) {
        try {
            // Runs SELECT count(*) with the selection and its ? arguments; any error, including a
            // closed database, gives 0.
            Cursor cursor = mDb.query(table, new String[]{"count(*) as cnt"}, selection, selArg, null, null, null);
            cursor.moveToFirst();
            int sum = cursor.getInt(0);
            cursor.close();
            return sum;
        } catch (Exception e) {
            return 0;
        }
    }

    public SQLiteStatement getStatement(int idx) {
        SQLiteStatement stmt = null;

        try {
            // Bindings are cleared first so values from the previous use don't carry over; every
            // call for an index returns the same statement object.
            mStmts[idx].clearBindings();
            stmt = mStmts[idx];
        } catch (Exception e) {
            e.printStackTrace();
        }

        return stmt;
    }

    public boolean isOpen() {
        return mDb != null ? true : false;
    }

    public boolean isTableExists(String tableName) {
        // Counts the sqlite_master rows of type table with the given name, so the result is true
        // only when that table exists.
        return this.getRowCount("sqlite_master", "type=  ? and name= ?", new String[]{"table", tableName}) > 0;
    }

    /**
     * Open an instance of SQLiteDatabase and prepare SQL statement(s)
     *
     * @return : true if success, or false
     */
    public boolean open() {
    	
        try {
        	mDb = getWritableDatabase();
        } catch (Exception e) {
        	mDb = null;
        }
        
        boolean bOpen = false;
        if(mDb != null) {
        	// A false result from prepareStatements is treated like a failed open, and the
        	// database is closed again.
        	bOpen = prepareStatements();
        }

        if (!bOpen) {
            try {
                close();
            } catch (Exception e) {
            }
            mDb = null;
        }
        
        return bOpen;
    }

    public void deleteFrom(String tableName, String condition) {
        this.deleteFrom(tableName, condition, null);
    }

    public void deleteFrom(String tableName, String condition, String[] args) {
        try {
        	// Errors are ignored, and the number of deleted rows is not returned.
        	mDb.delete(tableName, condition, args);
        } catch(Exception ee) { }
    }
    
    public boolean execSQL(String sql){
    	try {
    		mDb.execSQL(sql);
    		return true;
    	} catch (Exception e) {
    		Logger.printStackTrace(e);
    		return false;
    	}
    }
}
