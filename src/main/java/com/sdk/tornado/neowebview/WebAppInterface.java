package com.sdk.tornado.neowebview;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

/*
 * WebView Javascipt Interface 구현체
 */
public class WebAppInterface {
    public final static String NAME = "cong";
    public final static String ACTION_NOTIFY_COUPON = "com.android.vending.billing.REGISTERED_COUPON";

    public int mRequestCode = 0;
    public Activity mActivity = null;

    public void closeBrowser(String data) {
        if (mActivity != null) {
            mActivity.finish();
        }
    }

    public void closeBrowser() {
        if (mActivity != null) {
            mActivity.finishActivity(mRequestCode);
        }
    }

    public void onCoupon(String couponId, String npayCoupon, String nonce) {
        Log.d("", "onCoupon()");

        Intent intent = new Intent();
        intent.setAction(ACTION_NOTIFY_COUPON);
        intent.putExtra("couponId", couponId);
        LocalBroadcastManager.getInstance(mActivity).sendBroadcast(intent);

    }

    public boolean isInstalled(String data) {
        return false;
    }

}
