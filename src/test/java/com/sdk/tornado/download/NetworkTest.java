/*
 * Each case sets ConnectivityManager's network info per type through Robolectric's shadow, then
 * asks Network. When only mobile is connected, both checks are true. When only Wi-Fi is connected,
 * checkConnection stays true but isWirelessConnection is false, so wireless here means the mobile
 * network.
 */
package com.sdk.tornado.download;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.sdk.android.lcong.AppTestBase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

public class NetworkTest extends AppTestBase {

	static NetworkInfo connected(int type) {
		// This builds a NetworkInfo for the given type that is connected and available.
		return ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED);
	}

	@Test
	public void wirelessMeansTheMobileNetwork() {
		Context app = RuntimeEnvironment.getApplication();
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Clearing Wi-Fi leaves mobile as the only connected type.
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, connected(ConnectivityManager.TYPE_MOBILE));
		assertTrue(Network.checkConnection(app));
		assertTrue(Network.isWirelessConnection(app));

		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, connected(ConnectivityManager.TYPE_WIFI));
		assertTrue(Network.checkConnection(app));
		assertFalse(Network.isWirelessConnection(app));
	}
}
