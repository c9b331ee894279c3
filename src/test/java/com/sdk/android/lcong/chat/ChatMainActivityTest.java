package com.sdk.android.lcong.chat;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import com.sdk.android.lcong.AppTestBase;
import com.sdk.android.lcong.ProfileManager;
import com.sdk.android.lcong.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ChatMainActivityTest extends AppTestBase {

	static boolean shows(ChatMainActivity chat, String line) {
		Cursor c = chat.mAdapter.getCursor();
		for (c.moveToFirst(); !c.isAfterLast(); c.moveToNext()) {
			if (line.equals(c.getString(c.getColumnIndex("line")))) return true;
		}
		return false;
	}

	@Test
	public void sentLineComesBackFromDisplayRequest() throws Exception {
		final ChatMainActivity chat = Robolectric.buildActivity(ChatMainActivity.class).setup().get();
		// the @DefineView fields are bound to the layout's views
		assertSame(chat.findViewById(R.id.sendButton), chat.mSendButton);
		assertSame(chat.findViewById(R.id.messageListView), chat.mMessageListView);
		final String text = "Nice weather today " + System.nanoTime();
		chat.mChatInput.setText(text);
		chat.mSendButton.performClick();
		assertTrue(waitFor(() -> shows(chat, ProfileManager.getInstance().getUserId() + " : " + text)));
	}
}
