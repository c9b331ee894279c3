/*
 * Starts asynchronous downloads of playlist items into temporary files and tracks each one in
 * mProgressList until the completion callback removes it. It follows the same flow as
 * ImageDownloadManager but keeps no database table. Its temp-file counter is separate from
 * ImageDownloadManager's.
 */
package com.sdk.android.lcong.home;

import android.support.v4.content.LocalBroadcastManager;

import com.sdk.android.ui.playlist.PlayListItem;
import com.cylatra.extern.async.http.AsyncHttpClient;
import com.cylatra.extern.async.http.AsyncHttpGet;
import com.cylatra.extern.async.http.AsyncHttpResponse;

import java.io.File;
import java.util.Vector;

public class ListViewDownloadManager {
	static ListViewDownloadManager mInstance = null;
	/**
	 * Numbers the temp files, so downloads started within the same millisecond do not share one.
	 */
	static int mTempCount = 0;
	
	public static ListViewDownloadManager getInstance() {
		if( mInstance == null )
			mInstance = new ListViewDownloadManager();
		return mInstance;
	}
	
    class ProgressItem
    {
    	public AsyncHttpGet mDownloadRequest = null;
    	public File mFile = null;
    	public PlayListItem mItem = null;
    	public String mTempPathName = "";
    			
    	/**
    	 * Two downloads started in the same millisecond get /sdcard/tmp-1234-0 and
    	 * /sdcard/tmp-1234-1.
    	 */
    	void createTempPathName()
    	{
    		mTempPathName = String.format("/sdcard/tmp-%d-%d", System.currentTimeMillis(), mTempCount++);
    	}
    }
    
    Vector<PlayListItem> mList = new Vector<PlayListItem>();
    Vector<ProgressItem> mProgressList = new Vector<ProgressItem>();
    
    protected String mRequestURL = "";
    static int MAX_PROGRESS_COUNT = 3;
    int mProgressCount = 0;
    LocalBroadcastManager mBroadcastManager = null;
    
    public boolean add(PlayListItem item)
    {
    	return true;
    }
    
    public boolean isDownloaded(int itemid) 
    {
    	// Reports false for every id.
    	return false;
    }
    
    public void remove(int itemid) 
    {
    	
    }
    
    public void addItem(PlayListItem item)
    {
    	
    }
    
    public void startDownload(PlayListItem item)
    {
    	ProgressItem progress = new ProgressItem();
    	progress.createTempPathName();
    	progress.mItem = item;
    	// The item's row records the temp path before the request starts.
    	progress.mItem.mDbRow.setValue("path", progress.mTempPathName);
    	
    	try {
			progress.mDownloadRequest = new AsyncHttpGet(item.getSourcePath());
			AsyncHttpClient.execute(progress.mDownloadRequest, progress.mTempPathName, mFileDownloadCallback);
			// Only requests that start without throwing are tracked.
			mProgressList.add(progress);
		}
    	catch (Exception e) {
			e.printStackTrace();
		}
    }
    
    // on success, hand the finished item over and drop it from the pending list
    AsyncHttpClient.FileCallback mFileDownloadCallback = new AsyncHttpClient.FileCallback () {
		@Override
		public void onCompleted(Exception e, AsyncHttpResponse arg1, File file) {
			if (e == null) {
				ProgressItem progress = getProgressItem(file.getAbsolutePath());
				// add() only returns true, so a successful completion just removes the entry from
				// the pending list.
				ListViewDownloadManager.this.add(progress.mItem);
				ListViewDownloadManager.this.mProgressList.remove(progress);
			}
			
			// Decremented on every completion, whether it succeeded or failed.
			mProgressCount --;
		}
    };
    
    /**
     * Returns the entry whose temp name equals the path exactly, or null if there is none.
     */
    ProgressItem getProgressItem(String tempPathName)
    {
    	for(ProgressItem item : mProgressList)
    	{
			if( item.mTempPathName.compareTo(tempPathName) == 0 )
				return item;
    	}
    	return null;
    }
}
