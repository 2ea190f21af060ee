package com.billing.inapp.iab.util;

public interface QueryInventoryListener {
    void onQueryInventoryFinished(BillingResult result, Inventory inventory);
}
