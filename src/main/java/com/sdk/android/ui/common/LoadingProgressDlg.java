package com.sdk.android.ui.common;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Indeterminate progress dialog that may be cancelled from any thread.
 */
public class LoadingProgressDlg {

	private volatile ProgressDialog mDialog = null;

	public void show(Context context, String message) {
		mDialog = ProgressDialog.show(context, "", message, true, true);
	}

	/**
	 * Posted to the main looper, since list results arrive on worker threads.
	 */
	public void cancel() {
		final ProgressDialog dialog = mDialog;
		if (dialog == null) return;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				dialog.cancel();
			}
		});
	}
}
