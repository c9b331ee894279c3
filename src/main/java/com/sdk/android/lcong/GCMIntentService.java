/*
 * GCM callback service. On registration it subscribes the current user's id through PushAgent. On
 * each message it checks that the msg extra parses as JSON before handing the whole intent to
 * PushAgent.showPushNoti. Errors are only logged, and unregistration does nothing.
 */
package com.sdk.android.lcong;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.google.android.gcm.GCMBaseIntentService;
import com.sdk.android.lcong.push.PushAgent;

import org.json.JSONException;
import org.json.JSONObject;

public class GCMIntentService extends GCMBaseIntentService {

	@Override
	protected void onUnregistered(Context context, String registrationId) {
	}

	@Override
	protected void onRegistered(Context context, String regId) {
		Log.e("키를 등록합니다.(GCM INTENTSERVICE)", regId);
		// The registrar has stored the id, so registerGCM now subscribes it on the server.
		PushAgent.registerGCM(context, ProfileManager.getInstance().getUserId());
	}

	@Override
	protected void onMessage(Context context, Intent intent) {
		String message = intent.getStringExtra("msg");
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
		pref.getBoolean(context.getResources().getString(R.string.keyPushChat), false);
		pref.getString("keylist", "");
		try {
			// Every literal null text becomes noname before parsing; if the msg extra is absent,
			// message is null and replace throws NullPointerException, which this catch does not
			// handle.
			message = message.replace("null", "noname");
			// 메시지가 JSON 형식인지 확인
			new JSONObject(message);
		} catch (JSONException e) {
			e.printStackTrace();
			// Messages that are not valid JSON are dropped without a notification.
			return;
		}

		PushAgent.showPushNoti(context, intent);
	}

	@Override
	protected void onError(Context context, String errorId) {
		Log.d("PUSH", errorId);
	}

	/**
	 * Builds an auto-cancelling notification titled with the app name that reopens
	 * MainHomeActivity, reusing it when it is already on top; notify id 0 replaces any earlier
	 * notification posted with that id.
	 */
	private static void generateNotification(Context context, String message) {
		int icon = R.drawable.ic_launcher;
		long when = System.currentTimeMillis();

		NotificationManager notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification = new Notification(icon, message, when);

		String title = context.getString(R.string.app_name);

		Intent notificationIntent = new Intent(context, MainHomeActivity.class);
		// set intent so it does not start a new activity
		notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		PendingIntent pendingIntent =
				PendingIntent.getActivity(context, 0, notificationIntent, 0);
		notification.setLatestEventInfo(context, title, message,
				pendingIntent);

		notification.flags |= Notification.FLAG_AUTO_CANCEL;

		notificationManager.notify(0, notification);
	}
}
