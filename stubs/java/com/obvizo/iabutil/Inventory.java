package com.obvizo.iabutil;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the billing service's inventory: the purchases owned, by SKU.
 */
public class Inventory {
    Map<String, Purchase> mPurchaseMap = new HashMap<>();

    /** Returns null when the SKU is not owned. */
    public Purchase getPurchase(String sku) { return mPurchaseMap.get(sku); }
}
