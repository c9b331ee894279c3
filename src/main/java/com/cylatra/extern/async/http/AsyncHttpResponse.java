package com.cylatra.extern.async.http;

/**
 * The reply a callback gets with its result: the HTTP status code.
 */
public class AsyncHttpResponse {
    final int mCode;

    AsyncHttpResponse(int code) {
        mCode = code;
    }
}
