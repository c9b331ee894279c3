/*
 * Receives HttpSession outcomes: onResult gets 200 with the response, or 400 with null.
 */
package com.sdk.tornado.network;

public interface HttpSessionHandler {
	public void onProgress(int code, Object data);
	public void onResult(int code, Object data);
}
