/*
 * Owns one connection to meldenor.db at version 9, opened in the constructor through DbHelper and
 * handed out by getSQLDBPointer. The helpers run SQL and swallow every exception after logging it.
 * On failure execSQL and setInfo return false, getCount returns 0 and getInfo returns an empty
 * string. The t_info table serves as a key-value store through setInfo and getInfo. close releases
 * both the connection and the helper, and open can reconnect afterwards.
 */
package app.db;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

/**
 * 기본 기능이 정의 된 DB 오퍼레이터
 */
public class DbManager {
    public final String tag= DbManager.class.getSimpleName();

    public SQLiteDatabase database;
    public DbHelper openHelper;
    public String DB_PATH = "";
    public final String DB_NAME = "meldenor.db";
    public Context context;
    public final int DB_VERSION = 9;//DB버전

    /**
     * Empties the table. Only if that delete succeeds does it remove the table's SQLITE_SEQUENCE
     * row, so the next AUTOINCREMENT isno starts again from 1. The table name is concatenated into
     * both statements, so it must be a bare table name.
     */
    public void initTable(String table) {
        if(execSQL("DELETE FROM " + table + ";"))
            execSQL("DELETE FROM SQLITE_SEQUENCE WHERE name = '" + table + "';");
    }

    /**
     * Opening happens immediately, so a new instance can be queried at once unless opening failed,
     * which isOpen reveals.
     */
    public DbManager(Context context) {
        this.context = context;
        open();
    }

    public void close() {
        if(database != null)
            database.close();
        if(openHelper != null)
            openHelper.close();
    }

    /**
     * Returns true only when the statement ran without throwing. An error is logged together with
     * the SQL text and is not passed on to the caller.
     */
    public boolean execSQL(String sql) {
        boolean bret = false;
        try {
            database.execSQL(sql);
            bret = true;
        } catch (Exception e) {
            Log.e(tag, "sql query failed = " + sql + "\n" + e.getMessage());
        }
        return bret;
    }

    /**
     * Returns 0 both for an empty table and for a failed query, so callers cannot tell the two
     * apart.
     */
    public int getCount(String table) {
        int iret = 0;
        String sql = "SELECT COUNT(*) FROM " + table;
        Cursor cursor = null;
        try {
            cursor = database.rawQuery(sql, null);
            cursor.moveToFirst();
            iret = cursor.getInt(0);
        } catch (Exception e) {
            Log.e(tag, e.getMessage());
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return iret;
    }

    public String getInfo(String key) {
        String value = "";
        String sql = "SELECT f_value FROM t_info WHERE f_field=?";
        sql += " LIMIT 1;";
        Cursor cursor = null;
        try {
            // String.valueOf turns a null key into the text "null", so a null key looks up the row
            // stored under "null".
            cursor = database.rawQuery(sql, new String[]{String.valueOf(key)});
            cursor.moveToFirst();
            // When no row matches, the cursor sits after the last row and value stays "", so a
            // missing key reads the same as a stored empty string.
            if(!cursor.isAfterLast())
                value = cursor.getString(0);
        } catch (Exception e) {
            Log.e(tag, "getInfo():" + e.getMessage());
        } finally {
            try {
                if(cursor != null) {
                    cursor.close();
                }
            } catch (Exception e) {
                Log.e(tag, "getInfo():finally:" + e.getMessage());
            }
        }
        return value;
    }

    public SQLiteDatabase getSQLDBPointer() {
        return database;
    }

    public boolean isOpen() {
        if (database == null)
            return false;
        else
            return database.isOpen();
    }

    /**
     * Reuses a connection that is already open. Otherwise it creates a new helper, whose first
     * database access runs onCreate or onUpgrade as needed. A SQLException from the writable open
     * falls back to a read-only handle. The result is whatever isOpen reports at the end.
     */
    public boolean open() {
        if(isOpen())
            return true;
        openHelper = new DbHelper(context, DB_NAME, null, DB_VERSION);
        try {
            database = openHelper.getWritableDatabase();
        } catch (SQLException se) {
            database = openHelper.getReadableDatabase();
        } catch (Exception e) {
            Log.e(tag, "open():" + e.getMessage());
            return false;
        }
        return isOpen();
    }

    public boolean setInfo(String key, String value) {
        boolean bret = true;
        String sql = "INSERT INTO t_info" + "(f_field, f_value) VALUES" + "(?, ?);";
        // values are bound as parameters instead of being spliced into the statement
        try {
            // String.valueOf turns a null value into the text "null", so setInfo(key, null) stores
            // "null" rather than SQL NULL.
            database.execSQL(sql, new Object[]{String.valueOf(key), String.valueOf(value)});
        } catch (Exception e) {
            Log.e(tag, "sql query failed = " + sql + "\n" + e.getMessage());
            bret = false;
        }
        return bret;
    }
}
