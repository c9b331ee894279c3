package com.sdk.tornado.apptoolkit;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.util.Log;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.UUID;

public class DeviceId {

	/**
	 * Returns the MD5 of a UUID built from telephony identifiers as 32 uppercase hex characters,
	 * two per digest byte.
	 */
	public static String getDeiviceId(Context context) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		MessageDigest messagedigest = null;
		try {
			messagedigest = MessageDigest.getInstance("MD5");

		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		/*
		 * The TELEPHONY_SERVICE has a lot of usefull information, but we are
		 * only interested in the DeviceId (IMEI code in GSM), which is a unique
		 * number of the device
		 */
		String tmDevice = "" + tm.getDeviceId();

		/*
		 * An identifier for the SIM card similar to the IMEI code but used for
		 * Cell phones
		 */
		String tmSerial = "" + tm.getSimSerialNumber();

		UUID deviceUuid = new UUID("000000".hashCode(), ((long) tmDevice.hashCode() << 32) | tmSerial.hashCode());
		if (tmSerial.length() <= 0 && tmDevice.length() <= 0) {
			// no telephony identifiers, fall back to the Wi-Fi MAC address
			WifiManager wfManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
			// The Wi-Fi MAC replaces the telephony identifiers; a fixed value is used if there is
			// no connection info.
			WifiInfo wifiInfo = wfManager.getConnectionInfo();
			if (wifiInfo != null) {
				String androidId = "" + wifiInfo.getMacAddress();
				deviceUuid = new UUID("000000".hashCode(), androidId.hashCode());
			} else
				deviceUuid = new UUID("000000".hashCode(), ("00AABBCCEEFF").hashCode());
		}

		String result="";
		messagedigest.update(deviceUuid.toString().getBytes());
		byte[] data  = messagedigest.digest();
		
		for(int i = 0 ; i <data.length;i++){
			result+= String.format("%02X", data[i]);
		}
		
		return result;
	}

	public static String getPhoneNum(Context context) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		String cellphone = tm.getLine1Number();
		return cellphone;
	}

	/**
	 * A missing number is replaced by a fixed placeholder. Each byte is doubled before Base64,
	 * e.g. '0' (0x30) becomes 0x60.
	 */
	public static String getEncodedPhoneNum(Context context) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		String cellphone = tm.getLine1Number();
		if( cellphone == null){
			cellphone="01000000000";
		}
		
		byte []data = cellphone.getBytes();
		
		for(int i = 0 ; i <data.length;i++){
			data[i]<<=1;
		}
		
		String result = Base64.encodeToString(data, Base64.DEFAULT);
		
		String ph = getDecodedPhoneNum(context, result);
		Log.d("", ph);
		return result;
	}
	
	
	
	/**
	 * Reverses the shift with an arithmetic shift right. Only bytes below 0x40, such as digits and
	 * '+', come back unchanged.
	 */
	public static String getDecodedPhoneNum(Context context, String encodedNo) {
		String result="";
		
		byte []data = Base64.decode(encodedNo.getBytes(), Base64.DEFAULT);
		for(int i = 0 ; i <data.length;i++){
			data[i]>>=1;
		}
		
		result = new String(data);
		return result;
	}
}
