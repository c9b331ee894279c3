/*
 * Downloads playlist items to temporary files and records the finished ones in a database table.
 * startDownload() writes the temp path into the item's row, starts an asynchronous HTTP GET to
 * that path and keeps a ProgressItem in mProgressList. The completion callback finds that entry by
 * file path, stores the item's row with insertOrReplace and drops the entry. getInstance() lazily
 * creates one shared instance, and its constructor creates the table.
 */
package com.sdk.android.lcong.home;

import android.content.ContentValues;
import android.support.v4.content.LocalBroadcastManager;

import com.sdk.android.ui.playlist.PlayListItem;
import com.sdk.tornado.apptoolkit.DbManager;
import com.cylatra.extern.async.http.AsyncHttpClient;
import com.cylatra.extern.async.http.AsyncHttpGet;
import com.cylatra.extern.async.http.AsyncHttpResponse;

import java.io.File;
import java.util.Vector;

public class ImageDownloadManager {
	static ImageDownloadManager mInstance = null;
	/**
	 * Numbers the temp files, so downloads started within the same millisecond do not share one.
	 */
	static int mTempCount = 0;
	final String TABLE_NAME = "image_downloadlist_tbl";
	/**
	 * Maps each column name to its SQL type; itemId is the primary key, so storing an item again
	 * replaces its earlier row.
	 */
	static ContentValues DOWNLOAD_TABLE = new ContentValues();
	static {
        DOWNLOAD_TABLE.put("_id", "INTEGER");
        DOWNLOAD_TABLE.put("itemId", "STRING PRIMARY KEY");
        DOWNLOAD_TABLE.put("title", "STRING");
        DOWNLOAD_TABLE.put("summary", "STRING");
        DOWNLOAD_TABLE.put("thumb", "STRING");
        DOWNLOAD_TABLE.put("source", "STRING");
        DOWNLOAD_TABLE.put("playTime", "STRING");
        DOWNLOAD_TABLE.put("downloadTime", "STRING");
        DOWNLOAD_TABLE.put("status", "INTEGER");
        DOWNLOAD_TABLE.put("path", "STRING");
        DOWNLOAD_TABLE.put("caption", "STRING");
        
        DOWNLOAD_TABLE.put("releaseDate", "STRING");
	}
	
	public static ImageDownloadManager getInstance() {
		if( mInstance == null )
			mInstance = new ImageDownloadManager();
		return mInstance;
	}
	
    public ImageDownloadManager()
    {
    	DbManager.getInstance().createTable(TABLE_NAME, DOWNLOAD_TABLE);
    }

    class ProgressItem
    {
    	public AsyncHttpGet mDownloadRequest = null;
    	public File mFile = null;
    	public PlayListItem mItem = null;
    	public String mTempPathName = "";
    			
    	/**
    	 * Gives names such as /sdcard/tmp-1234-0 and then /sdcard/tmp-1234-1 to two downloads
    	 * started in the same millisecond.
    	 */
    	void createTempPathName()
    	{
    		mTempPathName = String.format("/sdcard/tmp-%d-%d", System.currentTimeMillis(), mTempCount++);
    	}
    }
    
    Vector<PlayListItem> mList = new Vector<PlayListItem>();
    Vector<ProgressItem> mProgressList = new Vector<ProgressItem>();
    
    protected String mRequestURL = "";
    LocalBroadcastManager mBroadcastManager = null;
    
    public boolean add(PlayListItem item)
    {
    	DbManager.getInstance().insertOrReplace(TABLE_NAME, item.mDbRow);
    	return true;
    }
    
    public boolean isDownloaded(int itemId)
    {
    	// Returns false for every id without querying the table.
    	return false;
    }
    
    public void remove(int itemId)
    {
    	// Deletes the row whose itemId equals the given id, which is passed as a bound argument.
    	DbManager.getInstance().getDB().delete(TABLE_NAME, "itemId=?", new String[] {String.valueOf(itemId)} );
    }
    
    public void startDownload(PlayListItem item)
    {
    	ProgressItem progress = new ProgressItem();
    	progress.createTempPathName();
    	progress.mItem = item;
    	// Setting the path before the request means the row saved on completion records where the
    	// file went.
    	progress.mItem.mDbRow.setValue("path", progress.mTempPathName);
    	
    	try {
			progress.mDownloadRequest = new AsyncHttpGet(item.getSourcePath());
			AsyncHttpClient.execute(progress.mDownloadRequest, progress.mTempPathName, mFileDownloadCallback);
			// The entry is added only after execute() returns without throwing; a failed start is
			// printed and leaves nothing pending.
			mProgressList.add(progress);
		}
    	catch (Exception e) {
			e.printStackTrace();
		}
    }
    
    // on success, store the finished item and drop it from the pending list
    AsyncHttpClient.FileCallback mFileDownloadCallback = new AsyncHttpClient.FileCallback () {
		@Override
		public void onCompleted(Exception e, AsyncHttpResponse arg1, File file) {
			if (e == null) {
				ProgressItem progress = getProgressItem(file.getAbsolutePath());
				ImageDownloadManager.this.add(progress.mItem);
				ImageDownloadManager.this.mProgressList.remove(progress);
			}
		}
    };
    
    ProgressItem getProgressItem(String tempPathName)
    {
    	for(ProgressItem item : mProgressList)
    	{
			// Matches only an identical string, so the callback's file path must equal the stored
			// temp name exactly; null is returned when nothing matches.
			if( item.mTempPathName.compareTo(tempPathName) == 0 )
				return item;
    	}
    	return null;
    }
}
