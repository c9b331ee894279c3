package com.sdk.android.lcong.home.coverpage;

import android.content.Context;

import com.nhn.android.deview.core.listview.PageView;

/**
 * Here String is a type parameter, hiding java.lang.String in this class.
 */
public class CoverPage<String> extends PageView {

	public CoverPage(Context context) {
		super(context);
	}
	@Override
	public void onCreate() {
		super.onCreate();
	}
}
