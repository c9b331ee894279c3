/*
 * Stand-in for a Google Play in-app billing purchase (Play billing v3 helper).
 * Only tests create one, for IabHelper.addTestPurchase.
 */
package com.sdk.android.lcong.billing.v3;

public class Purchase {
    String mOrderId;
    String mSku;
    long mPurchaseTime;
    int mPurchaseState;

    public Purchase(String orderId, String sku, long purchaseTime, int purchaseState) {
        mOrderId = orderId;
        mSku = sku;
        mPurchaseTime = purchaseTime;
        mPurchaseState = purchaseState;
    }

    public String getOrderId() {
        return mOrderId;
    }

    public String getSku() {
        return mSku;
    }

    public long getPurchaseTime() {
        return mPurchaseTime;
    }

    // 0 = purchased, 1 = canceled, 2 = refunded
    public int getPurchaseState() {
        return mPurchaseState;
    }

    @Override
    public String toString() {
        return "Purchase: " + mSku + " " + mOrderId;
    }
}
