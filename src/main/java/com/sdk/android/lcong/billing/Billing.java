/*
 * Reports whether the purchase database holds a subscription in the PURCHASED state, opening and
 * closing a fresh database instance on each call.
 */
package com.sdk.android.lcong.billing;

import com.sdk.android.lcong.CongApplication;

public class Billing {

    // Check if user has a valid license
    public static boolean hasLicense() {
        PurchaseDatabase pdb = new PurchaseDatabase(CongApplication.getAppContext());
        boolean licensed = pdb.hasValidSubscription() == Consts.PurchaseState.PURCHASED;
        pdb.close();

        return licensed;
    }

}
