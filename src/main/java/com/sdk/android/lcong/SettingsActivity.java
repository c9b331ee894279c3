/*
 * Settings screen built from an XML preference resource. It wires one item to clear the image and
 * web caches, and another to open the user profile page in an in-app browser, keyed by device id.
 * While the screen is in the foreground it listens for shared-preference changes, and it removes
 * pending new-article notifications when that push option is turned off.
 */
package com.sdk.android.lcong;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;

import com.sdk.android.apptoolkit.platform.CacheControl;
import com.sdk.android.lcong.push.AppNotification;
import com.sdk.tornado.apptoolkit.DeviceId;
import com.sdk.tornado.neowebview.NeoWebBrowser;

public class SettingsActivity extends PreferenceActivity implements
		Preference.OnPreferenceClickListener, Preference.OnPreferenceChangeListener,
		SharedPreferences.OnSharedPreferenceChangeListener {

	/**
	 * Empty unless set elsewhere; the clear-now item passes it straight to CacheControl.clearDir.
	 */
	public  static String PATH_IMAGE_CACHE = "";
	
	CheckBoxPreference mReceiveNewArticle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		addPreferencesFromResource(R.xml.settings_activity);

		findPreference(getResources().getString(R.string.keyCacheClearNow))
				.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

					@Override
					public boolean onPreferenceClick(Preference preference) {
						// Both the image cache directory and the web cache are cleared on a single
						// tap; returning true marks the click as handled.
						CacheControl.clearDir(PATH_IMAGE_CACHE, false, true);
						
						CacheControl.clearWebCache(getApplicationContext(), 0);
						return true;
					}
				});

		
		findPreference(getResources().getString(R.string.keyEditUserProfile))
		.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

			@Override
			public boolean onPreferenceClick(Preference preference) {

				String url = "https://company.example/listeningcong/mypage/mypage.php?deviceId=";
				// The device id is appended directly after "deviceId=" in the query string.
				url +=	DeviceId.getDeiviceId(SettingsActivity.this);
				Intent intent = new Intent(
						SettingsActivity.this,
						NeoWebBrowser.class);

				intent.setAction(Intent.ACTION_VIEW);
				intent.setData(Uri
						.parse(url));
				// Request code 1000 identifies the browser's result, but no result handling
				// appears in this class.
				startActivityForResult(intent,
						1000);
				
				return true;
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Registering here and unregistering in onPause means changes are only heard while the
		// screen is visible, and the listener is not left attached afterwards.
		getPreferenceScreen().getSharedPreferences()
				.registerOnSharedPreferenceChangeListener(this);
	}

	@Override
	protected void onPause() {
		super.onPause();

		getPreferenceScreen().getSharedPreferences()
				.unregisterOnSharedPreferenceChangeListener(this);
	}

	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		// Returning false from a change listener rejects the new value.
		return false;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {

		return false;
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
			String key) {

		// Only the new-article push key is handled, and only turning it off has an effect; the
		// default of false treats a missing value as off.
		if (key.compareTo(getResources().getString(R.string.keyPushNewArticle)) == 0) {
			boolean pushOn = sharedPreferences.getBoolean(key, false);
			if (pushOn == false){
				AppNotification.clearNewItemNoti(getApplicationContext());
			}
		}
	}
}
