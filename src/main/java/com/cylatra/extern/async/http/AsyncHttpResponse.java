package com.cylatra.extern.async.http;

import java.util.List;
import java.util.Map;

public class AsyncHttpResponse {
    final int mCode;
    final Map<String, List<String>> mHeaders;

    AsyncHttpResponse(int code, Map<String, List<String>> headers) {
        mCode = code;
        mHeaders = headers;
    }

    public int code() {
        return mCode;
    }

    public Map<String, List<String>> headers() {
        return mHeaders;
    }
}
