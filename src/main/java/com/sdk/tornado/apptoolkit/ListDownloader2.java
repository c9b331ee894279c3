/*
 * Tracks URL downloads in a map keyed by the decimal hash of the URL, plus a Vector that keeps
 * them in insertion order. Downloads are fetched with AsyncHttpClient. addItem creates at most one
 * DownloadItem per key. download() saves the response under mDirPath plus the URL hash and, on
 * completion, decodes the file into a Bitmap cache. Completion and failure are posted as messages
 * to mResultHandler, which clears the item's connection on the handler's thread.
 */
package com.sdk.tornado.apptoolkit;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import com.cylatra.extern.async.http.AsyncHttpClient;
import com.cylatra.extern.async.http.AsyncHttpGet;
import com.cylatra.extern.async.http.AsyncHttpResponse;

import java.io.File;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

public class ListDownloader2 {
	public String mRootPath = "/sdcard/";	
	public String mDirPath;
	public String mFileNamePrefix = "";
	public boolean mHashedFileName = false;
	
	/**
	 * Keyed by String.valueOf(url.hashCode()), so two URLs with equal hashes share one item.
	 */
	Map<String, DownloadItem> mItemMap = new HashMap<String, DownloadItem>(20);	
	Vector<DownloadItem> mItemV = new Vector<DownloadItem>(20);
	
	class DownloadItem implements AsyncHttpClient.FileCallback {
		public String url;
		public String pathName;

		public AsyncHttpGet connection = null;
		public int state = STATE_INITIAL;
		
		public Bitmap cache = null;

		public void download() {
			try {				
				// The saved path uses the raw URL hash rather than the pathName set by addItem;
				// onCompleted replaces pathName with the file actually written.
				String path = ListDownloader2.this.mDirPath + String.valueOf(this.url.hashCode());
				connection = new AsyncHttpGet(url);
				AsyncHttpClient.execute(connection, path, this);		
			}
			catch(Exception err) {
				err.printStackTrace();
			}
		}
		
		// Download finished 	 
		public static final int STATE_COMPLETED 	= 2;
		 // Downloader is error 
		public static final int STATE_ERROR 		= 3;
		// Download not started yet 	
		public static final int STATE_INITIAL 		= 0;
		// Downloader is downloading 	
		public static final int STATE_PROGRESSING 	= 1;	
		@Override
		public void onCompleted(Exception e, AsyncHttpResponse response,
				File result) {
			if(e == null) {
				pathName = result.getAbsolutePath();
				// decodeFile returns null for data it cannot decode as an image, which leaves
				// cache null.
				cache = BitmapFactory.decodeFile(pathName);
				mResultHandler.obtainMessage(STATE_COMPLETED, this).sendToTarget();				
			}
			else {
				mResultHandler.obtainMessage(STATE_ERROR, this).sendToTarget();							
			}
		}
	}
	
	/**
	 * Handler(Callback) binds to the Looper of the thread that constructs it, so this object must
	 * be created on a thread that has one. Returning false lets the default handleMessage run as
	 * well.
	 */
	public Handler mResultHandler = new Handler(new Handler.Callback() {		
		@Override
		public boolean handleMessage(Message msg) {		
			DownloadItem item = (DownloadItem)msg.obj;
			switch(msg.what) {
			case DownloadItem.STATE_COMPLETED: {				
				item.connection = null;
				break;
			}
			case DownloadItem.STATE_ERROR: {
				item.connection = null;
				break;
			}
			}
			return false;
		}
	});
	

	
	String getPathNameByUrl(String url) {
		return null;
	}
	
	public Bitmap getBitmap(String url, boolean canDownload) {
		String finalPathName = String.valueOf(url.hashCode());
		Uri uri = Uri.parse(url);
		String[] paths = uri.getPath().split("/");
		
		Message msg = mResultHandler.obtainMessage(0);
		
		msg.sendToTarget();
		
		return null; 
	}
	
	
	public void setEnableHashedFileName(boolean enabled) {
		mHashedFileName = enabled;
	}
	
	public String getFilePathName(String url) {
		int lastSlash = url.lastIndexOf('/');
		
		String fname = url.substring(lastSlash + 1);
		fname = fname.trim();
		return mDirPath + this.mFileNamePrefix + fname.hashCode();
	}
	
	public int addItem(String url, String path, Object param) {
		return addItem( url, null, param, true);
	}
	
   
	
	public int addItem( String url, OutputStream stream, Object param, boolean is) {
		String filename;		
		if(mHashedFileName == true) {
			filename = String.format("%d", url.hashCode());
		}
		else {
			int lastSlash = url.lastIndexOf('/');			
			filename = url.substring(lastSlash + 1);
			filename = filename.trim();
			int queryStart = filename.indexOf('?', 0);
			
			if(queryStart != -1) {
				filename = URLDecoder.decode(filename.substring(0,queryStart));
			}			
		}
		
		// A repeat call for the same key keeps the existing item and its path.
		String key = String.valueOf(url.hashCode());
		DownloadItem item = mItemMap.get(key);
		if(item == null) {
			item = new DownloadItem();			
			item.pathName = mDirPath  + mFileNamePrefix + filename.hashCode();
			item.url = url;
			
			mItemMap.put(key, item);
			mItemV.add(item);
		}
		
		return 0;
	}
	

	public void setDefaultPath(String path ) {
		mDirPath = path;
	}
}
