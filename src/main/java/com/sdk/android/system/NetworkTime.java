/*
 * Offers three independent ways to learn the time: whether the device's automatic time setting is
 * on, the fix time of the last network-provider location, and a clock value asked from an NTP
 * server over UDP. The methods share no state and can be called in any order. The NTP call blocks
 * on DNS and the network, so it belongs off the main thread.
 */
package com.sdk.android.system;

import android.content.Context;
import android.content.res.Resources;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;

import java.io.IOException;
import java.net.InetAddress;

import org.apache.commons.net.ntp.NTPUDPClient;
import org.apache.commons.net.ntp.TimeInfo;

public class NetworkTime {
	public static final String TIME_SERVER = "time-a.nist.gov";
	String autoTimeKey = "auto_time";
	String autoTimeZoneKey = "auto_time_zone";

	// 自动获取
	public static boolean isAutoTime(Context context) {
		boolean isAutotime;
		// A stored value of 1 means automatic time is on; any other value, or a missing setting,
		// gives false.
		try {
			isAutotime = Settings.System.getInt(context.getContentResolver(),
					"auto_time") == 1;
		} catch (Settings.SettingNotFoundException e) {
			e.printStackTrace();
			isAutotime = false;
		}
		return isAutotime;
	}


	/**
	 * Returns the fix time of the last network-provider location, in milliseconds since the epoch,
	 * or 0 when there is no LocationManager or any step throws, including when there is no last
	 * location and location.getTime() fails on null.
	 */
	public static long getNetworkTimeByLM(Context context) {
		long networkTS = 0;
		try {
			LocationManager lm = (LocationManager) context
					.getSystemService(Context.LOCATION_SERVICE);
			if (lm == null)
				return 0;
			Location location = lm
					.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
			networkTS = location.getTime();
		} catch (Exception e) {
		}
		return networkTS;
	};
	
	long getAndroidTime(Context context){
		Resources resources = context.getResources();
		int resourceId = resources.getSystem().getIdentifier("config_ntpServer", "string", "android"); 
		String name = resources.getString(resourceId);
		return resourceId;
	};

	// 获取网络标准时间
	public static long getCurrentNetworkTime() throws IOException {
		NTPUDPClient timeClient = new NTPUDPClient();
		// An unanswered request throws SocketTimeoutException after 5 s instead of blocking.
		timeClient.setDefaultTimeout(5000);
		// A failed host lookup throws an IOException here, which goes straight to the caller.
		InetAddress inetAddress = InetAddress.getByName(TIME_SERVER);
		TimeInfo timeInfo;
		try {
			timeInfo = timeClient.getTime(inetAddress);
		} finally {
			timeClient.close();
		}
		// The server's transmit timestamp is turned into Java milliseconds since the epoch; the
		// round-trip delay is not subtracted.
		return timeInfo.getMessage().getTransmitTimeStamp()
				.getTime();
	}
}
