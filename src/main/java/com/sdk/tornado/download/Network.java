/*
 * Static helpers for connectivity and wake locks. checkConnection refreshes the static Wi-Fi and
 * mobile flags, and isWirelessConnection only reads the mobile flag, so it returns false until
 * checkConnection has run. changeToWakeMode acquires a Wi-Fi lock and a screen-dim wake lock at
 * most once each, and stopWakeMode releases both and clears them so they can be acquired again.
 */
package com.sdk.tornado.download;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.PowerManager;

public class Network {

	/**
	 * Results of the last checkConnection call; both false before the first call.
	 */
	static boolean bWifi = false, b3G = false;

	static WifiManager.WifiLock wifiLock = null;

	/**
	 * Network check (Need Permission:
	 * android.permission.ACCESS_NETWORK_STATE)
	 * 
	 * @return true OK, false NOK
	 * @param context
	 */
	public static boolean checkConnection(Context context) {
		ConnectivityManager cmgr = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo netInfo_wifi = cmgr
				.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		NetworkInfo netInfo_3g = cmgr
				.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

		// Reset first, so a network that has gone down since the last call reads false.
		Network.bWifi = Network.b3G = false;
		// A network counts only if it is both available and connected.
		if (netInfo_3g != null && netInfo_3g.isAvailable() && netInfo_3g.isConnected()) {
			Network.b3G = true;
		}

		if (netInfo_wifi != null && netInfo_wifi.isAvailable() && netInfo_wifi.isConnected()) {
			Network.bWifi = true;
		}

		return Network.bWifi || Network.b3G;
	}

	/**
	 * return Wireless network (3G) status.
	 */
	public static boolean isWirelessConnection(Context context) {
		// The context is not read; the value comes from the last checkConnection call.
		return Network.b3G;
	}

	/**
	 * Network check and dialog creat
	 */
	public static boolean showDialog(Context context,
			final DialogInterface.OnClickListener retryListener) {

		boolean result = true;
		// The dialog is shown without waiting and false is returned at once; Retry runs the
		// caller's listener, and a null listener just dismisses.
		if (Network.checkConnection(context) == false) {
			new AlertDialog.Builder(context)
					.setMessage("Please, check WiFi or 3G/4G network connection!!")
					.setPositiveButton("Retry", retryListener)
					.setNegativeButton("Cancel",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									// Cancel
								}
							}).show();
			result = false;
		}
		return result;
	}

	static PowerManager.WakeLock wakeLock = null;

	/**
	 * Need permission - android.permission.WAKE_LOCK
	 */
	public static void changeToWakeMode(Context context) {
		// While a lock is held, its null check makes repeat calls do nothing.
		if (wifiLock == null) {
			wifiLock = ((WifiManager) context
					.getSystemService(Context.WIFI_SERVICE))
					.createWifiLock("wifilock");
			// Reference-counted, so the single release in stopWakeMode undoes the single acquire.
			wifiLock.setReferenceCounted(true);
			wifiLock.acquire();

		}

		if (wakeLock == null) {
			wakeLock = ((PowerManager) context
					.getSystemService(Context.POWER_SERVICE)).newWakeLock(
					PowerManager.SCREEN_DIM_WAKE_LOCK, "wakelock");
			wakeLock.acquire();
		}
	}

	public static void stopWakeMode() {
		if (wifiLock != null) {
			wifiLock.release();
			// Clearing the fields lets the next changeToWakeMode create fresh locks.
			wifiLock = null;
		}
		if (wakeLock != null) {
			wakeLock.release();
			wakeLock = null;
		}
	}

}
