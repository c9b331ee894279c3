/*
 * Stores chat lines in a SQLite table keyed by the server's sequence number and returns them as a
 * cursor in sequence order. The constructor opens the database and builds the table from TABLE.
 * insertMessage splits each raw server line into sequence, text and timestamp, and tracks the
 * highest sequence in mLastSequence, which ChatMainActivity reads for polling and speech.
 */
package com.sdk.android.lcong.chat;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class ChatMessageList {
	
	/**
	 * Column name and type pairs joined into the CREATE TABLE statement. seq is the primary key,
	 * so a line whose sequence is already stored fails to insert and is not added again.
	 */
	String TABLE[][] = {
			{"_id", "INTEGER AUTO INCREMENT"},
			{"seq", "INTEGER PRIMARY KEY"},
			{"line", "TEXT"},
			{"timestamp", "TEXT"}
	};
	
	static final String TABLE_NAME = "chat_message";
	
	public CacheDBOpenHelper mDbHelper = null;
	SQLiteDatabase mDB = null;
	public int mLastSequence = 0;
	
	public ChatMessageList(Context context){
		// A null name makes SQLiteOpenHelper open an in-memory database, so stored lines last only
		// as long as this object.
		mDbHelper = new CacheDBOpenHelper(context,   null, null, 3);
		mDbHelper.mDB = mDbHelper.getWritableDatabase();
		mDB = mDbHelper.mDB;
		
		StringBuilder sb = new StringBuilder();
		sb.append("CREATE TABLE IF NOT EXISTS ");

		sb.append(TABLE_NAME+" (");

		for(int i = 0;i < TABLE.length;i++){
			sb.append(TABLE[i][0]);
			sb.append(" ");
			sb.append(TABLE[i][1]);
			if(i+1 == TABLE.length){
				sb.append("\r\n");
			}
			else{
				sb.append(",\r\n");
			}
		}

		sb.append(")");

		mDB.execSQL(sb.toString());
		

	}
	
	/**
	 * Expects an eight-digit sequence, one separator character, the text, then a slash and
	 * timestamp after the last slash. For example, "00000042 bob : hi/10:15" stores seq 42, line
	 * "bob : hi" and timestamp "10:15", and returns the line. Input that is too short or has a
	 * non-numeric prefix throws, is caught, stores nothing and returns "". With no slash, the line
	 * is empty and the timestamp holds the whole message.
	 */
	public String insertMessage(String message){
		String result = "";
		try {
			ContentValues cv = new ContentValues();
			String seq = message.substring(0,8);
			Integer sequence = Integer.valueOf(seq);
			if(sequence > mLastSequence){
				mLastSequence = sequence;
			}
			
			int dt = message.lastIndexOf("/");
			String dateTime = message.substring(dt+1);
			if(dt > 0){
				result = message.substring(9, dt);
			}
			cv.put("seq", sequence);
			cv.put("line", result);
			cv.put("timestamp", dateTime);
			mDB.insert(TABLE_NAME, null, cv);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return result;
	}
	/**
	 * Each call returns a new cursor over all rows ordered by seq, which the caller then owns.
	 */
	public Cursor getList(){
		return mDB.query(TABLE_NAME, new String[] { "_id", "seq", "line", "timestamp"
	              }, null, null, null, null, "seq ASC", null);
	}

//  database open helper class
	class CacheDBOpenHelper extends SQLiteOpenHelper 
	{
		SQLiteDatabase mDB = null;

	public CacheDBOpenHelper(Context context, String name,
	           SQLiteDatabase.CursorFactory factory, int version)
	   {
	  super(context, name, factory, version);
	 }

	 // getReadableDatabase, getWritableDatabase를 호출하면
	// database가 생성이 안된 경우, onCreate가 호출됨
	 @Override
	 public void onCreate(SQLiteDatabase db) {
	 }

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}

}
