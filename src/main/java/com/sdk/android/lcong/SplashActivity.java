/*
 * Startup screen that waits for the profile request before moving on. onCreate starts
 * ProfileManager.requestContract and registers mUpdateHandler, so the result message runs
 * checkUpgrade. checkUpgrade then offers a download when the service reports a newer version,
 * shows a warning and closes when the service is unavailable, or otherwise opens the home screen.
 * A download is installed only if its package name and signatures match this app; otherwise the
 * file is deleted.
 */
package com.sdk.android.lcong;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.cylatra.extern.async.http.AsyncHttpClient;
import com.cylatra.extern.async.http.AsyncHttpGet;
import com.cylatra.extern.async.http.AsyncHttpResponse;

import java.io.File;
import java.net.URISyntaxException;
import java.util.Arrays;

public class SplashActivity extends Activity {
	String pathName = null;
	ProgressDialog mDownloadProgress = null;

	Handler mUpdateHandler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			// Any message, whether code 200 or 400, triggers the check, so a failed request still
			// lets the app continue.
			checkUpgrade();
			return false;
		}
	});

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// The request starts before the handler is set; the result message reaches this activity
		// through mUpdateHandler.
		ProfileManager.getInstance().requestContract(this);
		ProfileManager.getInstance().setHandler(mUpdateHandler);
		checkNetwork();
	}

	boolean upgrade() {
		AsyncHttpGet get = null;
		try {
			get = new AsyncHttpGet(
					"http://app.company.example/test/apk/ListeningCong.apk");
		} catch (URISyntaxException e) {
			e.printStackTrace();
			return false;
		}
		// The indeterminate dialog stays up until the download callback dismisses it in every
		// branch.
		mDownloadProgress = ProgressDialog.show(this, "",
				"Downloading...", true);
		
		String now = String.valueOf(System.currentTimeMillis());
		// The current time in milliseconds is part of the file name, so each download gets its own
		// file in the external cache.
		pathName = getApplicationContext().getExternalCacheDir()
				.getAbsolutePath()
				+ "/lcong-" + now + ".apk";

		AsyncHttpClient.execute(get, pathName, new AsyncHttpClient.FileCallback() {
			@Override
			public void onCompleted(Exception e, AsyncHttpResponse response,
					File result) {

				if (e == null) {

					// The installer is launched only for an archive that passes the package and
					// signature check; any other file is deleted below.
					if (isSignedAsThisApp(pathName)) {
						installApk(pathName);
						if ( mDownloadProgress != null ) {
							mDownloadProgress.dismiss();
						}
						finish();
					} else {
						if ( mDownloadProgress != null ) {
							mDownloadProgress.dismiss();
						}
						new File(pathName).delete();
					}
					
				} else if ( mDownloadProgress != null ) {
					mDownloadProgress.dismiss();
				}
			}
		});

		return false;
	}

	private boolean isSignedAsThisApp(String apkPath) {
		try {
			PackageManager pm = getPackageManager();
			PackageInfo archive = pm.getPackageArchiveInfo(apkPath,
					PackageManager.GET_SIGNATURES);
			// Rejects an archive that cannot be parsed, has no signatures or declares another
			// package name.
			if (archive == null || archive.signatures == null
					|| archive.signatures.length == 0
					|| !getPackageName().equals(archive.packageName)) {
				return false;
			}
			PackageInfo self = pm.getPackageInfo(getPackageName(),
					PackageManager.GET_SIGNATURES);
			// Arrays.equals requires the same number of signatures, in the same order, each equal
			// to the installed app's.
			return self.signatures != null
					&& Arrays.equals(self.signatures, archive.signatures);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	void installApk(String pathName) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(new File(pathName)),
				"application/vnd.android.package-archive");
		// NEW_TASK is needed because the installer is started from the application context, not
		// from an activity.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		getApplicationContext().startActivity(intent);
	}

	void checkNetwork() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		boolean isMobile = false;
		boolean isWifi = false;
		
		// getNetworkInfo can return null when the device lacks that network type, so each result
		// is checked before use.
		if (null != cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE))
			isMobile = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE)
					.isConnectedOrConnecting();
		if (null != cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI))
			isWifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI)
					.isConnectedOrConnecting();
		
		// The data-charge warning is shown whenever mobile data is connected or connecting, even
		// if Wi-Fi is also up.
		if ( isMobile ) {
			Toast toast = Toast.makeText(this, "3G 또는 4G 데이터 네트워크를 사용 중입니다. 데이터 무제한 요금제 가입자 아닌 경우 동영상 스트리밍으로 인해 데이터 요금이 과다하게 청구될 수 있습니다.", Toast.LENGTH_LONG);
			toast.show();
		}
	}

	void checkUpgrade() {
		// Upgrade takes priority: with the starting code of 90, an installed versionCode below 90
		// is prompted to upgrade, even after a failed request.
		if (ProfileManager.getInstance().isUpgradable(getApplicationContext())) {
			AlertDialog.Builder dlg = new AlertDialog.Builder(this);

			dlg.setTitle("Upgrade")
					.setMessage("You must upgade new version.")
					.setPositiveButton("Go to market",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									upgrade();
								}

							});
			

			dlg.show();

		} else if (ProfileManager.getInstance()
				.isServiceUnavailable(getApplicationContext())) {

			// This branch is reached only when the stored version code is exactly 1.
			AlertDialog.Builder dlg = new AlertDialog.Builder(this);

			dlg.setTitle("Warning")
					.setMessage("Service is unavailable.")
					.setPositiveButton("Conform",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									finish();
								}

							});			

			dlg.show();
			
		} else {
			// Detaching the handler before leaving means a later result message no longer calls
			// into this finished activity.
			ProfileManager.getInstance().setHandler(null);
			Intent intent = new Intent(SplashActivity.this,
					MainHomeActivity.class);
			startActivity(intent);
			finish();
		}
	}

}
