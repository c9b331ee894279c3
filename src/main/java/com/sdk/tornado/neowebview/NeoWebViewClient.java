package com.sdk.tornado.neowebview;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * A link goes to mPageLoadingListener when one is set; otherwise it loads in the same view.
 */
public class NeoWebViewClient extends WebViewClient {
    public OnPageLoadingListener mPageLoadingListener = null;

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (mPageLoadingListener != null) {
            return mPageLoadingListener.shouldOverrideUrlLoading(view, url);
        }
        return false;
    }
}
