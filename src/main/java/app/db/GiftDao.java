/*
 * Reads and writes the gift table, mapping each row to a GiftItem by column name. The
 * SQLiteDatabase comes from a DbManager that each instance creates for itself. Single-row writers
 * and queries log exceptions instead of throwing, but insertAllDatas lets them escape. The query
 * methods return null when no row matches. Call onDestroy once no further calls will be made, so
 * the manager is closed.
 */
package app.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;

import app.model.GiftItem;

public class GiftDao {
    public final String 		TAG		    		= GiftDao.class.getSimpleName();
    public SQLiteDatabase db 			= null;
    public DbManager 			manager;

    public GiftDao(Context context) {
        manager = new DbManager(context);
        db = manager.getSQLDBPointer();
    }

    /**
     * Inserts all items in one transaction. setTransactionSuccessful is reached only if the loop
     * finishes, and endTransaction in finally then commits, or rolls back otherwise. A row that
     * insert rejects returns -1 without throwing, so that row is dropped while the rest commit. A
     * null list throws out of the method after the rollback. isno is not set here, so the table
     * supplies it.
     */
    public void insertAllDatas(ArrayList<GiftItem> items) {
        db.beginTransaction();
        try {
            for(int i=0; i<items.size(); i++) {
                GiftItem item = items.get(i);
                ContentValues cv = new ContentValues();
                cv.put("icode", item.icode);
                cv.put("iname", item.iname);
                cv.put("iprice", item.iprice);
                cv.put("iimage", item.iimage);
                cv.put("igift", item.igift);

                db.insert("gift", null, cv);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Returns only the first matching row, or null when no row matches. The arguments pass
     * straight to SQLiteDatabase.query, so selection uses ? placeholders filled from
     * selectionArgs.
     */
    public Object getData(String selection, String[] selectionArgs, String groupBy, String having, String orderBy) {
        GiftItem item = null;

        Cursor cursor = null;
        try {
            cursor = db.query("gift", null, selection, selectionArgs, groupBy, having, orderBy);
            // moveToFirst is false for an empty result, which leaves item null.
            if(cursor != null && cursor.moveToFirst()) {
                item = new GiftItem();
                // isno, icode, iname, iprice, iimage, igift

                item.isno = cursor.getInt(   cursor.getColumnIndex("isno"));
                item.icode = cursor.getString(  cursor.getColumnIndex("icode"));
                item.iname = cursor.getString(  cursor.getColumnIndex("iname"));
                item.iprice = cursor.getInt(   cursor.getColumnIndex("iprice"));
                item.iimage = cursor.getString(  cursor.getColumnIndex("iimage"));
                item.igift = cursor.getString(   cursor.getColumnIndex("igift"));
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        } finally {
            // Closing the cursor in finally releases it even when a column read throws.
            if(cursor != null)
                cursor.close();
        }

        return item;
    }

    public ArrayList<GiftItem> getDataList() {
        // Returns every row ordered by isno ascending. An empty table gives null, not an empty
        // list.
        return getDatas(null, null, null, null, "isno ASC");
    }

    public ArrayList<GiftItem> getDatas(String selection, String[] selectionArgs, String groupBy, String having, String orderBy) {
        ArrayList<GiftItem> items = null;
        Cursor cursor = null;
        try {
            cursor = db.query("gift", null, selection, selectionArgs, groupBy, having, orderBy);
            // The list is created only after a first row exists. A query with no rows and a failed
            // query both return null, so callers must check before iterating.
            if(cursor != null && cursor.moveToFirst()) {
                items = new ArrayList<GiftItem>();
                do{
                    GiftItem item 		= new GiftItem();
                    item.isno = cursor.getInt(   cursor.getColumnIndex("isno"));
                    item.icode = cursor.getString(  cursor.getColumnIndex("icode"));
                    item.iname = cursor.getString(  cursor.getColumnIndex("iname"));
                    item.iprice = cursor.getInt(   cursor.getColumnIndex("iprice"));
                    item.iimage = cursor.getString(  cursor.getColumnIndex("iimage"));
                    item.igift = cursor.getString(   cursor.getColumnIndex("igift"));

                    items.add(item);
                }while(cursor.moveToNext());
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        } finally {
            if(cursor != null)
                cursor.close();
        }

        return items;
    }

    public long insertData(Object obj) {
        // A null argument returns 0, while a failed cast or a failed insert returns -1, so callers
        // can tell the two apart. Success returns the new row ID.
        if(obj == null) return 0;

        long result = -1;

        try {
            GiftItem item = (GiftItem) obj;
            ContentValues cv = new ContentValues();
            // icode, iname, iprice, iimage, igift
            cv.put("icode", item.icode);
            cv.put("iname", item.iname);
            cv.put("iprice", item.iprice);
            cv.put("iimage", item.iimage);
            cv.put("igift", item.igift);

            result = db.insert("gift", null, cv);
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }

        return result;
    }

    public int updateData(boolean isAnd, ContentValues cv, String selection, String[] selectionArgs) {
        if(cv == null) return 0;

        int updated = 0;
        try {
            // Returns the number of rows changed. A null selection updates every row, and an
            // exception leaves the count at 0.
            updated = db.update("gift", cv, selection, selectionArgs);
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }

        return updated;
    }

    public int deleteData(String selection, String[] selectionArgs) {
        int result = 0;
        try {
            // A null selection deletes every row; clearTableDatas empties the table this way.
            result = db.delete("gift", selection, selectionArgs);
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
        return manager.getCount(        "gift");
    }

    public void onDestroy() {
        manager.close();
    }
}
