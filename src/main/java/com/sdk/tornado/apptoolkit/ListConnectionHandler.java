/*
 * Callback for ListConnection results: success, failure, or a raw HTTP status.
 */
package com.sdk.tornado.apptoolkit;

public interface ListConnectionHandler {
	public static final int RESULT_SUCCESS = 200;
	public static final int RESULT_FAILURE = 400;

	public void onResult(int code, ListConnection connection);

	public void onProgress(int code, Object userdata);
}
