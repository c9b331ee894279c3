/*
 * Base for the study states and their context: holds the Android context, the successor state and
 * the owning study context, with no-op defaults.
 */
package com.sdk.android.ui.speaking;

import android.content.Context;

public class StudyState {
	public Context context;
	public StudyState nextState = null;
	public StudyContext studyContext = null;
	public String mSourcePath = null;
	
	public StudyState(Context ctx) {
		context = ctx;
	}
	
	public boolean start() { return false;}
	public void stop() {}
	public void handle(StudyEvent event) {}
	public void finish() {}
}
