/*
 * Opens the settings screen and clicks its first two rows, then checks that Preferences reports
 * what the screen wrote. Both flags start false. ShadowLooper.idleMainLooper runs the main-thread
 * work pending from each click before the flags are read.
 */
package com.sdk.android.lcong;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

	@Test
	public void preferencesReadWhatTheScreenWrote() {
		SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		ListView list = settings.getListView();
		assertFalse(Preferences.getInstance().isNewItemPush());
		assertFalse(Preferences.getInstance().isChatPush());
		// the first two rows are the new-article and chat alert boxes
		list.performItemClick(null, 1, 1);
		ShadowLooper.idleMainLooper();
		assertTrue(Preferences.getInstance().isChatPush());
		assertFalse(Preferences.getInstance().isNewItemPush());
		// Clicking both rows again toggles each one: new-article goes from off to on and chat from
		// on to off.
		list.performItemClick(null, 0, 0);
		list.performItemClick(null, 1, 1);
		ShadowLooper.idleMainLooper();
		assertTrue(Preferences.getInstance().isNewItemPush());
		assertFalse(Preferences.getInstance().isChatPush());
	}
}
