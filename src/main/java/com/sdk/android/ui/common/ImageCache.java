package com.sdk.android.ui.common;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.FileAsyncHttpResponseHandler;
import com.sdk.android.lcong.Env;
import com.sdk.android.lcong.SettingsActivity;

import java.io.File;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.apache.http.Header;

/**
 * Caches thumbnails by id. Files live on disk as "thumb-<id>" under the cache path and decoded
 * bitmaps live in mMemCache. Downloads run one at a time, and local files are decoded on one
 * background thread.
 */
public class ImageCache<T>
{
    List<ImageInfo> mDownloadList = new LinkedList<ImageInfo>();
    Queue<ImageInfo> mDecodeQue = new ConcurrentLinkedQueue<ImageInfo>();
    Map<String, ImageInfo> mMemCache = new HashMap<String, ImageInfo>();
    Queue<ImageInfo> mRecentQue = new ConcurrentLinkedQueue<ImageInfo>();
    Thread mDecodeThread;
    /**
     * compact() releases the bitmaps of all but this many most recently loaded or asked-for images.
     */
    int mWatermark = 5;
    ImageInfo mProgressItem = null;
    ImageInfo mDownloadingItem = null;
    ImageCacheListener<T> mListener = null;
    /**
     * Set to -1 by destroy(); download callbacks then stop chaining to the next item.
     */
    int mRunning =0;

    public void setListener(ImageCacheListener<T> l)
    {
    	mListener = l;
    }
    class ImageInfo
    {
    	public ImageInfo(String id, String uri, T data)
    	{
    		this.id = id;
    		this.uri = uri;
    		this.data = data;
    	}
    	String id;
    	T data;// used when send a notification
    	String uri;

    	Bitmap bitmap;
    }

    public interface ImageCacheListener<T>
    {
    	void onLoaded(String id, T data, Bitmap bitmap);
    };

    /**
     * Drains the decode queue; the poll that finds it empty clears mDecodeThread so start() can
     * spawn a new thread. The listener is called on this thread, not the UI thread.
     */
    Runnable mDecodeRunnable = new Runnable()
    {
    	public void run()
    	{
    		ImageInfo item = pollDecode();
    		while(item!= null){
    			item.bitmap = BitmapFactory.decodeFile(item.uri);
    			mRecentQue.add(item);
    			mListener.onLoaded(item.id, item.data, item.bitmap);
    			item = pollDecode();
    		}
    	}
    };

    /**
     * Synchronized with start(), so an item queued after the last poll always gets a thread.
     */
    synchronized ImageInfo pollDecode()
    {
    	ImageInfo item = mDecodeQue.poll();
    	if(item == null)
    		mDecodeThread = null;
    	return item;
    }

    public String getDownloadPath()
    {
    	return Env.getCachePath().getAbsolutePath() + "/";
    }
    
    public String getTempPathName(String uri)
    {
    	// The hash plus the current millis keep repeated downloads of the same uri from sharing a
    	// temp file, e.g. "tmp-<hash>-<millis>".
    	String fileName = String.format("tmp-%d-%d", uri.hashCode(), System.currentTimeMillis());
    	SettingsActivity.PATH_IMAGE_CACHE = getDownloadPath();
    	return SettingsActivity.PATH_IMAGE_CACHE + fileName;
    }
    public String getPathName(String id)
    {
    	String fileName = "thumb-" + id;
		SettingsActivity.PATH_IMAGE_CACHE = getDownloadPath();
		return SettingsActivity.PATH_IMAGE_CACHE + fileName;
    }

    /**
     * Only one download is tracked in mDownloadingItem. On success the temp file becomes the thumb
     * file, is decoded, cached and reported, and the next download starts. On failure it just
     * moves on.
     */
    protected int download(final ImageInfo info)
    {
    	mDownloadingItem = info;
    	AsyncHttpClient client = new AsyncHttpClient();
    	String tempName = getTempPathName(info.uri);
    	client.get(info.uri, new FileAsyncHttpResponseHandler(new File(tempName)) {
    	    @Override
    	    public void onFailure(int statusCode, Header[] headers, Throwable throwable, File tempFile) {
    	    	mDownloadingItem = null;
    	    	if(mRunning !=-1)
    	    		downloadNext();
    	    }


    		@Override
    	    public void onSuccess(int statusCode, Header[] headers, File tempFile) {
    	    	if(mRunning !=-1){
	    	    	File destFile = new File(getPathName(mDownloadingItem.id));
	    	    	tempFile.renameTo(destFile);
	    	    	mDownloadingItem.uri = destFile.getAbsolutePath();
	    	    	mDownloadingItem.bitmap = BitmapFactory.decodeFile(mDownloadingItem.uri);
	    	    	mMemCache.put(mDownloadingItem.id, mDownloadingItem);
	    	    	mRecentQue.add(mDownloadingItem);
	     			if(mListener != null)
	    	    		mListener.onLoaded(mDownloadingItem.id, mDownloadingItem.data, mDownloadingItem.bitmap);
	     			mDownloadingItem = null;
	     			downloadNext();
    	    	}
    	    }
    	});
    	return 0;
    }

    int downloadNext()
    {
    	if(mDownloadList.size() == 0)
    		return -1;
    	// add() inserts at index 0 and this removes index 0, so the most recently added image
    	// downloads first.
    	ImageInfo info = mDownloadList.remove(0);
    	download(info);
    	return 0;
    }

    /**
     * Returns 1 when the file is already on disk or the uri is local and it was queued for
     * decoding, meaning the caller should call start(). Returns 0 when a bitmap is already cached
     * or the image was only queued for download.
     */
    public int add(String id, String uri, T data)
    {
    	int needStart = 0;
    	String fileName = getPathName(id);
    	File f = new File(fileName);
    	
    	if(f.exists())
    	{
    		ImageInfo info = mMemCache.get(id);
    		if(info == null)
       	 	{
    			info = new ImageInfo(id, uri, data);
    			info.uri = fileName;
    			mMemCache.put(id, info);
       	 	}
    		else
    		{
    			if(info.bitmap != null)
    			{
    				// A hit counts as recently loaded, so compact() keeps the images in use.
    				mRecentQue.remove(info);
    				mRecentQue.add(info);
    				return needStart;
    			}
    		}

    		mDecodeQue.add(info);
    		needStart = 1;
    	}
    	else
    	{
    		ImageInfo info = mMemCache.get(id);
    		
    		if(info == null || info.bitmap== null)
    		{
    			if(uri.startsWith("http")){
	    			info = new ImageInfo(id, uri, data);
	    			mDownloadList.add(0, info);
    			}
    			else
    			{
    				if(info == null)
    				{
    					info = new ImageInfo(id, uri, data);
    					mMemCache.put(id, info);
    				}
    				mDecodeQue.add(info);
    				needStart = 1;
    			}
    		}
    		else
    		{
    			mRecentQue.remove(info);
    			mRecentQue.add(info);
    		}
    	}
    	return needStart;
    }

    /**
     * Starts a decode thread only if none is running and work is queued, and starts the download
     * chain only when idle.
     */
    public synchronized void start()
    {
    	if(mDecodeQue.size() > 0 && mDecodeThread == null)
    	{
    		mDecodeThread = new Thread(mDecodeRunnable);
    		mDecodeThread.start();
    	}
    	if(mDownloadingItem == null)
	    	downloadNext();
    }

    /**
     * Drops pending downloads and decodes; a download already in flight still reports back.
     */
    public int cancel(boolean includeDecode)
    {
    	mDownloadList.clear();
    	mDecodeQue.clear();

    	return 0;
    }

    // recycle old images
    public int compact(int start, int end)
    {
    	int releaseCount = mRecentQue.size() - mWatermark;
    	while(releaseCount-- > 0)
    	{
    		ImageInfo info = mRecentQue.poll();
    		if(info.bitmap !=null)
    		{
    			Bitmap bm = info.bitmap;
    			info.bitmap = null;
    			bm.recycle();
    		}
    		
    	}
    	return 0;
    }
    
    public void destroy()
    {
    	// Must precede cancel() so an in-flight download callback sees -1 and does not start
    	// another.
    	mRunning = -1;
    	cancel(true);
    }
    
    public Bitmap getImage(String id)
    {
    	ImageInfo info = mMemCache.get(id);
    	return info == null ? null : info.bitmap;
    }
}
