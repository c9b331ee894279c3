/*
 * Stand-in for the Google Play in-app billing v3 helper (the Play billing service is not available).
 * Setup succeeds and answers at once; the inventory holds no purchase and a purchase flow answers
 * that nothing was bought. Only a test's own call to addTestPurchase puts a purchase into it.
 */
package com.sdk.android.lcong.billing.v3;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

public class IabHelper {
    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    public static final int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;

    static final List<Purchase> sTestPurchases = new ArrayList<Purchase>();

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inv);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase info);
    }

    // For tests only: the purchase is owned from now on and a purchase flow for its sku succeeds.
    public static void addTestPurchase(Purchase purchase) {
        sTestPurchases.add(purchase);
    }

    // For tests only.
    public static void clearTestPurchases() {
        sTestPurchases.clear();
    }

    public IabHelper(Context ctx, String base64PublicKey) {
    }

    public void startSetup(OnIabSetupFinishedListener listener) {
        listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Setup successful."));
    }

    public void queryInventoryAsync(QueryInventoryFinishedListener listener) {
        Inventory inv = new Inventory();
        for (Purchase p : sTestPurchases) {
            inv.mPurchaseMap.put(p.getSku(), p);
        }
        listener.onQueryInventoryFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful."), inv);
    }

    public void launchPurchaseFlow(Activity act, String sku, int requestCode,
            OnIabPurchaseFinishedListener listener, String extraData) {
        for (Purchase p : sTestPurchases) {
            if (p.getSku().equals(sku)) {
                listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Success"), p);
                return;
            }
        }
        listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_USER_CANCELED, "Nothing was bought"), null);
    }

    public void launchSubscriptionPurchaseFlow(Activity act, String sku, int requestCode,
            OnIabPurchaseFinishedListener listener, String extraData) {
        launchPurchaseFlow(act, sku, requestCode, listener, extraData);
    }

    // The stand-in starts no billing activity, so no activity result is its own.
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public void dispose() {
    }
}
