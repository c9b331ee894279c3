/*
 * Downloads a queue of URLs, one at a time, into files named by hashes. addItem appends an item
 * and derives its target path from the URL. start() runs a Timer that looks only at the head of
 * the queue every 50 ms: it starts the item if it is new and drops it once it has completed or
 * failed. Each ListDownloadItem runs its own HttpSession and writes the body either to a caller
 * stream or to a temp file that is then renamed onto its target. Items report through the shared
 * ListDownloaderHandler, and the queue and timer are guarded by the downloader's lock.
 */
package com.sdk.tornado.apptoolkit;

import com.sdk.tornado.log.Logger;
import com.sdk.tornado.network.HttpContent;
import com.sdk.tornado.network.HttpMessage;
import com.sdk.tornado.network.HttpSession;
import com.sdk.tornado.network.HttpSessionHandler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.util.Date;
import java.util.LinkedList;
import java.util.Timer;
import java.util.TimerTask;

public class ListDownloader {
	private LinkedList<ListDownloadItem> mItemList = null;
	private Timer mTimer = null;	
	private ListDownloaderHandler mEventHandler = null;
	/**
	 * Joined directly with the prefix and the hash, so it must end with a separator.
	 */
	public String mDirPath;
	public String mFileNamePrefix = "";
	public boolean mHashedFileName = false;
	
	// Download finished 	 
	public static final int STATE_COMPLETED 	= 2;
	 // Downloader is error 
	public static final int STATE_ERROR 		= 3;
	// Download not started yet 	
	public static final int STATE_INITIAL 		= 0;
	// Downloader is downloading 	
	public static final int STATE_PROGRESSING 	= 1;	
	
	/**
	 * The default directory is "sdcard" wrapped in separators, for example /sdcard/ where the
	 * separator is a slash.
	 */
	public 	ListDownloader() {
		mItemList 	= new LinkedList<ListDownloadItem>();
		mDirPath 	= "" + File.separator;
		mDirPath 	+= "sdcard";
		mDirPath 	+= File.separator;
	}	
	
	/**
	 * A second call while the timer runs does nothing, and the result is always true; the first
	 * tick fires at once because the start date is now.
	 */
	public synchronized boolean start() {
		if(mTimer == null ) {
			mTimer = new Timer();
			mTimer.scheduleAtFixedRate(new TimerTaskImpl(),new Date(), 50);
		}
		return true;
	}
	
	/**
	 * Acts only while the timer exists: it stops each queued item's session and empties the queue.
	 * If the timer already cancelled itself on an empty queue, nothing is done.
	 */
	public synchronized void stop() {
		if(mTimer != null) {
			mTimer.cancel();
			mTimer = null;
			
			ListDownloadItem item;
			if(mItemList.size() > 0) {
				item = mItemList.getFirst();
				while(item != null) {
					item.stop();
					// remove from list
					mItemList.remove(item);
					if(mItemList.size() > 0) {
						item = mItemList.getFirst();
					}
					else {
						item	= null;
						
					}
				}
			}
		}
	}
	/**
	  * @param 	enabled whether the stored file name is derived from the hash of the whole url
	  *
	  * when disabled, the stored file name is derived from the hash of the url's file name.
	*/
	public void setEnableHashedFileName(boolean enabled) {
		mHashedFileName = enabled;
	}
	
	/**
	 * Hashes the last path segment as is, query included, so it matches the path addItem builds
	 * only when hashing is off and the URL has no query.
	 */
	public String getFilePathName(String url) {
		int lastSlash = url.lastIndexOf('/');
		
		String fname = url.substring(lastSlash + 1);
		fname = fname.trim();
		return mDirPath + this.mFileNamePrefix + fname.hashCode();
	}
	
	/**
	 * Same derivation, with the directory and prefix passed in instead of taken from the fields.
	 */
	static public String getFilePathName(String url, String dir, String name) {
		int lastSlash = url.lastIndexOf('/');
		
		String fname = url.substring(lastSlash + 1);
		fname = fname.trim();
		return dir + name + fname.hashCode();
	}
	
	
	/**
	 * Queues the url with no caller stream, so the item downloads through a temp file that is
	 * renamed onto its derived path.
	 */
	public int addItem(String url, String path, Object param) {
		return addItem( url, null, param, true);
	}
	
   
	
	// if you give outputstream, ListDownload will give outputstream by onResult call back
	// you must close stream by yourself.
	public synchronized int addItem( String url, OutputStream stream, Object param, boolean is) {
		String filename;
		
		// Hashed mode names the file by the hash of the whole URL, so the same file name on
		// different hosts gets different targets.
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
		
		// Either name is hashed again, so the target is mDirPath + prefix + a decimal hash.
		// Duplicates are not checked, so the same URL can be queued twice with one target.
		filename = mDirPath + mFileNamePrefix + filename.hashCode();
		ListDownloadItem item = new ListDownloadItem(url, filename, stream, param);		
		mItemList.addLast(item);	
		
		return 0;
	}
	
	/**
	 * Removes the first item whose param is the same object (identity, not equals) and returns its
	 * index; it also returns 0 when nothing matches.
	 */
	public synchronized int removeItem(Object param) {
		int i = 0;
		ListDownloadItem item;
		
		for(i = 0; i < mItemList.size(); i++) {			
			item = mItemList.get(i);
			if(item != null) {
				if(item.getParam() == param) {
					mItemList.remove(i);
					return i;
				}
			}
		}
		return 0;
	}
	
	/**
	 * Same search by exact URL text; compareTo throws if url is null.
	 */
	public synchronized int removeItem(String url) {
		int i = 0;
		ListDownloadItem item;
		
		for(i = 0; i < mItemList.size(); i++) {			
			item = mItemList.get(i);
			if(item != null) {
				if(item.getURL().compareTo(url) == 0) {
					mItemList.remove(i);
					return i;
				}
			}
		}
		return 0;
	}
	
	public synchronized void clearItem() {
		mItemList.clear();
	}
	
	public synchronized int getItemSize() {
		return mItemList.size();
	}
	
	public void setEventHandler(ListDownloaderHandler handler) {
		mEventHandler = handler;
	}
	
	public ListDownloaderHandler getEventHandler() {
		return mEventHandler;
	}

	public void setDefaultPath(String path ) {
		mDirPath = path;
	}
	
    /**
     * Handles only the head item on each tick, so downloads run strictly in order and the next
     * item starts at least one tick after the previous one is removed.
     */
    class TimerTaskImpl extends TimerTask {
    	int count = 0;
		@Override
		public void run() {			
			// At 50 ms per tick, 100 ticks log a heartbeat about every 5 seconds.
			if( (++count % 100) == 0 ) {
				Logger.d("ListDownloader", "ALIVE!!");
			}
			// Takes the downloader's lock, which the methods that touch the queue and the timer hold
			// too.
			synchronized(ListDownloader.this) {
				if(mItemList.size() > 0) {
					ListDownloadItem item = mItemList.getFirst();
					// A progressing head item is left alone until its session callback moves it to
					// completed or error.
					if(item.getState() == STATE_INITIAL) {
						item.start();
						
						if(mEventHandler != null) {
							mEventHandler.onNewItem(item);	
						}
					}
					else if(item.getState() == STATE_COMPLETED || item.getState() == STATE_ERROR) {
						// remove from list
						mItemList.remove(item);
						
						// close stream						
						item.clear();
					}			
	    		}
				else if(mTimer != null) {
					// An empty queue ends polling; items added later need start() again. A tick that
					// began before stop() finds the timer already gone.
					mTimer.cancel();
					mTimer = null;
				}
			}
		}    	
    }
    
    /**
     * State moves from initial to progressing, then to completed or error; the timer reads it to
     * advance the queue.
     */
    public class ListDownloadItem implements HttpSessionHandler {
		public String 			mURL;
		public String 			mPathName;
		File			mTempFile = null;
		public OutputStream 	mOutputStream	= null;		
		public boolean			mIsAutoRemove	= false;
		
		HttpSession 	mHttpSession	= null;
		public Object 			mParam			= null;
		int 			mState 			= ListDownloader.STATE_INITIAL;
		
		public ListDownloadItem() {
		}		
		
		public ListDownloadItem(String url, String pathName, OutputStream stream, Object param) {
			mURL 			= url;			
			if(pathName == null || pathName.length() == 0) {				
				mPathName	= mDirPath;
			}
			mPathName = pathName;
			mOutputStream 	= stream;
			mParam			= param;
		}
		
		public String getURL() {
			return mURL;
		}
		
		public String getPathName() {
			return mPathName;
		}
		
		public OutputStream getOutputStream() {
			return mOutputStream;
		}
		public Object getParam() {
			return mParam;
		}
		
		/**
		 * Called by the timer when the item leaves the queue; it closes the session and drops the
		 * stream reference.
		 */
		public void clear() {
			if(mHttpSession != null) {
				mHttpSession.close();
				mHttpSession = null;
			}
			if(mOutputStream != null) {
				try {
					mOutputStream = null;
				}
				catch(Exception err) {
					err.printStackTrace();
				}
			}
		}
		
		/**
		 * If a file already exists at mPathName, the item completes and onResult(200) fires at
		 * once, with no network access.
		 */
		boolean start() {
			boolean result = true;
			File f = new File(mPathName);
			if(f.exists() == true) {
				mState = STATE_COMPLETED;
				
				if(mEventHandler != null) {
					mEventHandler.onResult(200, this);
				}
			}
			else {
				mState = STATE_PROGRESSING;	
				
				mHttpSession = new HttpSession(this);			
				if(mHttpSession != null) {
					// Without a caller stream, the body goes to a temp file in mDirPath, which is
					// renamed onto mPathName on success.
					if(mOutputStream == null) {
						try {
							mTempFile	= File.createTempFile("item", "down",  new File(mDirPath));
							mOutputStream = new FileOutputStream(mTempFile);
							Logger.d("LISTDOWN START", mTempFile.getAbsolutePath());							
						}
						catch(Exception err) {
							err.printStackTrace();
						}	
					}
					
					mHttpSession.create();			
					// A failed open marks the item as an error, so the next tick drops it.
					if(mHttpSession.open(mURL) == false) {
						result = false;
						mState = STATE_ERROR;
					}			
				}		
			}
			return result;
		}
		
		void stop() {
			if(mHttpSession != null) {
				mHttpSession.close();
			}
		}
		
		int getState() {
			return mState;
		}
		
		/**
		 * Returns 0 until the session has a response.
		 */
		public int getReceivedBytes() {
			if(mHttpSession != null && mHttpSession.getResponse() != null) {
				return mHttpSession.getResponse().getReceivedBytes();
			}
			else {
				return 0;
			}
		}
		
		public int getContentLength() {
			if(mHttpSession != null && mHttpSession.getResponse() != null) {
				return mHttpSession.getResponse().getContentLength();
			}
			else {
				return 0;
			}
		}
		
		/**
		 * The session calls this with the whole body available as one byte array, which is written
		 * with a single write.
		 */
		@Override
		public void onResult(int result, Object obj) {
			if(result == 200) {
				HttpMessage msg = mHttpSession.getResponse();			
				HttpContent content = msg.getContent();			
				byte[] data = content.getBytes();
				int len = content.getLength();
				
				// write to file
				try {
					mOutputStream.write(data, 0, len);
					
					// Only temp-file downloads are closed and renamed; a caller stream stays open
					// for the caller. A failed rename is only logged, and 200 is still reported.
					if(mTempFile != null) {
						mOutputStream.close();
						mOutputStream = null;
						
						File file = new File(mPathName);
						if(mTempFile.renameTo(file) == true) {
							Logger.d("LISTDOWN END", "Rename");	
							Logger.d("LISTDOWN To", file.getAbsolutePath());
						}
						else {
							Logger.d("LISTDOWN END", "Rename Error!!");
						}
						
						if(mEventHandler != null) {
							mEventHandler.onResult(200, this);
						}
					}
					else {
						if(mEventHandler != null) {
							mEventHandler.onResult(200, this);	
						}
					}
					if(mHttpSession != null) {
						mHttpSession.close();
					}
					mState = STATE_COMPLETED;
				}
				catch(Exception err) {
					err.printStackTrace();
					if(mEventHandler != null) {
						mEventHandler.onResult(400, this);
					}
					mState = STATE_ERROR;
					if(mHttpSession != null) {
						mHttpSession.close();
					}
				}				
				
			}
			else {
				// Any non-200 result closes and deletes the partial temp file and reports 400.
				mState = STATE_ERROR;
				Logger.d("LISTDOWN ERROR", "Error Code Received");
				if(mHttpSession != null) {
					mHttpSession.close();
				}
				if(mTempFile != null) {
					try {
						mOutputStream.close();
					}
					catch(Exception err) {
						err.printStackTrace();
					}
					mOutputStream = null;
					mTempFile.delete();
				}
				if(mEventHandler != null) {
					mEventHandler.onResult(400, this);	
				}
			}
			
			// Closes whatever stream is still held, such as a caller stream; after a temp-file
			// success none is left.
			if(mIsAutoRemove == true) {
				try {
					if(mOutputStream != null) {
						mOutputStream.close();
					}
				}
				catch(Exception err) {
					err.printStackTrace();
				}
				
			}
		}
				
		@Override
		public void onProgress(int state, Object obj){
		}	
	}
}
