/*
 * Posts status-bar notifications that open MainHomeActivity and, when run as a started service,
 * polls a notice list and turns its rows into notifications. onStartCommand calls
 * checkNotification, which opens a NoticeListConnector with mNoticeListConnectorHandler. onResult
 * then walks the returned rows: category "0" rows go through pushNewItemNoti only when their
 * sequence exceeds the stored last item sequence, category "1" rows go through pushNotice, and the
 * row count is broadcast as a badge. scheduleUpdateTimer sets an alarm that restarts this service
 * repeatedly, so the poll recurs. Each kind of notification has a fixed id, so a new one replaces
 * the last of its kind and the clear methods cancel by that id.
 */
package com.sdk.android.lcong.push;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;
import android.os.SystemClock;

import com.sdk.android.comm.dao.NoticeListConnector;
import com.sdk.android.lcong.MainHomeActivity;
import com.sdk.android.lcong.Preferences;
import com.sdk.android.lcong.R;
import com.sdk.tornado.apptoolkit.DbRow;
import com.sdk.tornado.apptoolkit.ListConnection;
import com.sdk.tornado.apptoolkit.ListConnectionHandler;

import java.util.Calendar;
import java.util.Vector;

public class AppNotification extends Service {

	public static final String EXTRA_DOWNLOAD = "DOWNLOAD";
	public static final String EXTRA_NOTI = "NOTI";
	/**
	 * Fixed notification ids: posting again with an id replaces what is shown under it. PushAgent
	 * uses the same values for new item and notice, so notifications from either class replace
	 * each other.
	 */
	static final int NEW_ITEM_NOTI = 131072;
	static final int NEW_NOTICE_NOTI = 131073;
	static final int NOTI_CHAT_MESSAGE = 131076;
	
	/**
	 * Extra keys shared with the intents that pushChatItemNoti and pushIntentNoti read from, and
	 * with the intents built here for MainHomeActivity.
	 */
	public static final String KEY_TYPE = "type";
	public static final String KEY_URL = "url";
	public static final String KEY_TITLE = "title";
	public static final String KEY_MESSAGE = "msg";
	public static final String KEY_ITEMID = "itemId";
	public static final String KEY_CATEGORY = "category";
	public static final String KEY_SEQUENCE = "sequence";
	public static final String KEY_BROWSER = "browser";
	
	/**
	 * Replaced by a new connector on every checkNotification call; onResult reads the rows from
	 * the connection passed to it, not from this field.
	 */
	NoticeListConnector mNoticeListConnector = null;

	ListConnectionHandler mNoticeListConnectorHandler = new ListConnectionHandler() {

		@Override
		public void onResult(int nCode, ListConnection connection) {
			
			if( nCode == ListConnectionHandler.RESULT_SUCCESS ) {
				NoticeListConnector connector = ((NoticeListConnector)connection);
				Vector<DbRow> row = connector.getNoticeList();
				// Declared outside the loop. A row whose sequence fails to parse therefore reuses
				// the last parsed value. Category "1" rows receive whatever the last category "0"
				// row left, or -1 if none came before.
				int sequence = -1;
				for (DbRow r : row) {
					String ca = r.getValue("category");
					int itemId = -1;
					try {
						itemId = Integer.parseInt(r.getValue("itemId"));
					} catch (Exception ex) {
						// a missing or non-numeric itemId is passed on as -1
					}

					// The category test is textual: "0" is a new item and "1" a notice. Rows with
					// any other value post nothing but are still counted in the badge below.
					if(ca.equalsIgnoreCase("0")) {
						try {
							sequence = Integer.parseInt(r.getValue("sequence"));
						} catch (Exception ex) {
							// keeps the previous sequence value
						}
						// Example: with a stored last sequence of 40 and rows arriving as 41 then
						// 42, both are posted, each replacing the previous under NEW_ITEM_NOTI,
						// and 42 ends up stored. A row of 40 or less is skipped.
						if(sequence > Preferences.getInstance().getLastItemSeq()) {
							pushNewItemNoti(getApplication(), r.getValue("title"), 
									r.getValue("content"), 
									itemId, 
									r.getValue("uri"), sequence);
							// Stored at once, so a later check does not post this item again.
							Preferences.getInstance().setLastItemSeq(sequence);
						}
						
					} else if(ca.equalsIgnoreCase("1")) {
						pushNotice(getApplicationContext(), r.getValue("title"), 
								r.getValue("content"), itemId, r.getValue("uri"), sequence);
					}
				}
				
				// The badge gets the number of rows returned, of every category, not the number of
				// notifications posted.
				setBadgeCount(getApplicationContext(), row.size());
			}

		}

		@Override
		public void onProgress(int nCode, Object param) {
		}
	};
	
	/**
	 * Sends the url as intent data and the item id, category 1 and sequence as extras, and posts
	 * under NEW_NOTICE_NOTI with a sound. Returns true only when the notification manager was
	 * obtained.
	 */
	public static boolean pushNotice(Context context, String title, 
			String message, int itemId, String url, int sequence) {
		boolean result = false;

		Intent intent = new Intent(context,	MainHomeActivity.class);
		intent.setData(Uri.parse(url));
		intent.putExtra(EXTRA_NOTI, "Notice");
		intent.setData(Uri.parse(url));
		intent.putExtra(KEY_ITEMID, itemId);
		intent.putExtra(KEY_CATEGORY, 1);
		intent.putExtra(KEY_SEQUENCE, sequence);

		
		String SOUND_ROOT = "android.resource://" + context.getPackageName() + "/";

		// Every builder in this class uses request code 0 and the same target activity, so pending
		// intents whose data match share one record. FLAG_UPDATE_CURRENT here refreshes that
		// record's extras, while the FLAG_CANCEL_CURRENT used elsewhere invalidates the old one.
		PendingIntent pendingIntent = PendingIntent.getActivity(context, 0,
				intent, PendingIntent.FLAG_UPDATE_CURRENT);

		Notification notification = new Notification(R.drawable.ic_launcher,
				message, System.currentTimeMillis());

		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		notification.setLatestEventInfo(context, title, message, pendingIntent);
		notification.sound = Uri.parse(SOUND_ROOT);
		
		NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		if (notificationManager != null) {
			notificationManager.notify(NEW_NOTICE_NOTI, notification);
			result = true;
		}

		return result;
	}

	/**
	 * Called from onResult with the application as context. It differs from pushNotice in writing
	 * category 0, playing no sound, cancelling any matching pending intent and posting under
	 * NEW_ITEM_NOTI.
	 */
	public boolean pushNewItemNoti(Context context, String title, String message, int itemId, String url, int sequence) {
		
		boolean result = false;

		Intent intent = new Intent(context,	MainHomeActivity.class);
		intent.putExtra(EXTRA_NOTI, "Notice");
		intent.setData(Uri.parse(url));
		intent.putExtra(KEY_ITEMID, itemId);
		intent.putExtra(KEY_CATEGORY, 0);
		intent.putExtra(KEY_SEQUENCE, sequence);
		
		PendingIntent pendingIntent = PendingIntent.getActivity(context, 0,	intent, PendingIntent.FLAG_CANCEL_CURRENT);

		Notification notification = new Notification(R.drawable.ic_launcher, message, System.currentTimeMillis());

		notification.flags |= Notification.FLAG_AUTO_CANCEL;

		notification.setLatestEventInfo(context, title, message, pendingIntent);

		NotificationManager notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		if (notificationManager != null) {
			notificationManager.notify(NEW_ITEM_NOTI, notification);
			result = true;
		}

		return result;
	}
	
	/**
	 * Builds everything from the incoming intent: its data, its type as an int defaulting to 0,
	 * and its item id, title and message as strings. It posts under NOTI_CHAT_MESSAGE, whose value
	 * differs from PushAgent's chat id, so PushAgent.clearChatNoti does not remove it.
	 */
	public boolean pushChatItemNoti(Context context, Intent intentData) {
		
		boolean result = false;

		Intent intent = new Intent(context,	MainHomeActivity.class);
		intent.setData(intentData.getData());
		intent.putExtra(KEY_TYPE, intentData.getIntExtra(KEY_TYPE, 0));
		intent.putExtra(KEY_ITEMID, intentData.getStringExtra(KEY_ITEMID));
		String SOUND_ROOT = "android.resource://" + context.getPackageName() + "/";

		PendingIntent pendingIntent = PendingIntent.getActivity(context, 0,	intent, PendingIntent.FLAG_CANCEL_CURRENT);
		Notification notification = new Notification(R.drawable.ic_launcher, intentData.getStringExtra(KEY_MESSAGE), System.currentTimeMillis());
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		notification.setLatestEventInfo(context, intentData.getStringExtra(KEY_TITLE), intentData.getStringExtra(KEY_MESSAGE), pendingIntent);
		notification.sound = Uri.parse(SOUND_ROOT);
		
		NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		if (notificationManager != null) {
			notificationManager.notify(NOTI_CHAT_MESSAGE, notification);
			result = true;
		}
		
		return result;
	}
	

	public static boolean pushIntentNoti(Context context, Intent intentData) {
		
		boolean result = false;
		
		// Parsed before anything is built, so a missing or non-numeric type extra throws and
		// nothing is posted.
		int type = Integer.parseInt(intentData.getStringExtra(KEY_TYPE));
		
		Intent intent = new Intent(context,	MainHomeActivity.class);
		intent.putExtra(EXTRA_NOTI, "Notice");
		intent.setData(intentData.getData());
		intent.putExtra(KEY_ITEMID, intentData.getStringExtra(KEY_ITEMID));
		// Category and sequence fall back to -1 when the incoming intent lacks them as ints.
		intent.putExtra(KEY_CATEGORY,intentData.getIntExtra(KEY_CATEGORY, -1));//0 : general, 1 : notice
		intent.putExtra(KEY_SEQUENCE, intentData.getIntExtra(KEY_SEQUENCE, -1));
		intent.putExtra(KEY_BROWSER, intentData.getStringExtra(KEY_BROWSER));
		
		PendingIntent pendingIntent = PendingIntent.getActivity(context, 0,	intent, PendingIntent.FLAG_CANCEL_CURRENT);

		Notification notification = new Notification(R.drawable.ic_launcher, intentData.getStringExtra(KEY_MESSAGE), System.currentTimeMillis());

		notification.flags |= Notification.FLAG_AUTO_CANCEL;

		notification.setLatestEventInfo(context, intentData.getStringExtra(KEY_TITLE), intentData.getStringExtra(KEY_MESSAGE), pendingIntent);

		NotificationManager notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		if (notificationManager != null) {
			// Shares NEW_NOTICE_NOTI with pushNotice, so either replaces the other's notification.
			notificationManager.notify(NEW_NOTICE_NOTI, notification);
			result = true;
		}

		return result;
	}

	/**
	 * Unlike the other clear methods, also resets the badge by broadcasting a count of 0.
	 */
	public static void clearNoticeNoti(Context context) {

		NotificationManager notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		if (notificationManager != null) {
			notificationManager.cancel(NEW_NOTICE_NOTI);
		}
		
		setBadgeCount(context, 0);
	}

	public static void clearNewItemNoti(Context context) {

		NotificationManager notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		if (notificationManager != null) {
			notificationManager.cancel(NEW_ITEM_NOTI);
		}
	}

	public static void clearDownloadNoti(Context context) {

		NotificationManager notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		if (notificationManager != null) {
			notificationManager.cancel(888);
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	/**
	 * Each start runs one poll, including each start by the alarm from scheduleUpdateTimer.
	 * START_STICKY asks the system to recreate the service if it is killed.
	 */
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		checkNotification();
		return START_STICKY;
	}
	
	static final int SERVICE_REQUEST_CODE = 1000;
	/**
	 * 1000 * 60 * 60 * 6 = 21,600,000 ms, well within int range.
	 */
	final int WAKE_PERIOD = 1000 * 60 * 60 * 6; 
	
	/**
	 * Schedules nothing and always returns false; scheduleUpdateTimer does the alarm setup.
	 */
	public boolean setUpdateTimer( Context context ) {
		return false;
	}
	
	/**
	 * Cancels any alarm for an equal pending intent (request code 1000, same service intent)
	 * before setting a new one, so repeated calls leave a single repeating alarm. The first firing
	 * comes one WAKE_PERIOD after now on the elapsed-realtime clock and wakes the device.
	 */
	public boolean scheduleUpdateTimer( Context context ) {
		
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent i = new Intent( context, AppNotification.class );             
        PendingIntent pi = PendingIntent.getService( context, SERVICE_REQUEST_CODE, i, PendingIntent.FLAG_UPDATE_CURRENT );             

        am.cancel( pi );             
        Calendar date = Calendar.getInstance();             
        date.setTimeInMillis(SystemClock.currentThreadTimeMillis());             
        date.add(Calendar.SECOND, 5);            
        // repeat every WAKE_PERIOD (6 hours)
        am.setRepeating( AlarmManager.ELAPSED_REALTIME_WAKEUP, 
        		SystemClock.elapsedRealtime()+WAKE_PERIOD, WAKE_PERIOD, pi );         
		
		return am != null;
	}
	
	/**
	 * Only starts the fetch and returns false at once; rows arrive later in
	 * mNoticeListConnectorHandler.onResult. create is called before open on the fresh connector.
	 */
	public boolean checkNotification() {
		/* Check if there is any notice */
		/* Initialize connectors */		
		mNoticeListConnector = new NoticeListConnector();
		mNoticeListConnector.create(false);

		mNoticeListConnector.open(mNoticeListConnectorHandler);
		return false;
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	/**
	 * Sends an implicit broadcast carrying the count plus fixed package and class names rather
	 * than ones taken from context; receivers of this action decide what, if anything, to show.
	 */
	public static void setBadgeCount(Context context, int count) {
		Intent intent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
		intent.putExtra("badge_count", count);
		intent.putExtra("badge_count_package_name", "com.sdk.android.lcong");
		intent.putExtra("badge_count_class_name", "com.sdk.android.lcong.SplashActivity");
		context.sendBroadcast(intent);
	}
}
