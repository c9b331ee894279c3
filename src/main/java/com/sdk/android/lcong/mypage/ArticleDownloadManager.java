/*
 * Downloads article files and records the finished ones in a local table. startDownload points the
 * item's row at a fresh temporary path, starts an HTTP GET that writes there, and parks a
 * ProgressItem in mProgressList. The shared callback later finds that entry by file path, inserts
 * the item's row through add, and drops the entry. The table is created from the DOWNLOAD_TABLE
 * column map whenever an instance is built, and getInstance keeps one lazily created instance.
 */
package com.sdk.android.lcong.mypage;

import android.content.ContentValues;
import android.support.v4.content.LocalBroadcastManager;

import com.sdk.android.ui.playlist.PlayListItem;
import com.sdk.tornado.apptoolkit.DbManager;
import com.cylatra.extern.async.http.AsyncHttpClient;
import com.cylatra.extern.async.http.AsyncHttpGet;
import com.cylatra.extern.async.http.AsyncHttpResponse;

import java.io.File;
import java.util.Vector;

public class ArticleDownloadManager {

	static final String  TABLE_NAME = "downloadlist_tbl";
	/**
	 * Maps each column name to its SQL type; itemId is the primary key, so rows are keyed by item
	 * id.
	 */
	static ContentValues DOWNLOAD_TABLE = new ContentValues();
	static ArticleDownloadManager  mInstance = null;
	static {
		DOWNLOAD_TABLE.put("_id"     , "INTEGER");
		DOWNLOAD_TABLE.put("itemId"  , "STRING PRIMARY KEY");
		DOWNLOAD_TABLE.put("title"   , "STRING");
		DOWNLOAD_TABLE.put("summary" , "STRING");
		DOWNLOAD_TABLE.put("thumb"   , "STRING");
		DOWNLOAD_TABLE.put("source"  , "STRING");
		DOWNLOAD_TABLE.put("playTime", "STRING");
		DOWNLOAD_TABLE.put("downloadTime", "STRING");
		DOWNLOAD_TABLE.put("status", "INTEGER");
		DOWNLOAD_TABLE.put("path"     , "STRING");
		DOWNLOAD_TABLE.put("caption"  , "STRING");
		DOWNLOAD_TABLE.put("releaseDate", "STRING");
	}
	
	Vector<PlayListItem>        mList = new Vector<PlayListItem>();
	Vector<ArticleDownloadManager.ProgressItem> mProgressList = new Vector<ArticleDownloadManager.ProgressItem>();
	
	public static ArticleDownloadManager getInstance() {
		if(mInstance == null ) mInstance = new ArticleDownloadManager();
		return mInstance;
	}
	public ArticleDownloadManager() {
		createTable();
	}
	protected String mRequestURL = "";
	protected void createTable() {
		DbManager.getInstance().createTable(TABLE_NAME, DOWNLOAD_TABLE);
	}

	public boolean add(PlayListItem item) {
		DbManager.getInstance().insertOrReplace(TABLE_NAME, item.mDbRow);
		return true;
	}
	
	public boolean isDownloaded(int itemId) {
		return false;
	}
	
	public void remove(int itemId) {
		DbManager.getInstance().getDB().delete(TABLE_NAME, "itemId=?", new String[]{String.valueOf(itemId)});
	}

	class ProgressItem {
		public AsyncHttpGet mDownloadRequest = null;
		public String mTempPathName= "";
		public File   mFile = null;
		public PlayListItem mItem = null;
		
		/**
		 * The name comes from the current time in milliseconds; for example, 42 gives
		 * "/sdcard/tmp-42".
		 */
		void createTempPathName() {
			mTempPathName = String.format("/sdcard/tmp-%d", System.currentTimeMillis());
		}
	}
	
	public void startDownload( PlayListItem item ) {
		ArticleDownloadManager.ProgressItem pi = new ArticleDownloadManager.ProgressItem();
		pi.createTempPathName();
		pi.mItem = item;
		// The path is written into the row before the download starts, so the row saved on
		// completion already points at the file.
		pi.mItem.mDbRow.setValue("path", pi.mTempPathName);
		try {
			pi.mDownloadRequest = new AsyncHttpGet( item.getSourcePath() );
			AsyncHttpClient.execute(pi.mDownloadRequest, pi.mTempPathName, mFileDownloadCallback);
			// The entry is added only after execute returns; if building the request or execute
			// throws, the item is not tracked.
			mProgressList.add( pi );
		} catch (Exception e) { e.printStackTrace(); }
	}
	
	ProgressItem getProgressItem(String tempPathName) {
		for(ProgressItem p : mProgressList) {
			// This is an exact string match, so the callback's absolute path must equal the
			// formatted temp name character for character.
			if( p.mTempPathName.compareTo(tempPathName)==0) {
				return p;
			}
		}
		return null;
	}
	AsyncHttpClient.FileCallback mFileDownloadCallback = new AsyncHttpClient.FileCallback() {
		@Override
		public void onCompleted(Exception e, AsyncHttpResponse arg1,
				File file) {
			// Only a download that finishes without an exception is saved and removed from the
			// progress list.
			if( e == null ) {
				 ArticleDownloadManager.ProgressItem p = getProgressItem(file.getAbsolutePath());
				 add( p.mItem );
				 mProgressList.remove(p);
			}
		}
	};
	LocalBroadcastManager mBroadcastManager = null;
}
