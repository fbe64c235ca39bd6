/*
 * Reads and writes ItemInfo rows in the trans table through the handle it takes from its own
 * DbManager at construction. Queries map the isno, icode and iname columns into ItemInfo objects.
 * Inserts write only icode and iname and let SQLite assign isno. onDestroy closes the manager,
 * after which the cached handle can no longer be used.
 */
package app.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import app.model.ItemInfo;

import java.util.ArrayList;

/**
 *  기본 쿼리를 담은 DB 콘트롤러
 */
public class TransDao {
	public final String tag = TransDao.class.getSimpleName();

	public DbManager manager;
	/**
	 * This field is captured once in the constructor. If opening failed it stays null, and the
	 * calls below throw; every method except insertAllDatas catches and logs that exception.
	 */
	public SQLiteDatabase db= null;

	public TransDao(Context context){
		manager= new DbManager(context);
		db= manager.getSQLDBPointer();
	}

	public void onDestroy(){
		manager.close();
	}

	//전체 테이블 데이터 삭제
	public int clearTableDatas(){
		// A null where clause makes delete remove every row and return how many were removed. The
		// AUTOINCREMENT counter is not reset; initTable does that.
		return deleteData(null, null);
	}

	/**
	 * Returns the number of rows deleted, or 0 when delete throws.
	 */
	public int deleteData(String where, String[] values){
		int produce= 0;
		try{
			produce= db.delete("trans", where, values);
		} catch (Exception e) {
			Log.e(tag, e.getMessage());
		}
		return produce;
	}


	/**
	 * Delegates to DbManager.getCount, so a failed query yields 0.
	 */
	public int getCount(boolean wait){
		return manager.getCount("trans");
	}

	public Object getData(String where, String[] values, String having, String group, String order){
		Cursor cursor= null;
		ItemInfo data= null;
		try{
			cursor= db.query("trans", null, where, values, group, having, order);
			// Only the first matching row is mapped. The method returns null when nothing matches
			// or the query fails.
			if(cursor != null && cursor.moveToFirst() ){
				data= new ItemInfo();

				data.isno= cursor.getInt(cursor.getColumnIndex("isno"));
				data.icode= cursor.getString(cursor.getColumnIndex("icode"));
				data.iname= cursor.getString(cursor.getColumnIndex("iname"));

			}
		} catch (Exception e) {
			Log.e(tag, e.getMessage());
		} finally{
			if(cursor != null)
				cursor.close();
		}

		return data;
	}

	public ArrayList<ItemInfo> getDataList(){
		return getDatas(null, null, null, null, "isno ASC");
	}

	public ArrayList<ItemInfo> getDatas(String where, String[] values, String having, String group, String order){
		Cursor cursor= null;
		ItemInfo data= null;
		ArrayList<ItemInfo> dataList= null;

		try{
			cursor= db.query("trans", null, where, values, group, having, order);

			// Returns null rather than an empty list when no row matches or the query fails, so
			// callers must check for null.
			if(cursor != null && cursor.moveToFirst() ){
				dataList= new ArrayList<ItemInfo>();
				do{
					data= new ItemInfo();

					data.isno= cursor.getInt(cursor.getColumnIndex("isno"));
					data.icode= cursor.getString(cursor.getColumnIndex("icode"));
					data.iname= cursor.getString(cursor.getColumnIndex("iname"));

					dataList.add(data);
				}while(cursor.moveToNext());
			}
		} catch (Exception e) {
			Log.e(tag, e.getMessage());
		} finally{
			if(cursor != null)
				cursor.close();
		}

		return dataList;
	}

	public void insertAllDatas(ArrayList<ItemInfo> dataList){
		// All inserts share one transaction and commit together. If an exception escapes the loop,
		// endTransaction runs without setTransactionSuccessful, so none of the rows are kept.
		db.beginTransaction();
		try{
			ContentValues cv= null;
			ItemInfo data= null;
			for(int a= 0; a< dataList.size(); a++){
				data= dataList.get(a);
				cv= new ContentValues();
				cv.put("icode", data.icode);
				cv.put("iname", data.iname);

				db.insert("trans", null, cv);
			}

			db.setTransactionSuccessful();
		} finally{
			db.endTransaction();
		}
	}

	/**
	 * Returns 0 for null input and -1 in every other case, whatever the insert's outcome; the new
	 * row id is not passed back.
	 */
	public long insertData(Object objData){
		if(objData == null)
			return 0;

		try{
			// An argument that is not an ItemInfo throws ClassCastException here, and the outer
			// catch logs it.
			ItemInfo data= (ItemInfo)objData;
			ContentValues cv= new ContentValues();

			cv.put("icode", data.icode);
			cv.put("iname", data.iname);

			try{
				db.beginTransaction();
				db.insert("trans", null, cv);
				db.setTransactionSuccessful();
			} catch (SQLException e) {
			} finally{
				db.endTransaction();
			}
		} catch (Exception e) {
			Log.e(tag, e.getMessage());
		}

		return -1;
	}

	public int updateData(boolean db_write_wait, ContentValues cv, String where, String[] values){
		int produce= 0;

		// With no values there is nothing to update, so the method returns 0. Otherwise it returns
		// the number of rows updated, or 0 if update throws.
		if(cv == null)
			return 0;

		try{
			produce= db.update("trans", cv, where, values);
		} catch (Exception e) {
			Log.e(tag, e.getMessage());
		}

		return produce;
	}
}
