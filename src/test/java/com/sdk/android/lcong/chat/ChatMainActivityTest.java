/*
 * Runs the chat screen against the chat server. Lines are sent through the screen, or written
 * straight to the server with write, and the tests wait until the adapter's cursor holds them.
 * They also check how a recycled cell is bound, and how the handler's MSG_UPDATE polling chain
 * behaves across sends, pause, resume and a failed request. A counting Handler subclass is swapped
 * into mHandler before start, so that every scheduled and dispatched message is counted.
 */
package com.sdk.android.lcong.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.sdk.android.lcong.AppTestBase;
import com.sdk.android.lcong.ProfileManager;
import com.sdk.android.lcong.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.net.URL;
import java.net.URLEncoder;
import java.time.Duration;

public class ChatMainActivityTest extends AppTestBase {

	/**
	 * Scans the adapter's cursor for an exact line and returns its position, or -1 if it is
	 * absent; this moves the shared cursor, so callers must not rely on its position afterwards.
	 */
	static int row(ChatMainActivity chat, String line) {
		Cursor c = chat.mAdapter.getCursor();
		for (c.moveToFirst(); !c.isAfterLast(); c.moveToNext()) {
			if (line.equals(c.getString(c.getColumnIndex("line")))) return c.getPosition();
		}
		return -1;
	}

	static boolean shows(ChatMainActivity chat, String line) {
		return row(chat, line) >= 0;
	}

	/**
	 * Writes a line to the server directly, without the app and without a user prefix; the line is
	 * URL-encoded so spaces survive.
	 */
	static void write(String line) throws Exception {
		new URL("http://chatserver.example/test/jsp/chat/writeMessageDb.jsp?msg="
				+ URLEncoder.encode(line, "UTF-8")).openStream().close();
	}

	@Test
	public void sentLineComesBackFromDisplayRequest() throws Exception {
		final ChatMainActivity chat = Robolectric.buildActivity(ChatMainActivity.class).setup().get();
		// the @DefineView fields are bound to the layout's views
		assertSame(chat.findViewById(R.id.sendButton), chat.mSendButton);
		assertSame(chat.findViewById(R.id.messageListView), chat.mMessageListView);
		String notice = "Room opens at nine " + System.nanoTime();
		write(notice);
		final String text = "Nice weather today " + System.nanoTime();
		chat.mChatInput.setText(text);
		chat.mSendButton.performClick();
		// Lines sent from the app come back as the user id, " : " and the text.
		assertTrue(waitFor(() -> shows(chat, ProfileManager.getInstance().getUserId() + " : " + text)));

		// a recycled cell bound to a line without a colon keeps nothing of the line before
		assertTrue(shows(chat, notice));
		// The cell is first bound to the user's line, then reused for the notice; getView must
		// return the very convertView it was given.
		View cell = chat.mAdapter.getView(row(chat, ProfileManager.getInstance().getUserId() + " : " + text), null, chat.mMessageListView);
		assertSame(cell, chat.mAdapter.getView(row(chat, notice), cell, chat.mMessageListView));
		assertEquals(notice, ((TextView) cell.findViewById(R.id.yourTalk)).getText().toString());
		assertEquals("", ((TextView) cell.findViewById(R.id.dateTime)).getText().toString());
		// A line without a colon shows in grey 0xffb0b0b0 with an empty time field.
		assertEquals(0xffb0b0b0, ((TextView) cell.findViewById(R.id.yourTalk)).getCurrentTextColor());
	}

	@Test
	public void pollingRunsOnceWhileResumed() throws Exception {
		ActivityController<ChatMainActivity> controller = Robolectric.buildActivity(ChatMainActivity.class).create();
		ChatMainActivity chat = controller.get();
		int[] scheduled = { 0 }, polls = { 0 };
		// The handler keeps the activity's callback, so messages are still handled while each
		// schedule and dispatch is counted.
		chat.mHandler = new Handler(Looper.getMainLooper(), chat.mMessageCallback) {
			@Override
			public boolean sendMessageAtTime(Message msg, long uptimeMillis) {
				scheduled[0]++;
				return super.sendMessageAtTime(msg, uptimeMillis);
			}

			@Override
			public void dispatchMessage(Message msg) {
				polls[0]++;
				super.dispatchMessage(msg);
			}
		};
		controller.start().resume();
		for (int i = 0; i < 3; i++) {
			chat.mChatInput.setText("poll " + i);
			chat.mSendButton.performClick();
		}
		// Four schedule calls are expected after resuming and the three sends.
		assertTrue(waitFor(() -> scheduled[0] == 4));
		String line = "while paused " + System.nanoTime();
		write(line);
		// idleFor moves the main looper's fake clock 3 seconds ahead, running whatever falls due
		// in that time.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals(1, polls[0]); // the sends left one polling chain

		controller.pause(); // with that poll still in flight
		// The reply to the in-flight poll still brings the line in, but no new MSG_UPDATE is
		// queued while the screen is paused.
		assertTrue(waitFor(() -> shows(chat, line)));
		assertFalse(chat.mHandler.hasMessages(ChatMainActivity.MSG_UPDATE));
		controller.resume();
		// Resuming starts the polling chain again.
		assertTrue(waitFor(() -> chat.mHandler.hasMessages(ChatMainActivity.MSG_UPDATE)));

		System.setProperty("http.proxyHost", "127.0.0.1"); // a closed port: the next poll fails
		System.setProperty("http.proxyPort", "9");
		try {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
			// A poll that fails still schedules the next one, so the chain survives errors.
			assertTrue(waitFor(() -> chat.mHandler.hasMessages(ChatMainActivity.MSG_UPDATE)));
		} finally {
			// The proxy properties are JVM-wide, so they are cleared even if the wait fails.
			System.clearProperty("http.proxyHost");
			System.clearProperty("http.proxyPort");
		}
	}
}
