package com.sdk.android.lcong;

import android.content.Context;

import com.sdk.android.lcong.billing.IabLicMgr;

/**
 * Static access to what CongApplication sets up; the licence manager exists only in the default
 * process.
 */
public class AppContext {

	public static Context getContext() {
		return CongApplication.getAppContext();
	}

	public static IabLicMgr getLicMgr() {
		return CongApplication.mInstance.mIabLicMgr;
	}
}
