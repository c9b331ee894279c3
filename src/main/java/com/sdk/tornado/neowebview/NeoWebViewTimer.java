package com.sdk.tornado.neowebview;

import android.webkit.WebView;

import java.util.HashMap;
import java.util.Map;

/*
 * 웹뷰 Timer관리자
 * - WebView
 */
public class NeoWebViewTimer {
    public static Map<Integer, WebView> mWebViewList = new HashMap<Integer, WebView>();

    public static int mRunCount = 0;
    public static int mWebViewCount = 0;
    public static boolean mIsResumed = false;

    public static Integer getKey(WebView webview) {
        return webview.hashCode();
    }

    // returns 1 when newly registered, 0 when already registered
    public static int add(WebView webview) {
        Integer key = getKey(webview);

        if (mWebViewList.containsKey(key) == true) {
            return 0;
        } else {
            mWebViewList.put(key, webview);
        }
        return 1;
    }

    public static int remove(WebView webview) {
        mWebViewList.remove(getKey(webview));
        return 0;
    }

    // returns 1 and increments RunCount when registered, -1 otherwise;
    // timers are resumed only once
    public static int resume(WebView webview) {
        // 1.add 상태인가 확인
        Integer key = getKey(webview);

        if (mWebViewList.containsKey(key) == false) {
            return -1;
        }

        if (mIsResumed == false) {
            webview.resumeTimers();
            mIsResumed = true;
        }
        mRunCount++;

        return 1;
    }

    // returns 0 when registered, -1 otherwise
    public static int pause(WebView webview) {
        // 1.add 상태인가 확인
        Integer key = getKey(webview);

        if (mWebViewList.containsKey(key) == false) {
            return -1;
        }
        return 0;
    }

    public static void finish() {


    }
}
