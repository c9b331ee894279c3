/*
 * Keeps the record of downloaded articles in one database table and starts their downloads.
 * download writes a row with status 1 and starts FileDownloadService with the item's id, url and
 * title. When a local broadcast with the action com.sdk.tornado.resume arrives, onReceive marks
 * that row status 3, stores the file path and tells the registered FileDownloadListener. create
 * must run first, since it creates the table, registers the receiver and sets
 * FileDownItem.ROOT_PATH, the directory that deleteAllFiles later empties. Callers reach one
 * shared instance through getInstance, so the listener and the receiver registration are shared by
 * all of them.
 */
package com.sdk.android.lcong.mypage;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.net.ConnectivityManager;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.widget.Toast;

import com.sdk.android.ui.playlist.PlayListItem;
import com.sdk.tornado.apptoolkit.DbManager;
import com.sdk.tornado.apptoolkit.DbRow;
import com.sdk.tornado.download.FileDownItem;
import com.sdk.tornado.download.FileDownloadService;

import java.io.File;

public class FileDownloadManager extends BroadcastReceiver {	

	public static final String DOWNLOAD_TABLE_NAME			= "downloadlist_tbl_5";
	
	/**
	 * Column names mapped to their SQL types, passed to createTable to define the table.
	 */
	static ContentValues DOWNLOAD_TABLE = new ContentValues();
	static{
		// _id is the primary key, and addItem fills it from the itemId.
		DOWNLOAD_TABLE.put("_id", "INTEGER  PRIMARY KEY");
		DOWNLOAD_TABLE.put("itemId", "STRING");
		DOWNLOAD_TABLE.put("title", "STRING");
		DOWNLOAD_TABLE.put("summary", "STRING");
		DOWNLOAD_TABLE.put("thumb", "STRING");
		DOWNLOAD_TABLE.put("source", "STRING");
		DOWNLOAD_TABLE.put("playTime", "STRING");
		DOWNLOAD_TABLE.put("downloadTime", "STRING");
		// Download state: 1 once download() has queued the file, 3 once the completion broadcast
		// has arrived.
		DOWNLOAD_TABLE.put("status", "INTEGER");
		DOWNLOAD_TABLE.put("path", "STRING");
		DOWNLOAD_TABLE.put("caption", "STRING");
		DOWNLOAD_TABLE.put("releaseDate", "STRING");
		DOWNLOAD_TABLE.put("category", "STRING");
		DOWNLOAD_TABLE.put("keywords", "STRING");
		DOWNLOAD_TABLE.put("capOffset", "INTEGER");
	}
	
	static FileDownloadManager mInstance = null;
	
	public interface FileDownloadListener {
		public void onComplete(String itemId);
	}
	
	FileDownloadListener mListener = null;
	
	/**
	 * Creates the instance on the first call; later calls return that same object.
	 */
	public static FileDownloadManager getInstance() {
		if (mInstance == null)
			mInstance = new FileDownloadManager();
		return mInstance;
	}

	public boolean create(Context context) {
		
		DbManager.getInstance().createTable(DOWNLOAD_TABLE_NAME, DOWNLOAD_TABLE);
		
		try{
			LocalBroadcastManager manager = LocalBroadcastManager.getInstance(context);
			
			IntentFilter intentFilter = new IntentFilter("com.sdk.tornado.resume");
			
			// Through this registration the receiver gets only broadcasts sent with
			// LocalBroadcastManager inside this app.
			manager.registerReceiver(this, intentFilter);
		
		}catch(Exception e){
			e.printStackTrace();
		}
				
		// Downloaded files are placed under the app's external cache directory, with a trailing
		// slash added.
		FileDownItem.ROOT_PATH = context.getExternalCacheDir().getAbsolutePath() + "/";
		return false;
		
	}
	
	public void finish(Context context){
		LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
	}
	
	public void addListener(FileDownloadListener l){
		// Holds a single listener, so a second call replaces the first.
		mListener = l;
	}
	public void removeListener(FileDownloadListener l){
		mListener = null;
	}
	
	public Cursor getList(){

		String[] projection = new String[]{"_id", "title", "caption", "status", "itemId", "thumb"};
		
		// Lists only rows with a status above zero, newest _id first.
		return DbManager.getInstance().getDB().query(DOWNLOAD_TABLE_NAME, projection, "status>0", null, null, null, "_id DESC");
	}
	
	public Cursor getFullList(){

		String[] projection = new String[]{"_id", "itemId", "title", "summary", "thumb", "source", "playTime", "downloadTime", "status", "path", "caption", "releaseDate", "category", "keywords"};
		
		return DbManager.getInstance().getDB().query(DOWNLOAD_TABLE_NAME, projection, "status>0", null, null, null, "_id DESC");
	}	

	public void addItem(DbRow dbRow, int state) {
		// The row key comes from itemId, so a row and the item it came from share one id.
		dbRow.add("_id", dbRow.getValue("itemId"));
		dbRow.add("status", String.format("%d", state));
		
		DbManager.getInstance().insertOrReplace(DOWNLOAD_TABLE_NAME, dbRow);
		
	}
	
	public PlayListItem getItem(String itemId){
		
		PlayListItem item = null;
		DbRow dbRow = new DbRow();
		Cursor c = null;

		if(itemId == null){
			return item;
		}

		// The id is escaped as an SQL string literal before it goes into the selection.
		c = DbManager.getInstance().select(DOWNLOAD_TABLE_NAME, null, "itemId=" + DatabaseUtils.sqlEscapeString(itemId));
		// With no matching row, or a null cursor, the method returns null.
		if(c != null && c.getCount() > 0){
			c.moveToFirst();
			for(int i=0; i < c.getColumnCount(); i++){
				dbRow.add(c.getColumnName(i), c.getString(i));
			}
			c.close();
			return new PlayListItem(dbRow);
		}
		
		return item;	
		
	}
	

	
	public void delete(String itemId) {
		if(itemId == null){
			return;
		}
		DbManager.getInstance().getDB().delete(DOWNLOAD_TABLE_NAME, "itemid=?", new String[]{itemId});
	}	
	
	public void deleteAll() {
		
		// The rows are removed first, then the files under the download root.
		DbManager.getInstance().deleteTable(DOWNLOAD_TABLE_NAME);
		deleteAllFiles();
	}

	public void deleteAllFiles() {
		File path = new File(FileDownItem.getRootPath());
		// When the root is not a directory, nothing is deleted; otherwise each direct entry is
		// tried in turn, and an exception on one does not stop the rest.
		if (path.isDirectory()) {
			String[] files = path.list();
			for (String file : files) {
				
				try {
					File f = new File(path, file);
					f.delete();
				} catch(Exception e) {
					e.printStackTrace();
				}
				
			}
		}
	}
	
	
	public boolean download(Activity context, PlayListItem item){
		String url = item.getSourcePath();

		// The row is written with status 1 before the service starts, so the list shows the item
		// while it downloads.
		addItem(item.mDbRow, 1);
		
		Intent intent = new Intent("com.sdk.tornado.download.FileDownloadService").setClass(context, FileDownloadService.class);
		intent.putExtra("itemId", item.getItemId());
		intent.putExtra("url", url);
		intent.putExtra("title", item.getTitle());
	    context.startService(intent);
	    
		return true;
	}
	
	public boolean isDownloaded(String itemId){


		final String[] projection = new String[]{"status"};
		final String whereClause = "itemId=?";
		final String[] selectionArgs = new String[]{itemId};
		Cursor c = DbManager.getInstance().getDB().query(DOWNLOAD_TABLE_NAME, projection, whereClause, selectionArgs, null, null, null);
		if(c==null)return false;
		
		int count = c.getCount();
		if(count > 0) {
			c.moveToFirst();
			int status = c.getInt(0);
			c.close();
			// Only status 3, which onReceive sets, counts as downloaded; status 1 gives false, and
			// so does a missing row.
			return status == 3;
		}
		
		c.close();
		return false;
	}
	
	DbRow getDbRowFromCursor(Cursor c){
		DbRow dbRow = new DbRow();
		// Copies every column of the current row, as a string, under its column name.
		String[] names = c.getColumnNames();
		for(int i = 0; i < names.length; i++){
			dbRow.add(names[i], c.getString(i));
		}
		return dbRow;
	}
	
	public PlayListItem getPlayItem(String itemId) {

		PlayListItem item = null;
		final String[] projection = new String[]{"status"};
		final String whereClause = "itemId=?";
		final String[] selectionArgs = new String[]{itemId};
		Cursor c = DbManager.getInstance().getDB().query(DOWNLOAD_TABLE_NAME, projection, whereClause, selectionArgs, null, null, null);
		if(c != null){
			int count = c.getCount();
			if(count > 0) {
				c.moveToFirst();
				
				item = new PlayListItem(getDbRowFromCursor(c));
			}
			c.close();
		}
		
		return item;
	}
	
	
	public void registerNetworkStatusReceiver(Context context){
				
		// Connectivity changes arrive at the same onReceive, which acts only on the download
		// action.
		IntentFilter f = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
		

	    context.registerReceiver(this, f);
		
	}
	
	boolean isWifiConnected(Context context){
		return false;
	}	

	@Override
	public void onReceive(Context context, Intent intent) {
		
		if(intent.getAction().equals("com.sdk.tornado.resume")) {
			Log.d("Download", "File Received");
			Toast.makeText(context, "Item Downloaded", Toast.LENGTH_LONG).show();
			// The broadcast carries the finished item's id and the path of the saved file; the
			// matching row gets status 3 and that path before the listener hears of it.
			String itemId = intent.getStringExtra("itemId");
			String pathName = intent.getStringExtra("pathName");
			
			ContentValues cv = new ContentValues();
			cv.put("status", 3);
			cv.put("path", pathName);
			DbManager.getInstance().getDB().update(DOWNLOAD_TABLE_NAME, cv, "itemId=?", new String [] {itemId});			
			
			if(mListener != null) {
				mListener.onComplete(itemId);
			}
		}
		
	}


}
