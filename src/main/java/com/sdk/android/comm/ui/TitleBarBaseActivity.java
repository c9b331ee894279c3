/*
 * Activity base that removes the window title and installs a shared layout. It exposes the
 * layout's title text view and body container for subclasses to fill.
 */
package com.sdk.android.comm.ui;

import android.os.Bundle;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.sdk.android.lcong.R;

public class TitleBarBaseActivity extends BaseActivity
{
	protected ViewGroup mMainView = null;
	protected TextView mTitleTextView = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		// 타이틀바를 제거한다.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The feature request has to come before any content is set, so it runs ahead of
		// super.onCreate and setContentView.
		super.onCreate(savedInstanceState);	
		setContentView(R.layout.titlebar_base_layout);
		mTitleTextView = (TextView) findViewById(R.id.title);
		mMainView = (ViewGroup) findViewById(R.id.bodyView);
		
	}
}
