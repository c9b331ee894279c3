/*
 * Generic page view that adds nothing to PageView: its constructor and onCreate only call the
 * superclass.
 */
package com.sdk.android.lcong.home.coverpage;

import android.content.Context;

import com.nhn.android.deview.core.listview.PageView;

public class CoverPage<T> extends PageView {

	public CoverPage(Context context) {
		super(context);
	}
	@Override
	public void onCreate() {
		super.onCreate();
	}
}
