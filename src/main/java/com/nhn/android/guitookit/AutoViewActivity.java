package com.nhn.android.guitookit;

import android.app.Activity;
import android.view.ViewGroup;

/**
 * Activity whose @DefineView fields are filled on every setContentView(int).
 */
public class AutoViewActivity extends Activity {

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		AutoFrameLayout.mappingViews(this, (ViewGroup) getWindow().getDecorView(), this);
	}
}
