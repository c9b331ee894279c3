/*
 * Tracks whether the user owns the monthly subscription or the item for the current calendar
 * month, through an IabHelper in-app billing session. start creates the helper and, once setup
 * succeeds, queries the inventory. The inventory and purchase callbacks set mHasPasscode and show
 * toasts through the stored context. The purchase request methods use the helper made by start, so
 * start must run first. finish disposes the helper and clears the field, which the callbacks check
 * so that late results are dropped.
 */
package com.sdk.android.lcong.billing;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.sdk.android.lcong.KeyUtil;
import com.sdk.android.lcong.billing.v3.IabHelper;
import com.sdk.android.lcong.billing.v3.IabResult;
import com.sdk.android.lcong.billing.v3.Inventory;
import com.sdk.android.lcong.billing.v3.Purchase;

import java.text.SimpleDateFormat;
import java.util.Date;

public class IabLicMgr {
    private static final String TAG = "LMG";

    static String mSku = "cong_subscription_monthly";

    /**
     * Only ever set to true, by either callback, and nothing here resets it, so one owned or
     * bought item keeps it true for this instance.
     */
    boolean mHasPasscode = false;

    IabHelper mIabHelper;

    Context mContext;

    Inventory mIabInventory;

    /**
     * Appends the yyyyMM form of the current local time to cong_month_, so each calendar month
     * maps to its own sku and a previous month's purchase no longer matches.
     */
    public static String getMontItemName() {
        SimpleDateFormat sdfDate = new SimpleDateFormat("yyyyMM");
        Date now = new Date();
        String itemName = "cong_month_" + sdfDate.format(now);
        return itemName;
    }

    public static String getSubItemSku() {
        return mSku;
    }

    public boolean hasPasscode() {
        return mHasPasscode;
    }

    public IabHelper getIabHelper() {
        return mIabHelper;
    }

    /**
     * Returns true at once; setup and the inventory query finish later on callbacks, so
     * hasPasscode reads false until the query has completed.
     */
    public boolean start(final Context context) {
        mContext = context;
        mIabHelper = new IabHelper(context, Security.getPS());
        mIabHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            @Override
            public void onIabSetupFinished(IabResult result) {
                if (!result.isSuccess()) {
                    // Oh no, there was a problem.
                    return;
                }
                // Have we been disposed of in the meantime? If so, quit.
                if (mIabHelper == null) {
                    return;
                }

                // The inventory is queried only after setup has succeeded, and the result goes to
                // mGotInventoryListener.
                mIabHelper.queryInventoryAsync(mGotInventoryListener);

            }
        });

        return true;
    }

    // Listener that's called when we finish querying the items and
    // subscriptions we
    // own
    IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
        @Override
        public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
            // Have we been disposed of in the meantime? If so, quit.
            if (mIabHelper == null || result.isFailure())
                return;

            Purchase sub = inventory.getPurchase(getSubItemSku());
            // Purchase state 0 counts as owned; the subscription and the current month's item are
            // checked separately, and either one sets the flag.
            if (null != sub && sub.getPurchaseState() == 0) {
                mHasPasscode = true;
                KeyUtil.getHashKey(sub.getSku(), sub.getPurchaseTime());
            }

            Purchase m = inventory.getPurchase(getMontItemName());
            if (null != m && m.getPurchaseState() == 0) {
                mHasPasscode = true;
                KeyUtil.getHashKey(m.getSku(), m.getPurchaseTime());
            }

            // The toast is shown only when at least one of the two checks above matched.
            if (mHasPasscode) {
                Toast.makeText(mContext, "Has valid license...!", Toast.LENGTH_LONG).show();
            }
        }
    };

    // Callback for when a purchase is finished
    IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
        @Override
        public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
            Log.e(TAG, "Purchase finished: " + result + ", purchase: " + purchase);

            // if we were disposed of in the meantime, quit.
            if (mIabHelper == null)
                return;

            if (result.isFailure()) {
                complain("Error purchasing: " + result);
                return;
            }

            Log.d(TAG, "Purchase successful.");
            // The flag is set before the sku is checked, so any successful purchase unlocks
            // access, even one that matches neither branch below.
            mHasPasscode = true;

            if (purchase.getSku().equals(getSubItemSku())) {
                // bought the subscription
                Log.d(TAG, "Purchase is premium upgrade. Congratulating user.");
                alert("Thank you for upgrading to premium!");
            } else if (purchase.getSku().equals(getMontItemName())) {
                // bought the item for the current month
                Log.d(TAG, "Infinite gas subscription purchased.");
                alert("Thank you for subscribing to infinite gas!");
            }
        }
    };

    /**
     * Nulling the field after dispose is what the callbacks' null checks rely on; a second call
     * does nothing because the field is already null.
     */
    public void finish() {
        if (mIabHelper != null) {
            mIabHelper.dispose();
            mIabHelper = null;
        }
    }

    String getExtraData() {
        return "";
    }

    /**
     * Both request methods dereference mIabHelper, so start must have run and finish must not have
     * run yet; the result reaches mPurchaseFinishedListener.
     */
    public boolean requestFullSubscription(final Activity activity) {
        mIabHelper.launchSubscriptionPurchaseFlow(activity, getSubItemSku(),
                RC_REQUEST, mPurchaseFinishedListener, getExtraData());
        return true;
    }

    /**
     * Buys the current month's item as a one-time product through launchPurchaseFlow, rather than
     * through the subscription flow.
     */
    public boolean requestMonthItem(final Activity activity) {
        mIabHelper.launchPurchaseFlow(activity, getMontItemName(), RC_REQUEST, mPurchaseFinishedListener,
                getExtraData());
        return true;
    }

    void complain(String message) {
        Log.e(TAG, "**** TrivialDrive Error: " + message);
        alert("Error: " + message);
    }

    void alert(String message) {
        Toast.makeText(mContext, message, Toast.LENGTH_LONG).show();
    }

    /**
     * This request code is passed to both purchase flows so the purchase result can be matched
     * back to them.
     */
    static final int RC_REQUEST = 10001;

}
