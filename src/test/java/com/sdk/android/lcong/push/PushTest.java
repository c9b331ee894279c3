/*
 * Follows a new-article push from the broadcast to the player, and checks that notice-list rows
 * without a numeric item id still post notifications. The first test goes through the whole chain:
 * receiver, GCMIntentService, the notification's PendingIntent, MainHomeActivity and
 * PlayerActivity. Each step is started from the intent the step before produced. The second test
 * hands a filled NoticeListConnector straight to the service's result handler.
 */
package com.sdk.android.lcong.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;

import com.sdk.android.comm.dao.NoticeListConnector;
import com.sdk.android.lcong.AppTestBase;
import com.sdk.android.lcong.GCMIntentService;
import com.sdk.android.lcong.MainHomeActivity;
import com.sdk.android.lcong.R;
import com.sdk.android.lcong.player.PlayerActivity;
import com.sdk.tornado.apptoolkit.DbRow;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class PushTest extends AppTestBase {

	@Test
	public void newArticlePushOpensPlayer() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		PreferenceManager.getDefaultSharedPreferences(app).edit()
				.putBoolean(app.getString(R.string.keyPushNewArticle), true).commit();

		Intent message = new Intent("com.google.android.c2dm.intent.RECEIVE");
		message.putExtra(PushAgent.KEY_TYPE, "0");
		message.putExtra(PushAgent.KEY_ITEMID, "102");
		message.putExtra(PushAgent.KEY_TITLE, "New article");
		message.putExtra(PushAgent.KEY_MESSAGE, "{\"title\":\"Coffee Prices Climb\"}");
		// The broadcast is delivered when the main looper runs; the receiver then starts
		// GCMIntentService, which the test runs with the captured intent.
		app.sendBroadcast(message);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		Intent service = shadowOf(app).getNextStartedService();
		assertEquals(GCMIntentService.class.getName(), service.getComponent().getClassName());
		Robolectric.buildIntentService(GCMIntentService.class, service).create().handleIntent();

		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// Sending the PendingIntent stands for a tap on the notification and starts the home
		// screen.
		shadowOf(nm).getNotification(PushAgent.NEW_ITEM_NOTI).contentIntent.send();
		Intent tap = shadowOf(app).getNextStartedActivity();
		assertEquals(MainHomeActivity.class.getName(), tap.getComponent().getClassName());

		final Activity home = Robolectric.buildActivity(MainHomeActivity.class, tap).setup().get();
		// peekNextStartedActivity leaves the intent in place, so it can be checked on each poll
		// until home goes on to open the player.
		assertTrue(waitFor(() -> {
			Intent next = shadowOf(home).peekNextStartedActivity();
			return next != null && next.getComponent().getClassName().equals(PlayerActivity.class.getName());
		}));
		// The player's static item is the one named by the push's itemId.
		assertEquals("102", PlayerActivity.mPlayListItem.getItemId());
	}

	/**
	 * Builds a notice-list row; with a null itemId the column is left out entirely.
	 */
	static DbRow notice(String category, String itemId) {
		DbRow row = new DbRow();
		row.add("category", category);
		if (itemId != null) row.add("itemId", itemId);
		row.add("title", "Title");
		row.add("content", "Content");
		row.add("uri", "http://service.portal.example/notice.html");
		row.add("sequence", "1000");
		return row;
	}

	@Test
	public void noticeRowsWithoutNumericItemIdStillNotify() throws Exception {
		AppNotification service = Robolectric.buildService(AppNotification.class).create().get();
		NoticeListConnector list = new NoticeListConnector();
		// One category-0 row with the non-numeric itemId "x" and one category-1 row with no
		// itemId; onResult is called directly with code 200.
		list.getNoticeList().add(notice("0", "x"));
		list.getNoticeList().add(notice("1", null));
		service.mNoticeListConnectorHandler.onResult(200, list);
		NotificationManager nm = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
		assertNotNull(shadowOf(nm).getNotification(AppNotification.NEW_ITEM_NOTI));
		assertNotNull(shadowOf(nm).getNotification(AppNotification.NEW_NOTICE_NOTI));
	}
}
