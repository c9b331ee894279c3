/*
 * Keeps a word list (word, meaning, date) in a local database table through DbManager. The one
 * shared instance, built lazily by getInstance, asks DbManager to create the table in its
 * constructor, so callers should obtain it there before using add or getWordList.
 */
package com.sdk.android.lcong.mypage;

import android.content.ContentValues;
import android.database.Cursor;

import com.sdk.tornado.apptoolkit.DbManager;
import com.sdk.tornado.apptoolkit.DbRow;

public class MyWordManager {
	public static final String MYWORD_TABLE_NAME="downloadlist_tbl_2";
	/**
	 * Maps each column name to its SQL type and is passed to createTable when the instance is
	 * built.
	 */
	static ContentValues MYWORD_TABLE = new ContentValues ();
	
	static{
		MYWORD_TABLE.put("_id", "INTEGER AUTOINCREAMENT");
		MYWORD_TABLE.put("word", "STRING PRIMARY KEY");
		MYWORD_TABLE.put("meaning", "STRING");
		MYWORD_TABLE.put("date", "STRING");
	}
	
	static MyWordManager mInstance=null;
	
	public static MyWordManager getInstance()
	{
		if(null==mInstance)
			mInstance=new MyWordManager();
		return mInstance;
		
    }
	protected MyWordManager()
	{
		DbManager.getInstance().createTable(MYWORD_TABLE_NAME, MYWORD_TABLE);
	}
	
	public boolean add(String word, String meaning)
	{
		DbRow t =new DbRow();
		t.add("word", word);
		t.add("meaning", meaning);
		t.add("date", "2012-01-01");
		DbManager.getInstance().insertOrReplace(MYWORD_TABLE_NAME, t);
		return true;
	}
	
	public Cursor getWordList(){
		return  DbManager.getInstance().getDB().query(MYWORD_TABLE_NAME, new String[] { "_id", "word", "meaning", "date" }, 
				null, null, null, null, "_id DESC");
	}
}
