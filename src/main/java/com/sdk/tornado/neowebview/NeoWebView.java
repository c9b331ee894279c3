package com.sdk.tornado.neowebview;

import android.content.Context;
import android.webkit.WebView;

/**
 * JavaScript is on, so pages can call the bridge; links load in this view unless a caller sets
 * another client.
 */
public class NeoWebView extends WebView {
    public NeoWebView(Context context) {
        super(context);
        getSettings().setJavaScriptEnabled(true);
        setWebViewClient(new NeoWebViewClient());
    }
}
