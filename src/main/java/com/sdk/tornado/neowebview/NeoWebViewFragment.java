/*
 * Fragment counterpart of NeoWebBrowser. It builds a NeoWebView with the WebAppInterface bridge in
 * onCreate and returns that same view from onCreateView. Callers set the public url field before
 * the fragment resumes; it is loaded once on resume, then cleared. WebView timers follow the
 * fragment's resume and pause.
 */
package com.sdk.tornado.neowebview;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieSyncManager;

public class NeoWebViewFragment extends Fragment {
    public static int REQCODE_FULLSCREEN = 1234;
    public String url = "";
    NeoWebView neoWebView = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        CookieSyncManager.createInstance(getActivity());

        neoWebView = new NeoWebView(getActivity());
        WebAppInterface webApp = new WebAppInterface();
        // The bridge's closeBrowser finishes the hosting activity, not just this fragment.
        webApp.mActivity = getActivity();
        neoWebView.addJavascriptInterface(webApp, WebAppInterface.NAME);
    }

    public void onResume() {
        super.onResume();

        if (url.length() > 0) {
            neoWebView.loadUrl(url);
            url = "";
        }
        neoWebView.resumeTimers();
    }

    @Override
    public void onPause() {
        neoWebView.pauseTimers();
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    public void onDestroy() {
        super.onDestroy();
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Returns the view built in onCreate rather than inflating one.
        return neoWebView;
    }

}
