package com.nhn.android.deview.core.db;

import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.lang.reflect.Field;

public class DbTable {
	/**
	 * Creates the table if it does not exist, with one column per public field of recordClass:
	 * INTEGER for int and long fields, TEXT for the others.
	 */
	public static boolean createTable(SQLiteDatabase db, String tableName, Class<?> recordClass) {
		StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(tableName).append(" (");
		String delim = "";
		for (Field field : recordClass.getFields()) {
			Class<?> type = field.getType();
			sql.append(delim).append(field.getName())
					.append(type == int.class || type == long.class ? " INTEGER" : " TEXT");
			delim = ", ";
		}
		try {
			db.execSQL(sql.append(')').toString());
			return true;
		} catch (SQLException e) {
			Log.e("DbTable", "createTable " + tableName, e);
			return false;
		}
	}
}
