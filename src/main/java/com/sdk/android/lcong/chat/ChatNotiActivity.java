/*
 * Lets this activity appear over the lock screen, dismiss the keyguard and wake the screen,
 * through window flags set at creation.
 */
package com.sdk.android.lcong.chat;

import android.app.Activity;
import android.os.Bundle;
import android.view.WindowManager;

public class ChatNotiActivity extends Activity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED|
				WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD|
				WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
	}
}
