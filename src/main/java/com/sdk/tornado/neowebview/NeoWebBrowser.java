/*
 * Activity that shows one NeoWebView filling the window and loads the URL passed as the launching
 * intent's data. It also exposes a WebAppInterface to page JavaScript so the page can close this
 * activity. The URL is held in a field and loaded on the first resume, then cleared. WebView
 * timers are resumed and paused with the activity.
 */
package com.sdk.tornado.neowebview;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.webkit.CookieSyncManager;

public class NeoWebBrowser extends Activity {
    public static final int REQCODE_FULLSCREEN = 1234;
    String url = "";
    NeoWebView neoWebView = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();
        // Window features must be requested before setContentView, which is why this comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        super.onCreate(savedInstanceState);

        CookieSyncManager.createInstance(this);

        neoWebView = new NeoWebView(this);

        WebAppInterface webApp = new WebAppInterface();
        webApp.mActivity = this;
        neoWebView.addJavascriptInterface(webApp, WebAppInterface.NAME);
        setContentView(neoWebView);

        // Expects the launching intent to carry a data URI, since getData() returns null
        // otherwise.
        url = intent.getData().toString();
    }

    protected void onResume() {
        super.onResume();

        // Load only once; clearing url stops later resumes from reloading the page.
        if (url.length() > 0) {
            neoWebView.loadUrl(url);
            url = "";
        }
        neoWebView.resumeTimers();
    }

    @Override
    protected void onPause() {
        neoWebView.pauseTimers();
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    protected void onDestroy() {
        // Reports REQCODE_FULLSCREEN as the result code to a caller that used
        // startActivityForResult.
        setResult(REQCODE_FULLSCREEN);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        setResult(REQCODE_FULLSCREEN);
        finish();
    }
}
