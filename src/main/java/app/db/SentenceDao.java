/*
 * Stores plain strings in the sentences table through a DbManager that each instance creates. It
 * offers a full clear, a single insert and an ordered read, and it logs exceptions instead of
 * throwing them. Call onDestroy to close the manager.
 */
package app.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;

public class SentenceDao {
    public final String 		TAG		    		= SentenceDao.class.getSimpleName();
    public SQLiteDatabase db 			= null;
    public DbManager 			manager;

    public SentenceDao(Context context) {
        manager = new DbManager(context);
        db = manager.getSQLDBPointer();
    }
    public int clearTableData( ) {
        int result = 0;
        try {
            result = db.delete("sentences", null, null);
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
        return result;
    }

    public void insertData(String sentence) {
        // A null sentence returns silently, so nothing is inserted and nothing is logged.
        if(sentence == null) return;
        try {
            ContentValues cv = new ContentValues();
            cv.put("sentence", sentence);
            db.insert("sentences", null, cv);
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
    }

    public ArrayList<String> getSentences() {
        // The list is created up front. Unlike GiftDao and SubjectDao, this method therefore
        // returns an empty list, never null, when the table is empty or the query throws.
        ArrayList<String> sentences = new ArrayList<String>();
        Cursor cursor = null;
        try {
            // Rows are returned ordered by the no column, ascending.
            cursor = db.query("sentences", new String[] {"no", "sentence"}, null, null, null, null, "no ASC");
            if(cursor != null && cursor.moveToFirst()) {
                do{
                    sentences.add(cursor.getString(cursor.getColumnIndex("sentence")));
                }while(cursor.moveToNext());
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        } finally {
            if(cursor != null)
                cursor.close();
        }

        return sentences;
    }

    public void onDestroy() {
        manager.close();
    }
}
