/*
 * WebChromeClient that copies page console messages to Logcat under the tag NeoWebView and handles
 * HTML5 full-screen custom views. When the page shows a custom view, it wraps that view in a black
 * NeoVideoWindow and adds it on top of the hosting activity's decor view. Hiding removes that
 * window and notifies the WebView through the saved callback. The three fields carry state from
 * show to hide, so a hide only acts after a show that got past the FrameLayout check.
 */
package com.sdk.tornado.neowebview;

import android.app.Activity;
import android.graphics.Color;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;

public class NeoWebChromeClient extends WebChromeClient {
    NeoVideoWindow mNeoVideoWindow = null;
    CustomViewCallback mCustomViewCallback = null;
    ViewGroup mVideoWindowContainer = null;

    public void setVideoWindowContainer(View view) {
        mVideoWindowContainer = (ViewGroup) view;
    }

    @Override
    public void onConsoleMessage(String message, int lineNumber, String sourceID) {
        Log.d("NeoWebView", message);
        super.onConsoleMessage(message, lineNumber, sourceID);
    }

    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        Log.d("NeoWebView", consoleMessage.message());
        return super.onConsoleMessage(consoleMessage);
    }

    @Override
    public boolean onCreateWindow(WebView view, boolean dialog, boolean userGesture, Message resultMsg) {
        return super.onCreateWindow(view, dialog, userGesture, resultMsg);
    }

    @Override
    public void onCloseWindow(WebView window) {
        super.onCloseWindow(window);
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        super.onShowCustomView(view, callback);

        // Only FrameLayout custom views are wrapped; for any other view nothing is added or saved,
        // and a later hide does nothing.
        if (!(view instanceof FrameLayout)) {
            return;
        }

        // The view's context must be an Activity. Adding to the decor view covers the whole
        // window, and this replaces any container set through setVideoWindowContainer.
        mVideoWindowContainer = (FrameLayout) ((Activity) view.getContext()).getWindow().getDecorView();
        // Wrap the custom view in a full-screen video window.
        mNeoVideoWindow = new NeoVideoWindow(view.getContext());
        mNeoVideoWindow.setBackgroundColor(Color.BLACK);
        mNeoVideoWindow.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mVideoWindowContainer.addView(mNeoVideoWindow, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Save the callback interface.
        mCustomViewCallback = callback;
    }

    @Override
    public void onHideCustomView() {
        super.onHideCustomView();

        if (mNeoVideoWindow != null) {
            // Tells the WebView that the custom view has been dismissed.
            mCustomViewCallback.onCustomViewHidden();
            mVideoWindowContainer.removeView(mNeoVideoWindow);
            // Cleared so that a repeated hide call does nothing.
            mNeoVideoWindow = null;
        }
    }
}
