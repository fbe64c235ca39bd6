/*
 * Reads and writes the subject table, mapping each row to an ItemInfo with isno, icode and iname,
 * through a DbManager created per instance. The methods mirror GiftDao for a smaller set of
 * columns. There is a batch insert in one transaction, plus single and list queries that return
 * null when nothing matches. The single-row insert, update and delete log exceptions and return a
 * row ID or a count. onDestroy closes the manager.
 */
package app.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;

import app.model.ItemInfo;

public class SubjectDao {
    public final String 		TAG		    		= SubjectDao.class.getSimpleName();
    public SQLiteDatabase db 			= null;
    public DbManager 			manager;

    public SubjectDao(Context context) {
        manager = new DbManager(context);
        db = manager.getSQLDBPointer();
    }

    /**
     * The whole list goes in one transaction, which commits only if the loop completes. A row that
     * insert rejects returns -1 without throwing, so it is dropped while the rest commit. A null
     * list throws after the rollback.
     */
    public void insertAllDatas(ArrayList<ItemInfo> itemInfos) {
        db.beginTransaction();
        try {
            for(int i=0; i<itemInfos.size(); i++) {
                ItemInfo item = itemInfos.get(i);
                ContentValues cv = new ContentValues();
                cv.put("icode", item.icode);
                cv.put("iname", item.iname);

                db.insert("subject", null, cv);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Returns the first matching row only, or null when no row matches or the query throws.
     */
    public Object getData(String selection, String[] selectionArgs, String groupBy, String having, String orderBy) {
        ItemInfo item = null;

        Cursor cursor = null;
        try {
            cursor = db.query("subject", null, selection, selectionArgs, groupBy, having, orderBy);
            // moveToFirst is false when nothing matched, which leaves item null.
            if(cursor != null && cursor.moveToFirst()) {
                item = new ItemInfo();
                // isno, icode, iname
                item.isno = cursor.getInt(   cursor.getColumnIndex("isno"));
                item.icode = cursor.getString(  cursor.getColumnIndex("icode"));
                item.iname = cursor.getString(  cursor.getColumnIndex("iname"));
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        } finally {
            if(cursor != null)
                cursor.close();
        }

        return item;
    }

    public ArrayList<ItemInfo> getDataList() {
        // Returns all rows by isno ascending. A table with no rows gives null rather than an empty
        // list.
        return getDatas(null, null, null, null, "isno ASC");
    }

    public ArrayList<ItemInfo> getDatas(String selection, String[] selectionArgs, String groupBy, String having, String orderBy) {
        ArrayList<ItemInfo> itemInfos = null;
        Cursor cursor = null;
        try {
            cursor = db.query("subject", null, selection, selectionArgs, groupBy, having, orderBy);
            // The list exists only once a first row is found, so both no rows and a failed query
            // yield null.
            if(cursor != null && cursor.moveToFirst()) {
                itemInfos = new ArrayList<ItemInfo>();
                do{
                    ItemInfo item 		= new ItemInfo();
                    item.isno = cursor.getInt(   cursor.getColumnIndex("isno"));
                    item.icode = cursor.getString(  cursor.getColumnIndex("icode"));
                    item.iname = cursor.getString(  cursor.getColumnIndex("iname"));

                    itemInfos.add(item);
                }while(cursor.moveToNext());
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        } finally {
            // The cursor is closed in finally, so it is released even when a column lookup throws.
            if(cursor != null)
                cursor.close();
        }

        return itemInfos;
    }

    public long insertData(Object obj) {
        // Returns 0 for null and -1 when the cast to ItemInfo or the insert fails; otherwise it
        // returns the new row ID.
        if(obj == null) return 0;

        long result = -1;

        try {
            ItemInfo item = (ItemInfo) obj;
            ContentValues cv = new ContentValues();
            cv.put("icode", item.icode);
            cv.put("iname", item.iname);

            result = db.insert("subject", null, cv);
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }

        return result;
    }

    public int updateData(boolean isAnd, ContentValues cv, String selection, String[] selectionArgs) {
        if(cv == null) return 0;

        int updated = 0;
        try {
            // Returns the count of changed rows, or 0 when the update throws. A null selection
            // updates every row.
            updated = db.update("subject", cv, selection, selectionArgs);
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }

        return updated;
    }

    public int deleteData(String selection, String[] selectionArgs) {
        int result = 0;
        try {
            // A null selection removes every row; clearTableDatas relies on that.
            result = db.delete("subject", selection, selectionArgs);
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
        return result;
    }

    public int clearTableDatas() {
        return deleteData(null, null);
    }

    public int getCount(boolean isAnd) {
        // Delegates to DbManager.getCount with the table name.
        return manager.getCount(        "subject");
    }

    public void onDestroy() {
        manager.close();
    }
}
