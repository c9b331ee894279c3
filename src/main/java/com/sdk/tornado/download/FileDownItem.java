/*
 * Holds one download request read from an Intent (URL, item id, title) and runs it. The listener
 * variant starts a background thread that streams the URL into a file under ROOT_PATH, updates
 * mContentLength and mReceivedBytes, and reports whole-percent progress, completion or an error to
 * the listener on that thread. The callback variant starts the same thread and also issues an
 * asynchronous GET to a separate target path. The action and extra names are shared with the
 * service and with the receivers of its broadcasts.
 */
package com.sdk.tornado.download;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.cylatra.extern.async.http.AsyncHttpClient;
import com.cylatra.extern.async.http.AsyncHttpGet;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLConnection;

public class FileDownItem implements Parcelable {

	/**
	 * Hashed file names are appended directly to this string, with no separator.
	 */
	public static String ROOT_PATH = "/sdcard/Android/data/com.sdk.android.lcong";

	/* Intent broadcasting data. */
	/** FileDownload response from FileDownloadService **/
	public static final String ACTION_PROGRESS = "com.sdk.tornado.progress";
	public static final String ACTION_RECEIVED = "com.sdk.tornado.received";
	public static final String ACTION_RESUME = "com.sdk.tornado.resume";
	public static final String ACTION_ERROR = "com.sdk.tornado.error";

	public static final String EXTRA_ITEMID = "itemId";
	public static final String EXTRA_PATHNAME = "pathName";
	public static final String EXTRA_URL = "url";
	public static final String EXTRA_TITLE = "title";
	public static final String EXTRA_PROGRESS = "progress";
	public static final String EXTRA_RESULTCODE = "resultCode";

	/*
	 * Parcelale dummy implementation.
	 */
	@Override
	public int describeContents() {
		// Nothing is written to the parcel, so no field survives parceling.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {

	}

	public int mId = 0;

	/** download status **/
	public int mStatus = 0;

	/** file size **/
	public int mContentLength = 0;

	/** received size **/
	public int mReceivedBytes = 0;

	public AsyncHttpGet mRequest = null;

	/** requesting URL */
	String mUrl = "";

	/** identification key */
	String mItemId = null;

	FileDownloadListener mFileDownloadListener = null;

	/** file path string **/
	String mPathName = "";

	/** Download item title string. */
	String mTitle = "";

	/**
	 * An extra missing from the intent sets its field to null in place of the empty-string
	 * default.
	 */
	public FileDownItem(Intent intent) {
		mUrl = intent.getStringExtra(EXTRA_URL);
		mItemId = intent.getStringExtra(EXTRA_ITEMID);
		mTitle = intent.getStringExtra(EXTRA_TITLE);
	}


	public static String getRootPath() {
		return ROOT_PATH;
	}

	/**
	 * Starts the download thread and an async request to the target path.
	 * 
	 * @param callback
	 * @return target path, or null if the URL is invalid.
	 */
	public String start(AsyncHttpClient.FileCallback callback) {

		// The thread and the async GET both fetch mUrl; the GET writes to a name with an empty
		// suffix and the thread to one ending in "abc", so they use different files.
		new Thread(mDownloadRunnable, "Download").start();

		String pathName = null;

		try {

			mRequest = new AsyncHttpGet(mUrl);

			// Gives ROOT_PATH + "item" + url.hashCode(), e.g. "item-12345" when the hash is
			// negative.
			pathName = ROOT_PATH + FileNameUtil.getHashedName(mUrl, "item", "");
			AsyncHttpClient.execute(mRequest, pathName, callback);
		} catch (URISyntaxException e) {
			e.printStackTrace();
			pathName = null;
		}

		return pathName;
	}

	/**
	 * Always returns null; results arrive through the listener.
	 */
	public String start(FileDownloadListener callback) {
		mFileDownloadListener = callback;

		try {
			new Thread(mDownloadRunnable, "Download").start();
		} catch (Exception exp) {
			exp.printStackTrace();
		}

		return null;
	}

	public void stop() {

	}

	public void clear() {
		// Drops only the request reference; a running download thread continues.
		mRequest = null;
	}

	/** File http call back **/
	interface FileDownloadListener {
		/** Native thread context. **/
		void onComplete();

		/** Native thread context. **/
		void onError(int errorCode);

		/**
		 * Called only when the whole percentage rises, so values lie between 1 and 100.
		 */
		void onProgress(int progress);
	}

	/**
	 * Advanced http download callback implementation.
	 */
	Runnable mDownloadRunnable = new Runnable() {
		public void run() {
			int progress = 0;
			byte[] buffer = new byte[4096];
			int bytesRead = 0;

			try {
				URL url = new URL(mUrl);
				URLConnection conn = url.openConnection();
				// A 10-second limit applies to connecting and to each read.
				conn.setConnectTimeout(10000);
				conn.setReadTimeout(10000);

				// With no length header this is -1, so the percentage below is negative and no
				// progress is reported.
				mContentLength = conn.getContentLength();

				InputStream inputStream = conn.getInputStream();

				mPathName = ROOT_PATH
						+ FileNameUtil.getHashedName(mUrl, "item", "abc");

				FileOutputStream fout = new FileOutputStream(mPathName);

				while((bytesRead = inputStream.read(buffer))>0){
					fout.write(buffer , 0 , bytesRead);
					mReceivedBytes += bytesRead;
					// Float math avoids int overflow of bytes times 100; e.g. 2,048 of 8,192 bytes
					// gives 25, and only a rise past the last value is reported.
					int progressVal = (int) (mReceivedBytes * 100f / mContentLength);
					if (progressVal > progress) {
						progress = progressVal;

						Log.d("Download", "READ progress = "+progress);

						if (mFileDownloadListener != null) {
							mFileDownloadListener.onProgress(progress);
						}
					}
				};

				if (mFileDownloadListener != null) {
					// onComplete runs before the streams are closed.
					mFileDownloadListener.onComplete();
				}

				fout.close();
				inputStream.close();
			} catch (Exception e) {
				// Any failure, such as a bad URL, a missing directory or an I/O error, is reported
				// as onError(400).
				if (mFileDownloadListener != null) {
					mFileDownloadListener.onError(400);
				}
				e.printStackTrace();
			}
		}
	};

}
