package com.cylatra.extern.async.http;

/**
 * Called once the status and headers are in; the body is not read.
 */
public interface HttpConnectCallback {
    public void onConnectCompleted(Exception ex, AsyncHttpResponse response);
}
