/*
 * Defines the SQLite schema for the app database: onCreate runs one CREATE TABLE IF NOT EXISTS
 * statement for each of subject, trans, gift, sentences and t_info, and onUpgrade drops those
 * tables and calls onCreate again. SQLiteOpenHelper picks which of the two runs, based on the
 * version passed to the constructor and the version stored in the database file.
 */
package app.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 1-1. SQLiteOpenHelper을 상속받는다.
 */
public class DbHelper extends SQLiteOpenHelper{
	public DbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version){ super(context, name, factory, version); }

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Each statement is built in a fresh buffer and executed before the next one starts, so no
		// statement carries text left over from the table before it.
		StringBuffer sb= new StringBuffer();

		sb.append("CREATE TABLE IF NOT EXISTS subject (\n");
		// AUTOINCREMENT makes SQLite record the highest isno for each table in SQLITE_SEQUENCE,
		// and DbManager.initTable clears that record.
		sb.append("isno INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,\n");
		sb.append("icode  TEXT NOT NULL,\n");
		sb.append("iname  TEXT NOT NULL\n");
		sb.append(")");
		db.execSQL(sb.toString());

		sb= new StringBuffer();
		sb.append("CREATE TABLE IF NOT EXISTS trans (\n");
		sb.append("isno INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,\n");
		sb.append("icode  TEXT NOT NULL,\n");
		sb.append("iname  TEXT NOT NULL\n");
		sb.append(")");
		db.execSQL(sb.toString());

		sb= new StringBuffer();
		sb.append("CREATE TABLE IF NOT EXISTS gift (\n");
		sb.append("isno INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,\n");
		sb.append("icode  TEXT NOT NULL,\n");
		sb.append("iname  TEXT NOT NULL,\n");
		sb.append("iimage  TEXT NOT NULL,\n");
		sb.append("igift  TEXT NOT NULL,\n");
		// iprice is the only integer data column apart from the isno keys.
		sb.append("iprice  INTEGER NOT NULL\n");
		sb.append(")");

		db.execSQL(sb.toString());

		sb= new StringBuffer();
		sb.append("CREATE TABLE IF NOT EXISTS sentences (\n");
		sb.append("isno INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,\n");
		sb.append("  sentence TEXT\n");
		sb.append(")");
		db.execSQL(sb.toString());

		sb= new StringBuffer();
		sb.append("CREATE TABLE IF NOT EXISTS t_info (\n");
		// A second setInfo for the same f_field replaces its row, so getInfo reads the latest value.
		sb.append("f_field  TEXT NOT NULL PRIMARY KEY ON CONFLICT REPLACE,\n");
		sb.append("f_value  TEXT\n");
		sb.append(")");
		db.execSQL(sb.toString());

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// A version change drops all five tables and rebuilds them empty, so every stored row is
		// lost.
		db.execSQL("DROP TABLE IF EXISTS subject");
		db.execSQL("DROP TABLE IF EXISTS trans");
		db.execSQL("DROP TABLE IF EXISTS gift");
		db.execSQL("DROP TABLE IF EXISTS sentences");
		db.execSQL("DROP TABLE IF EXISTS t_info");
		// Rebuilding through onCreate keeps the schema after an upgrade identical to the schema of
		// a fresh install.
		onCreate(db);
	}
}
