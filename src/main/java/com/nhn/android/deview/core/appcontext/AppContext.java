/*
 * Gives static access to the SQLite database held by the DbManager singleton.
 */
package com.nhn.android.deview.core.appcontext;

import android.database.sqlite.SQLiteDatabase;

import com.sdk.tornado.apptoolkit.DbManager;

public class AppContext {
	public static SQLiteDatabase getDB() {
		return DbManager.getInstance().getDB();
	}
}
