package com.sdk.android.lcong.billing;

public class Consts {

    // Ordinals follow Play's purchaseState codes (0 = purchased); CANCELED also stands for nothing bought.
    public enum PurchaseState {
        PURCHASED, CANCELED, REFUNDED
    }

}
