package com.sdk.android.system;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;

/**
 * Writes the trace of an uncaught exception to the log and to crash.txt in the files dir, then
 * passes the exception to the handler that was the default when init ran.
 */
public class ErrorReporter implements Thread.UncaughtExceptionHandler {
	Context mContext = null;
	Thread.UncaughtExceptionHandler mPreviousHandler = null;

	public void init(Context context) {
		mContext = context;
		mPreviousHandler = Thread.getDefaultUncaughtExceptionHandler();
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		Log.e("ErrorReporter", "Uncaught exception in " + thread.getName(), ex);
		try {
			PrintWriter writer = new PrintWriter(new FileWriter(new File(mContext.getFilesDir(), "crash.txt")));
			ex.printStackTrace(writer);
			writer.close();
		} catch (Exception e) {
			Log.e("ErrorReporter", "Trace not saved", e);
		}
		if (mPreviousHandler != null) {
			mPreviousHandler.uncaughtException(thread, ex);
		}
	}
}
