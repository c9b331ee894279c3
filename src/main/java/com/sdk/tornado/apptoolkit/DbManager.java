package com.sdk.tornado.apptoolkit;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.sdk.android.lcong.CongApplication;

/**
 * The process-wide database. getDB() opens it with the application context when open() has not
 * run yet in this process.
 */
public class DbManager {
	static final String DB_NAME = "appdata.db";
	static final DbManager mInstance = new DbManager();

	SQLiteDatabase mDB = null;

	public static DbManager getInstance() {
		return mInstance;
	}

	public synchronized void open(Context context) {
		if (mDB == null || !mDB.isOpen()) {
			mDB = context.openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
		}
	}

	public synchronized void close() {
		if (mDB != null) {
			mDB.close();
			mDB = null;
		}
	}

	public synchronized SQLiteDatabase getDB() {
		if ((mDB == null || !mDB.isOpen()) && CongApplication.getAppContext() != null) {
			open(CongApplication.getAppContext());
		}
		return mDB;
	}

	/**
	 * colToType maps each column name to its SQL type text. Returns false instead of throwing.
	 */
	public boolean createTable(String name, ContentValues colToType) {
		StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(name).append(" (");
		String delim = "";
		for (String column : colToType.keySet()) {
			sql.append(delim).append(column).append(' ').append(colToType.getAsString(column));
			delim = ", ";
		}
		try {
			getDB().execSQL(sql.append(')').toString());
			return true;
		} catch (Exception e) {
			Log.e("DbManager", "createTable " + name, e);
			return false;
		}
	}

	public void dropTable(String name) {
		getDB().execSQL("DROP TABLE IF EXISTS " + name);
	}

	/**
	 * Deletes all rows; the table stays.
	 */
	public void deleteTable(String name) {
		getDB().delete(name, null, null);
	}

	/**
	 * Pairs whose name is not a column of the table are left out; of two pairs with the same name
	 * the later wins. Returns the row id, or -1 on failure.
	 */
	public long insertOrReplace(String name, DbRow row) {
		SQLiteDatabase db = getDB();
		try {
			Cursor c = db.query(name, null, null, null, null, null, null, "0");
			String[] columns = c.getColumnNames();
			c.close();
			ContentValues values = new ContentValues();
			for (int i = 0; i < row.getLength(); i++) {
				for (String column : columns) {
					if (column.equalsIgnoreCase(row.getName(i))) {
						values.put(column, row.getValue(i));
					}
				}
			}
			return db.insertWithOnConflict(name, null, values, SQLiteDatabase.CONFLICT_REPLACE);
		} catch (SQLException e) {
			Log.e("DbManager", "insertOrReplace " + name, e);
			return -1;
		}
	}

	public Cursor select(String name, String[] columns, String where) {
		return getDB().query(name, columns, where, null, null, null, null);
	}
}
