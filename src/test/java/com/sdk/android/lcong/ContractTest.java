/*
 * Drives the terms agreement from start to finish. A device id the backend has not seen runs the
 * splash screen, and the first home row opens the register page in the in-app browser. The test
 * then posts that page's form itself, and a second splash run must report the contract as agreed.
 * The static splash helper builds SplashActivity, waits for the activity it starts and returns
 * that intent so MainHomeActivity can be launched from it.
 */
package com.sdk.android.lcong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.widget.ListView;

import com.sdk.tornado.apptoolkit.DeviceId;
import com.sdk.tornado.neowebview.NeoWebBrowser;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.net.HttpURLConnection;
import java.net.URL;

public class ContractTest extends AppTestBase {

	static Intent splash() throws Exception {
		final Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// peekNextStartedActivity leaves the intent queued, so the getNextStartedActivity call
		// below still returns it.
		assertTrue(waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null));
		return shadowOf(splash).getNextStartedActivity();
	}

	@Test
	public void registerPageTurnsContractOn() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		// a device the backend has not seen yet
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("35" + System.nanoTime());
		Intent next = splash();
		// Before any agreement, the profile read during splash reports no contract.
		assertFalse(ProfileManager.getInstance().isContractOk());

		Activity home = Robolectric.buildActivity(MainHomeActivity.class, next).setup().get();
		final ListView list = (ListView) home.findViewById(R.id.playListView);
		assertTrue(waitFor(() -> list.getCount() > 0));
		// With no contract, tapping a row must open the register page in NeoWebBrowser, carrying
		// the device id and using https.
		list.performItemClick(null, 0, 0);
		Intent register = shadowOf(home).getNextStartedActivity();
		assertEquals(NeoWebBrowser.class.getName(), register.getComponent().getClassName());
		assertEquals(DeviceId.getDeiviceId(app), register.getData().getQueryParameter("deviceId"));
		assertEquals("https", register.getData().getScheme());

		// submitted as the page's form does: a POST of its hidden fields to the register page
		String page = register.getData().buildUpon().clearQuery().build().toString();
		// The query was cleared from the page URL, so the device id reaches the server only in the
		// POST body.
		HttpURLConnection post = (HttpURLConnection) new URL(page).openConnection();
		post.setDoOutput(true);
		// setDoOutput before getOutputStream makes HttpURLConnection send a POST, with the fields
		// form-encoded as the page would send them.
		post.getOutputStream().write(("deviceId=" + DeviceId.getDeiviceId(app) + "&agree=1").getBytes());
		assertEquals(200, post.getResponseCode());

		// Running splash again makes it read the profile anew; the last check requires that read
		// to have gone to the profile page over TLS.
		splash();
		assertTrue(ProfileManager.getInstance().isContractOk());
		assertTrue(sServer.mTlsPaths.contains("/test/jsp/readUserProfile.jsp"));
	}
}
