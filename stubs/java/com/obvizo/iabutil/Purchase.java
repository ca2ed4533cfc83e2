package com.obvizo.iabutil;

/**
 * Stand-in for the billing service's record of one purchase. Purchase state 0 means purchased.
 */
public class Purchase {
    String mSku;
    int mPurchaseState;
    String mDeveloperPayload;

    public Purchase(String sku, int purchaseState, String developerPayload) {
        mSku = sku;
        mPurchaseState = purchaseState;
        mDeveloperPayload = developerPayload;
    }

    public String getSku() { return mSku; }
    public int getPurchaseState() { return mPurchaseState; }
    public String getDeveloperPayload() { return mDeveloperPayload; }
}
