/*
 * Keeps one shared copy of the account state fetched at startup: whether the contract is agreed, a
 * version code from the profile service and a user id. requestContract opens a
 * UserProfileDataConnector asynchronously and copies its values in when the result arrives.
 * Callers read the getters afterwards, and compare the stored version code with the installed one
 * to decide on upgrade or service availability.
 */
package com.sdk.android.lcong;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;

import com.sdk.android.comm.dao.profile.UserProfileDataConnector;
import com.sdk.tornado.apptoolkit.ListConnection;
import com.sdk.tornado.apptoolkit.ListConnectionHandler;

public class ProfileManager {
	
	static ProfileManager mInstance = null;
	boolean mContractOk = false;
	/**
	 * Keeps 90 until a successful result overwrites it, so the checks below use 90 while the
	 * request is pending or after it fails.
	 */
	int mVerCode = 90;
	String mUserId = "";
	
	UserProfileDataConnector mUserProfileDataConnector = null;

	public static ProfileManager getInstance() {
		if ( mInstance == null ) {
			mInstance = new ProfileManager();
		}
		return mInstance;
	}
	
	public boolean isContractOk() {
		return mContractOk;
	}
	
	public boolean isServiceUnavailable(Context context) {
		// Only a stored code of exactly 1 means unavailable; the context is not read.
		return (mVerCode == 1);
	 }
	
	public String getUserId() {
		return mUserId;
	}
	
	public boolean isUpgradable(Context context) {
		boolean upgradable = false;
		PackageInfo pi;
		try {
			pi = context.getPackageManager().getPackageInfo("com.sdk.android.lcong", 0);
			// True only when the service's code is greater than the installed versionCode; a
			// missing package leaves the answer false.
			if ( mVerCode > pi.versionCode) {
				upgradable = true;
			}		
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		
		return upgradable;
	}
	
	 public  boolean isTStore() {
		boolean tStore = false;
		
		try {
			PackageInfo pi = CongApplication.getAppContext().getPackageManager().getPackageInfo("com.sdk.android.lcong", 0);
			// The index must be above 0, so "1.0-TStore" (index 3) matches but a name that starts
			// with the marker does not.
			if ( pi.versionName.indexOf("-TStore") > 0 ) {
				tStore =true;
			}		
		} catch (Exception e) {
			e.printStackTrace();
		}		
		return tStore;
	 }
	
	 Handler mHandler = null;
	 
	 public void setHandler(Handler handler) {
	 	mHandler = handler;
	 }
	 public boolean requestContract(Context context) {
		mUserProfileDataConnector = new UserProfileDataConnector();
		mUserProfileDataConnector.create(false);
		mUserProfileDataConnector.createProfileData(context);
		mUserProfileDataConnector.open(new ListConnectionHandler() {
				
				@Override
				public void onResult(int nCode, ListConnection connection) {
					if ( nCode == ListConnectionHandler.RESULT_SUCCESS ) {
						mContractOk = mUserProfileDataConnector.isContractAgreed();
						mVerCode = mUserProfileDataConnector.mVerCode;
						mUserId = mUserProfileDataConnector.mUserId;
						
					}
					else {
						// A failure clears only the contract flag; version code and user id keep
						// their previous values.
						mContractOk = false;
						
					}
					if ( mHandler != null ) {
						// The message code is 200 when the contract is agreed and 400 otherwise,
						// including after a failed request.
						Message msg = mHandler.obtainMessage(mContractOk? 200:400);
						msg.sendToTarget();
					}
				}
				
				@Override
				public void onProgress(int nCode, Object arg) {
					
				}
			});
		return true;
	}
	
}
