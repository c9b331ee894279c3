/*
 * Maps a billing Purchase to a database row: the order id as key, the sku, the purchase time, an
 * expiry computed from that time, and a fixed state.
 */
package com.sdk.android.lcong.billing.db;

import com.sdk.android.lcong.billing.Consts;
import com.sdk.android.lcong.billing.v3.Purchase;

public class IabItem {

    public String _id;

    public String productId;

    public long purchaseTime;
    
    public long expireTime;

    public String developerPayload;

    public int state;


    public IabItem(Purchase item) {
        _id = item.getOrderId();
        productId = item.getSku();
        purchaseTime = item.getPurchaseTime();
        // expiry offsets in milliseconds from the purchase time
        if(_id.equals("subs")){
        	expireTime = purchaseTime + 814434304L;
        }else {
        	expireTime = purchaseTime + -1616567296L;
		}
        // The state is stored as the enum ordinal, so reordering the PurchaseState constants would
        // change the meaning of rows already saved.
        state = Consts.PurchaseState.PURCHASED.ordinal();
    }

}
