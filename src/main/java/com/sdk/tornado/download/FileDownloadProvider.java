/*
 * Content provider over one SQLite table of download records, reached through DbManager. onCreate
 * opens the database and creates the table from the column-to-type map in DOWNLOAD_TABLE. insert,
 * query and update ignore the URI and act on that table only while the database is open.
 * setDownloadStatus changes the status column of one itemId through update.
 */
package com.sdk.tornado.download;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.sdk.tornado.apptoolkit.DbManager;

public class FileDownloadProvider extends ContentProvider {

	public final static String URI = "content://dowloand";

	/**
	 * Column name to SQL type, handed to DbManager.createTable, with itemId as the primary key.
	 */
	static ContentValues DOWNLOAD_TABLE = new ContentValues();
	
	public static final String DOWNLOAD_TABLE_NAME = "downloadlist_tbl";

	static {

		DOWNLOAD_TABLE.put("_id", "INTEGER");
		/** Download ID. */
		DOWNLOAD_TABLE.put("itemId", "STRING PRIMARY KEY");
		/** Download Status. */
		DOWNLOAD_TABLE.put("status", "INTEGER");
		/** Download path string. */
		DOWNLOAD_TABLE.put("path", "STRING");
		/** Download time. */
		DOWNLOAD_TABLE.put("startTime", "STRING");

	};

	/**
	 * contect link need DB Interface
	 */
	SQLiteDatabase mDB = null;

	public FileDownloadProvider() {
	}

	@Override
	public boolean onCreate() {
		// Providers are created before CongApplication.onCreate opens the database.
		DbManager.getInstance().open(getContext());
		DbManager.getInstance().createTable(DOWNLOAD_TABLE_NAME,
				DOWNLOAD_TABLE);
		// The handle is taken once; after the database closes, the isOpen checks make insert and
		// query return null and update return 0.
		mDB = DbManager.getInstance().getDB();
		return true;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {

		if (mDB.isOpen()) {
			// insertOrThrow throws SQLException on failure, such as a duplicate itemId; the method
			// returns null even on success.
			mDB.insertOrThrow(DOWNLOAD_TABLE_NAME, null, values);
		}
		return null;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {

		Cursor cursor = null;
		if (mDB.isOpen()) {
			// Returns null while the database is closed, so callers must check.
			cursor = mDB.query(DOWNLOAD_TABLE_NAME, projection, selection,
					selectionArgs, null, null, sortOrder);
		}
		return cursor;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		int rows = 0;
		if (mDB.isOpen()) {
			rows = mDB.update(DOWNLOAD_TABLE_NAME, values, selection, selectionArgs);
		}
		return rows;
	}

	/**
	 * add item DownloadList
	 * 
	 * @param itemId
	 * @param path
	 * @return
	 */

	public boolean addItem(String itemId, String path) {
		return false;
	}

	/*
	 * Download item delete from downloadList
	 */

	public void removeItem(String itemId) {

	}

	/*
	 * String value change downloadList
	 */

	public boolean setDownloadStatus(String itemId, int status) {

		ContentValues values = new ContentValues();
		values.put("status", status);

		// For ("42", 2) this sets status to 2 where itemId is "42" and returns true only if such a
		// row exists.
		int rows = update(Uri.parse(URI), values, "itemId=?",
				new String[] { itemId });

		return rows > 0;
	}

}
