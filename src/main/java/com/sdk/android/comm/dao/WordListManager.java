/*
 * Stores a word list in the SQLite table word4_tbl through DbManager. The first getInstance call
 * builds the singleton, and its constructor creates the table. After that, add inserts entries,
 * limit trims the table to the newest rows, getList reads them newest first, and delete or
 * deleteAll remove them. Every method indexes the shared COLUMNS array, so its order must stay as
 * set in the constructor.
 */
package com.sdk.android.comm.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.sdk.android.ui.playlist.PlayListItem;
import com.sdk.tornado.apptoolkit.DbManager;
import com.sdk.tornado.apptoolkit.DbRow;

import java.util.Vector;

public class WordListManager {
	static WordListManager mInstance = null;

	protected String[] COLUMNS = null;

	final String TABLE_NAME = "word4_tbl";
	Vector<PlayListItem> mList;

	protected String mRequestURL = "";
	

	public static WordListManager getInstance()
	{
		if( mInstance == null ) 
		{
			mInstance = new WordListManager();
		}
		
		return mInstance;
	}


	public WordListManager() {
		COLUMNS = new String[5];
		COLUMNS[0] = "_id";
		COLUMNS[1] = "itemId";
		COLUMNS[2] = "word";
		COLUMNS[3] = "meaning";
		COLUMNS[4] = "meaning2";
		mList = new Vector<PlayListItem>();

		mRequestURL = "";
		setXPathFilter();
		

	}

	/**
	 * Despite its name, this declares the table schema. Because word is UNIQUE, a second add with
	 * the same word collides with the existing row, and DbManager.insertOrReplace decides the
	 * outcome.
	 */
	protected void setXPathFilter() {
		
		ContentValues mColumns = new ContentValues();
		mColumns.put(COLUMNS[0], "INTEGER PRIMARY KEY AUTOINCREMENT");
		mColumns.put(COLUMNS[1], "STRING");
		mColumns.put(COLUMNS[2], "STRING UNIQUE");
		mColumns.put(COLUMNS[3], "STRING");
		mColumns.put(COLUMNS[4], "STRING");
		
		DbManager.getInstance().createTable(TABLE_NAME, mColumns);	
	}

	
	public boolean add(String word, String meaning) {

		DbRow row = new DbRow();
		row.add(COLUMNS[1], "0");
		row.add(COLUMNS[2], word);
		row.add(COLUMNS[3], meaning);
		row.add(COLUMNS[4], "");

		DbManager.getInstance().insertOrReplace(TABLE_NAME, row);
		return true;
	}

	public void remove(int itemId) {
	}
	
	/**
	 * Example: with _id values 1 to 5, the subquery picks 5, 4 and 3, so rows 1 and 2 are deleted.
	 */
	public void limit(){
		String where = "_id";
		String query = "DELETE  FROM "+ TABLE_NAME +" WHERE " + where + " NOT IN (SELECT _id FROM "+ TABLE_NAME +" ORDER BY "+where+" DESC LIMIT 3)"; // keep only the 3 newest rows by _id
		
		DbManager.getInstance().getDB().execSQL(query);
	}
	
	/**
	 * meaning2 is not selected, and the caller gets the open Cursor and must close it.
	 */
	public Cursor getList(){
		SQLiteDatabase db = DbManager.getInstance().getDB();		
        Cursor cursor = db.query(TABLE_NAME, new String[] { COLUMNS[0], COLUMNS[1], COLUMNS[2], COLUMNS[3], }, null,
			null, null, null, COLUMNS[0] + " DESC");
       return cursor;	        	
	}
	
	public void delete(String word){
		String where = COLUMNS[2]+"=?";
		String whereArgs[] = {word};
		SQLiteDatabase db = DbManager.getInstance().getDB();		
		db.delete(TABLE_NAME, where, whereArgs);
	}
	
	public void deleteAll(){
		
		DbManager.getInstance().deleteTable(TABLE_NAME);
	}
}
