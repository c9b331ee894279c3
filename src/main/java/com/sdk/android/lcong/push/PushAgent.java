/*
 * Registers the device for GCM push, reports its registration to a subscription server, and turns
 * incoming push intents into status-bar notifications that open MainHomeActivity. With no stored
 * id, registerGCM starts registration; with one, it sends subscribe requests for general and chat
 * push, and unregisterGCM sends an unsubscribe under the same test. showPushNoti dispatches on the
 * type extra to the show methods, checking user preferences and whether the chat screen is in
 * front. Notification ids for new items and notices equal those in AppNotification, so the two
 * classes replace each other's notifications of those kinds.
 */
package com.sdk.android.lcong.push;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.google.android.gcm.GCMRegistrar;
import com.sdk.android.lcong.CongApplication;
import com.sdk.android.lcong.MainHomeActivity;
import com.sdk.android.lcong.Preferences;
import com.sdk.android.lcong.R;
import com.sdk.android.lcong.chat.ChatMainActivity;
import com.sdk.tornado.apptoolkit.DeviceId;
import com.cylatra.extern.async.http.AsyncHttpClient;
import com.cylatra.extern.async.http.AsyncHttpGet;
import com.cylatra.extern.async.http.AsyncHttpResponse;
import com.cylatra.extern.async.http.HttpConnectCallback;

import java.util.List;

public class PushAgent {
	
	public static final String EXTRA_NOTI = "NOTI";
	static final int NEW_ITEM_NOTI = 131072;
	static final int NEW_NOTICE_NOTI = 131073;
	/**
	 * Differs from AppNotification.NOTI_CHAT_MESSAGE, so clearChatNoti cancels only chat
	 * notifications posted by showChatNoti.
	 */
	static final int NOTI_CHAT_MESSAGE = 131075;
	
	public static final String KEY_TYPE = "type";
	public static final String KEY_URL = "url";
	public static final String KEY_TITLE = "title";
	public static final String KEY_MESSAGE = "msg";
	public static final String KEY_ITEMID = "itemId";
	public static final String KEY_CATEGORY = "category";
	public static final String KEY_SEQUENCE = "sequence";
	public static final String KEY_BROWSER = "browser";

	static String SENDER_ID = "YOUR_GCM_SENDER_ID";
	/**
	 * Cached registration id, written by registerGCM and read by subscribeChatPush; empty when
	 * registerGCM finds no stored id.
	 */
	public static String mRegId = "";

	/**
	 * Values of the type extra as parsed in showPushNoti; PUSHTYPE_UPGRADE has no case there and
	 * falls to the default, which shows nothing.
	 */
	public static final int PUSHTYPE_NEW_ARTICLE = 0;
	public static final int PUSHTYPE_NOTICE = 1;
	public static final int PUSHTYPE_UPGRADE = 2;
	public static final int PUSHTYPE_CHAT = 3;

	/**
	 * checkDevice and checkManifest may throw; the catch only prints, so neither registration nor
	 * subscribe happens. With no stored id, register starts registration and nothing goes to the
	 * server here. Otherwise the stored id is sent with the user and device ids in a subscribe
	 * request whose response is ignored, followed by a chat subscribe.
	 */
	public static void registerGCM(Context context, String userID) {
		try {
			GCMRegistrar.checkDevice(context);
			GCMRegistrar.checkManifest(context);
			mRegId = GCMRegistrar.getRegistrationId(context);
			if (mRegId.equals("")) {
				GCMRegistrar.register(context, SENDER_ID);
			} else {
				Log.v("GCM", "Already Registered!!");
				String url = String
						.format("http://push.example/test/jsp/push/subscribe.jsp?userId=%s&deviceId=%s&pushId=%s",
								userID, DeviceId.getDeiviceId(context), mRegId);

				AsyncHttpClient.execute(new AsyncHttpGet(url),
						new AsyncHttpClient.StringCallback() {

							@Override
							public void onCompleted(Exception e,
									AsyncHttpResponse response, String result) {
							}
						});

				// Must follow the assignment of mRegId above, since subscribeChatPush reads that
				// field instead of taking the id as a parameter.
				subscribeChatPush(context, userID);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}
	
	static public boolean isChattingTopActivity(){
		return isTopActivity(ChatMainActivity.class.getName());
	}
	
	/**
	 * Compares the front task's top activity with clsName by exact class name.
	 */
	static public boolean isTopActivity(String clsName){
		ActivityManager activityManager = (ActivityManager) CongApplication.getAppContext().getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> tasks = activityManager.getRunningTasks(1);
		// No task to compare is treated as the activity not being on top.
		if (tasks.isEmpty()) return false;
		String topClassName = tasks.get(0).topActivity.getClassName();
		Log.d("topActivity", "CURRENT Activity ::"+topClassName);
		
		if(topClassName.compareTo(clsName) != 0){
			return false; 
		}else{
			return true;
		}
	}
	
	
	/**
	 * Sends whatever mRegId holds, which is empty if registerGCM has not found a stored id. The
	 * request's response and errors are ignored; only exceptions thrown while starting it are
	 * printed.
	 */
	public static void subscribeChatPush(Context context, String userID) {
		String url = String
				.format("http://push.example/test/jsp/push/subscribe.jsp?userId=%s&deviceId=%s&pushId=%s&type=%s",
						userID, DeviceId.getDeiviceId(context), mRegId, "chat");

		try {

			AsyncHttpClient.execute(new AsyncHttpGet(url),
					new AsyncHttpClient.StringCallback() {

						@Override
						public void onCompleted(Exception e,
								AsyncHttpResponse response, String result) {
						}
					});
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * With no stored id, starts a registration and sends nothing. Otherwise sends the unsubscribe
	 * request with the id just read, not mRegId, and logs when the connection completes whether or
	 * not it failed.
	 */
	public static void unregisterGCM(Context context, String userID) {
		try {
			GCMRegistrar.checkDevice(context);
			GCMRegistrar.checkManifest(context);
			String pushId = GCMRegistrar.getRegistrationId(context);
			if (pushId.equals("")) {
				GCMRegistrar.register(context, SENDER_ID);
			} else {
				Log.v("GCM", "Already Registered!!");
				String url = String
						.format("http://push.example/test/jsp/push/unsubscribe.jsp?userId=%s&deviceId=%s&pushId=%s",
								userID, DeviceId.getDeiviceId(context), pushId);

				AsyncHttpClient.execute(new AsyncHttpGet(url),
						new HttpConnectCallback() {

							@Override
							public void onConnectCompleted(Exception e,
									AsyncHttpResponse response) {
								Log.d("GCM", "Re-registered !!");
							}
						});

			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Copies the whole incoming intent, so its data and every extra reach MainHomeActivity, then
	 * overwrites type with "1". Request code NEW_ITEM_NOTI keeps this pending intent apart from
	 * the notice one, which uses 0.
	 */
	public static boolean showNewItemNoti(Context context, Intent intentData) {
		boolean result = false;

		Intent intent = new Intent(intentData);
		intent.putExtra(KEY_TYPE, "1");
		intent.setClass(context, MainHomeActivity.class);

		PendingIntent pendingIntent = PendingIntent.getActivity(context, NEW_ITEM_NOTI,
				intent, PendingIntent.FLAG_CANCEL_CURRENT);

		Notification notification = new Notification(R.drawable.ic_launcher,
				intentData.getStringExtra(KEY_MESSAGE),
				System.currentTimeMillis());
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		notification.setLatestEventInfo(context,
				intentData.getStringExtra(KEY_TITLE),
				intentData.getStringExtra(KEY_MESSAGE), pendingIntent);

		NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		if (notificationManager != null) {
			notificationManager.notify(NEW_ITEM_NOTI, notification);
			result = true;
		}
		return result;
	}
	
	/**
	 * Unlike showNewItemNoti, builds a fresh intent that carries only the data, type "1", and the
	 * sequence and browser values as strings. Other incoming extras such as itemId are dropped.
	 */
	public static boolean showNoticeNoti(Context context, Intent intentData) {
		boolean result = false;

		Intent intent = new Intent(context, MainHomeActivity.class);
		intent.putExtra(EXTRA_NOTI, "Notice");
		intent.setData(intentData.getData());
		intent.putExtra(PushAgent.KEY_TYPE, "1");
		intent.putExtra(PushAgent.KEY_SEQUENCE, intentData.getStringExtra(KEY_SEQUENCE));
		intent.putExtra(PushAgent.KEY_BROWSER, intentData.getStringExtra(KEY_BROWSER));

		PendingIntent pendingIntent = PendingIntent.getActivity(context, 0,
				intent, PendingIntent.FLAG_CANCEL_CURRENT);

		Notification notification = new Notification(R.drawable.ic_launcher,
				intentData.getStringExtra(KEY_MESSAGE),
				System.currentTimeMillis());
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		notification.setLatestEventInfo(context,
				intentData.getStringExtra(KEY_TITLE),
				intentData.getStringExtra(KEY_MESSAGE), pendingIntent);

		NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		if (notificationManager != null) {
			notificationManager.notify(NEW_NOTICE_NOTI, notification);
			result = true;
		}
		return result;
	}
	
	/**
	 * Copies the incoming intent unchanged apart from its target class, and posts with a sound
	 * under NOTI_CHAT_MESSAGE using that id as the request code.
	 */
	public static boolean showChatNoti(Context context, Intent intentData) {
		boolean result = false;

		Intent intent = new Intent(intentData);
		intent.setClass(context, MainHomeActivity.class);

		String SOUND_ROOT = "android.resource://" + context.getPackageName() + "/";
		PendingIntent pendingIntent = PendingIntent.getActivity(context, NOTI_CHAT_MESSAGE,	intent, PendingIntent.FLAG_CANCEL_CURRENT);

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
	
	public static void clearChatNoti(Context context) {

		NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		if (notificationManager != null) {
			notificationManager.cancel(NOTI_CHAT_MESSAGE);
		}
	}
	
	/**
	 * The type is parsed from a string extra, so a missing or non-numeric value throws before
	 * anything is shown. New articles show only when the new-item preference is on; notices always
	 * show. Chat shows only when ChatMainActivity is not on top and the chat preference is on.
	 * Example: type "3" while the chat screen is in front shows nothing.
	 */
	public static boolean showPushNoti(Context context, Intent intentData) {
		boolean result = false;
		
		int type = Integer.parseInt(intentData.getStringExtra(PushAgent.KEY_TYPE));
		
		switch(type) {
			case PUSHTYPE_NEW_ARTICLE:
				if(Preferences.getInstance().isNewItemPush())
					PushAgent.showNewItemNoti(context, intentData);
				 break;
			case PUSHTYPE_NOTICE:
				PushAgent.showNoticeNoti(context, intentData);
				break;
			case PUSHTYPE_CHAT:
				if(!isChattingTopActivity()){
					if(Preferences.getInstance().isChatPush())
						PushAgent.showChatNoti(context, intentData);
				}
				break;
			default: ;
		}
		
		return result;
	}
}
