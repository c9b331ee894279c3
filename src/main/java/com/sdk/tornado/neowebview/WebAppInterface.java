/*
 * Object exposed to page JavaScript under the name in NAME. Its annotated methods let a page close
 * the hosting activity, report a coupon as a local broadcast, and ask whether an app is installed,
 * which always answers false.
 */
package com.sdk.tornado.neowebview;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.webkit.JavascriptInterface;

/*
 * WebView Javascipt Interface 구현체
 */
public class WebAppInterface {
    public final static String NAME = "cong";
    public final static String ACTION_NOTIFY_COUPON = "com.android.vending.billing.REGISTERED_COUPON";

    public int mRequestCode = 0;
    public Activity mActivity = null;

    @JavascriptInterface
    public void closeBrowser(String data) {
        if (mActivity != null) {
            mActivity.finish();
        }
    }

    @JavascriptInterface
    public void closeBrowser() {
        if (mActivity != null) {
            mActivity.finish();
        }
    }

    @JavascriptInterface
    public void onCoupon(String couponId, String npayCoupon, String nonce) {
        Log.d("", "onCoupon()");

        Intent intent = new Intent();
        intent.setAction(ACTION_NOTIFY_COUPON);
        intent.putExtra("couponId", couponId);
        // Only couponId is put in the intent; npayCoupon and nonce are not sent. Receivers must
        // register with LocalBroadcastManager for ACTION_NOTIFY_COUPON, and mActivity must be set
        // first.
        LocalBroadcastManager.getInstance(mActivity).sendBroadcast(intent);

    }

    @JavascriptInterface
    public boolean isInstalled(String data) {
        return false;
    }

}
