/*
 * Drives push handling end to end: device registration through the splash and home screens, GCM
 * intents fed straight into GCMIntentService under different push preferences, and the
 * alarm-driven AppNotification check. The tests share state only through the application. setPush
 * writes the preferences that the service reads. nm() gives the NotificationManager whose shadow
 * holds what was posted. badges collects the badge-count broadcasts the application has sent.
 * Waits on the backend go through AppTestBase.waitFor, because registration and the notice check
 * finish off the test thread.
 */
package com.sdk.android.lcong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;

import com.sdk.android.lcong.push.AppNotification;
import com.sdk.tornado.apptoolkit.DeviceId;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;

/** Push registration, GCM messages and the periodic notice check, against the backend stand-in. */
public class PushJobsTest extends AppTestBase {

	/**
	 * Notification ids under which the tests look up the new-item, notice and chat notifications
	 * in the shadow NotificationManager.
	 */
	static final int NEW_ITEM = 131072, NOTICE = 131073, CHAT = 131075;

	/**
	 * Reads a whole response body: with the "\A" delimiter the scanner sees the stream as one
	 * token, and an empty body returns "" because hasNext is false.
	 */
	static String get(String url) throws Exception {
		try (InputStream in = new URL(url).openStream(); Scanner s = new Scanner(in, "UTF-8")) {
			return s.useDelimiter("\\A").hasNext() ? s.next() : "";
		}
	}

	static NotificationManager nm() {
		return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
	}

	/**
	 * Builds an intent shaped like a received GCM message; by the assertions below, type "0"
	 * yields the new-item notification, "1" the notice and "3" the chat one, and the sequence "12"
	 * is read back from the notice's content intent.
	 */
	static Intent gcm(String type) {
		return new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("msg", "{\"text\":\"Hello\"}")
				.putExtra("type", type).putExtra("title", "Title").putExtra("itemId", "107").putExtra("sequence", "12");
	}

	/**
	 * The key is a string resource whose text is the preference key; commit writes synchronously,
	 * so a service run right after sees the new value.
	 */
	static void setPush(int key, boolean on) {
		Application app = RuntimeEnvironment.getApplication();
		PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean(app.getString(key), on).commit();
	}

	@Test
	public void registrationReachesSubscribe() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// The nanoTime suffix gives each run its own device id, so the backend's record for this
		// device cannot come from an earlier run.
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("push" + System.nanoTime());
		// MainHomeActivityTest.next yields the intent the splash screen starts, and the home
		// screen is built from it as on a real launch.
		Intent main = MainHomeActivityTest.next(Robolectric.buildActivity(SplashActivity.class).setup().get());
		Robolectric.buildActivity(MainHomeActivity.class, main).setup();
		String page = "http://company.example/listeningcong/mypage/mypage.php?deviceId="
				+ DeviceId.getDeiviceId(app);
		String user = ProfileManager.getInstance().getUserId();
		// Registration finishes asynchronously, so the my-page is polled until it lists the chat
		// push setting and the user id, which the page prints twice.
		assertTrue(waitFor(() -> get(page).contains("Push: chat notice</p><p>Push users: " + user + " " + user + "<")));
	}

	@Test
	public void messagesFollowPushSettings() throws Exception {
		// New-article alerts off and chat alerts on, then one message of each type, so each type
		// is checked against its own switch.
		setPush(R.string.keyPushNewArticle, false);
		setPush(R.string.keyPushChat, true);
		for (String type : new String[] { "0", "1", "3" })
			Robolectric.buildIntentService(GCMIntentService.class, gcm(type)).create().handleIntent();
		assertNull(shadowOf(nm()).getNotification(NEW_ITEM));
		assertNotNull(shadowOf(nm()).getNotification(CHAT));
		// The notice's PendingIntent carries the push's sequence; toInt falls back to -1, so a
		// missing extra fails the assertion instead of throwing.
		Intent notice = shadowOf(shadowOf(nm()).getNotification(NOTICE).contentIntent).getSavedIntent();
		assertEquals(12, MainHomeActivity.toInt(notice.getExtras().get("sequence"), -1));

		setPush(R.string.keyPushNewArticle, true);
		Robolectric.buildIntentService(GCMIntentService.class, gcm("0")).create().handleIntent();
		assertNotNull(shadowOf(nm()).getNotification(NEW_ITEM));
		Robolectric.buildIntentService(GCMIntentService.class, gcm("3")).create().handleIntent();
		// PendingIntent.send throws CanceledException if the intent was cancelled, so this line
		// fails if the chat push cancelled the new-item notification's intent.
		shadowOf(nm()).getNotification(NEW_ITEM).contentIntent.send(); // a later chat push leaves it usable
	}

	/**
	 * Returns the badge counts in broadcast order, using -1 for a broadcast without the
	 * badge_count extra.
	 */
	static List<Integer> badges(Application app) {
		List<Integer> counts = new ArrayList<Integer>();
		for (Intent i : shadowOf(app).getBroadcastIntents())
			if ("android.intent.action.BADGE_COUNT_UPDATE".equals(i.getAction())) counts.add(i.getIntExtra("badge_count", -1));
		return counts;
	}

	@Test
	public void noticeCheckPostsNewItemsOnce() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Robolectric.buildActivity(MainHomeActivity.class).setup();
		AlarmManager am = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
		// The home screen schedules an alarm; starting AppNotification with that alarm's saved
		// intent runs the same check the alarm would.
		Intent timer = shadowOf(shadowOf(am).getNextScheduledAlarm().operation).getSavedIntent();
		Robolectric.buildService(AppNotification.class, timer).create().startCommand(0, 1);
		assertTrue(waitFor(() -> badges(app).size() == 1));
		// The first check sends exactly one badge broadcast, with a count of 2, and posts both the
		// new-item and the notice notification.
		assertEquals(Arrays.asList(2), badges(app));
		assertNotNull(shadowOf(nm()).getNotification(NEW_ITEM));
		assertNotNull(shadowOf(nm()).getNotification(NOTICE));

		Notification item = shadowOf(nm()).getNotification(NEW_ITEM);
		// Home is opened through the new-item notification and all notifications are cleared; the
		// second check must then post the notice again but not the new item.
		Robolectric.buildActivity(MainHomeActivity.class, shadowOf(item.contentIntent).getSavedIntent()).setup();
		nm().cancelAll();
		Robolectric.buildService(AppNotification.class, timer).create().startCommand(0, 2);
		assertTrue(waitFor(() -> badges(app).size() == 2));
		assertNotNull(shadowOf(nm()).getNotification(NOTICE));
		assertNull(shadowOf(nm()).getNotification(NEW_ITEM));
	}
}
