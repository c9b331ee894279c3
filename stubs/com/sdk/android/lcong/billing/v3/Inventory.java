/*
 * Stand-in for the Google Play in-app billing inventory (Play billing v3 helper): the purchases owned.
 */
package com.sdk.android.lcong.billing.v3;

import java.util.HashMap;
import java.util.Map;

public class Inventory {
    Map<String, Purchase> mPurchaseMap = new HashMap<String, Purchase>();

    Inventory() {
    }

    // null when the sku is not owned
    public Purchase getPurchase(String sku) {
        return mPurchaseMap.get(sku);
    }
}
