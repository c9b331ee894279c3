package com.nhn.android.deview.core.lifecycle;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * The constructor runs onCreate at once, so a subclass's views exist as soon as it is built.
 * onCreate runs before subclass field initialisers.
 */
public class CycleBaseLayout extends FrameLayout {

	public CycleBaseLayout(Context context) {
		super(context);
		onCreate();
	}

	public void onCreate() {
	}
}
