/*
 * Runs queued downloads one at a time, as both a started and a bound service. Each start command
 * wraps its intent in a FileDownItem and queues it; when nothing is in progress, requestFile takes
 * the next item, builds its notification and starts it with a listener. The listener runs on the
 * download thread, updates the notification and broadcasts progress locally. On completion or
 * error it decrements the in-progress count and starts the next item, stopping the service once
 * the queue is empty. mProgressItem, mProgressCount and the builder are shared between the main
 * thread and the download thread.
 */
package com.sdk.tornado.download;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Binder;
import android.os.IBinder;
import android.os.MemoryFile;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.LocalBroadcastManager;

import com.sdk.android.lcong.R;
import com.sdk.android.lcong.UriSchemeProxyActivity;

import java.io.File;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PublicKey;
import java.util.LinkedList;
import java.util.Queue;

import javax.crypto.Cipher;

public class FileDownloadService extends Service {

	/* =================================
	 * Constants.
	 * =================================*/

	public final static Uri URI = Uri.parse("content://");

	/* =================================
	 * Data members.
	 * =================================*/

	public Queue<FileDownItem> mDownloadItems = new LinkedList<FileDownItem>();

	/**
	 * Running downloads, 0 or 1 in this flow; a new command starts a download only when it is 0.
	 */
	int mProgressCount = 0;

	FileDownItem mProgressItem = null;

	MemoryFile sharedFile = null;

	/* =================================
	 * Lifecycle.
	 * =================================*/

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A null intent is ignored; START_NOT_STICKY keeps the system from recreating the service
		// after it is killed unless start intents are pending.
		if (intent != null) {
			FileDownItem item = new FileDownItem(intent);
			mDownloadItems.add(item);

			if (mProgressCount == 0) {
				requestFile();
			}
		}

		return START_NOT_STICKY;
	}

	/**
	 * Binding local service reference.
	 */
	private final IBinder mBinder = new FileDownBinder();

	@Override
	public IBinder onBind(Intent intent) {
		return mBinder;
	}

	/**
	 * Used to bind from client.
	 */
	public class FileDownBinder extends Binder {
		public FileDownloadService getService() {
			return FileDownloadService.this;
		}
	}

	/**
	 * File-node.
	 */
	final FileDownItem.FileDownloadListener mFileDownloadCallBack = new FileDownItem.FileDownloadListener() {

		@Override
		public void onProgress(int progress) {

			// Every download uses notification id 888, so each new item replaces the previous
			// notification.
			mBuilder.setProgress(100, progress, false);
			mNotifyManager.notify(888, mBuilder.build());

			// mProgressItem is set in requestFile before start, so it refers to the item reporting
			// progress.
			String itemId = mProgressItem.mItemId;

			Intent intent = new Intent(FileDownItem.ACTION_PROGRESS);
			intent.putExtra(FileDownItem.EXTRA_ITEMID, itemId);
			intent.putExtra(FileDownItem.EXTRA_PROGRESS, progress);
			LocalBroadcastManager.getInstance(FileDownloadService.this)
					.sendBroadcast(intent);
		}

		@Override
		public void onError(int errorCode) {
			if (mProgressItem != null) {
				mProgressItem.clear();
			}
			// Decremented before requestFile, so the count returns to 1 if another item starts, or
			// stays 0 and the service stops.
			mProgressCount--;

			if (requestFile() == 0) {
				stopSelf();
			}
		}

		@Override
		public void onComplete() {
			mBuilder.setContentTitle("Download complete").setProgress(0, 0,
					false);
			mNotifyManager.notify(888, mBuilder.build());

			// Complete.
			fireResultIntent(new File(mProgressItem.mPathName));
			if (mProgressItem != null) {
				mProgressItem.clear();
			}
			mProgressCount--;

			if (requestFile() == 0) {
				stopSelf();
			}
		}

	};

	/**
	 * 
	 * @return number of downloading files.
	 */
	int requestFile() {
		int result = 0;
		// poll returns null on an empty queue; nothing starts then, and 0 is returned.
		mProgressItem = mDownloadItems.poll();
		if (mProgressItem != null) {
			// Notifications: the builder must exist before the download thread reports progress.
			addProgressNoti();
			mProgressItem.start(mFileDownloadCallBack);

			mProgressCount++;
			result = 1;
		}
		return result;
	}

	void fireResultIntent(File file) {
		Context context = getApplicationContext();

		// The result goes out as ACTION_RESUME with result code 200, broadcast only within the app
		// process.
		Intent intent = new Intent(FileDownItem.ACTION_RESUME);
		intent.putExtra(FileDownItem.EXTRA_ITEMID, mProgressItem.mItemId);
		intent.putExtra(FileDownItem.EXTRA_RESULTCODE, 200);
		if (file != null) {
			intent.putExtra(FileDownItem.EXTRA_PATHNAME, file.getAbsolutePath());
		}

		LocalBroadcastManager.getInstance(context).sendBroadcast(intent);

	}

	/**
	 * Status Bar
	 */
	NotificationManager mNotifyManager = null;
	NotificationCompat.Builder mBuilder = null;

	public void addProgressNoti() {

		// Tapping the notification opens UriSchemeProxyActivity with the item id as an extra and
		// in the data URI.
		Intent resultIntent = new Intent(this, UriSchemeProxyActivity.class);
		resultIntent.putExtra(FileDownItem.EXTRA_ITEMID, mProgressItem.mItemId);

		resultIntent.setData(Uri.parse("lcong://download?itemId=" + mProgressItem.mItemId));

		// Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and replaces its
		// extras, so the notification opens the latest item.
		PendingIntent resultPendingIntent = PendingIntent.getActivity(this, 0,
				resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		
		mNotifyManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		mBuilder = new NotificationCompat.Builder(this);

		mBuilder.setContentTitle("Article Download")
				.setContentText(mProgressItem.mTitle)
				.setContentIntent(resultPendingIntent)
				.setSmallIcon(R.drawable.ic_launcher);
	}

	void encrypt() {
		try {
			KeyPairGenerator keyGen = KeyPairGenerator.getInstance("RSA");
			KeyPair kp = keyGen.generateKeyPair();
			PublicKey publicKey = kp.getPublic();
			kp.getPrivate();
			String otext = "\ufffd\ufffd \ufffd\uba84\uae6e\ufffd\ufffd\ufffd\uc10d\ub807\ufffd\u317a\ub9cc~";
			byte otext2[] = otext.getBytes();
			Cipher cp1 = Cipher.getInstance("RSA");
			cp1.init(Cipher.ENCRYPT_MODE, publicKey);

			cp1.doFinal(otext2);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
