/*
 * Callback that decides, per URL, whether the listener handles a navigation instead of the
 * WebView.
 */
package com.sdk.tornado.neowebview;

import android.webkit.WebView;

public interface OnPageLoadingListener {
    public boolean shouldOverrideUrlLoading(WebView view, String url);
}
