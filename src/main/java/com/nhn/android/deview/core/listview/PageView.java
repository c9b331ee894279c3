package com.nhn.android.deview.core.listview;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * A page whose constructor runs onCreate, where subclasses build their content.
 */
public class PageView extends FrameLayout {

	public PageView(Context context) {
		super(context);
		onCreate();
	}

	public void onCreate() {
	}
}
