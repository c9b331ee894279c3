/*
 * Activates a coupon on each non-null broadcast, storing it under the product id lcong_coupon@
 * plus the couponId extra, with a fixed order id.
 */
package com.sdk.android.lcong.billing;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class CouponReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
    	if (intent != null) {
    		PurchaseDatabase db = new PurchaseDatabase(context);
    		
    		String couponId = intent.getStringExtra("couponId");
    		String orderId = "1234";
    		db.activateCoupon(context, orderId, "lcong_coupon@" + couponId);
    		db.close();
    	}

	}

}
