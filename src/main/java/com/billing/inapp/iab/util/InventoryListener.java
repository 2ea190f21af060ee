/*
 * Receives the result of the inventory query that SetupListener starts. It decides whether the
 * premium upgrade is owned, syncs the local preference flag with that answer, and reports it to
 * the PremiumListener.
 */
package com.billing.inapp.iab.util;

import android.util.Log;

class InventoryListener implements QueryInventoryListener {
    final BillingManager manager;

    InventoryListener(BillingManager _manager) {
        super();
        this.manager = _manager;
    }

    @Override
    public void onQueryInventoryFinished(BillingResult result, Inventory inventory) {
        Log.d("BarcodeMasterBilling", "Query inventory finished.");

        // Have we been disposed of in the meantime? If so, quit.
        if (this.manager.helper == null) return;

        // Is it a failure?
        if (result.isFailure()) {
            Log.d("BarcodeMasterBilling", "Failed to query inventory: " + result);
            return;
        }

        Log.d("BarcodeMasterBilling", "Query inventory was successful.");

        // Do we have the premium upgrade?
        Purchase premiumPurchase = inventory.getPurchase("barcode_master_pro");
        // Both an owned purchase and a passing verifyPurchase are needed. For example, a purchase
        // that is present but whose signature does not decrypt to the constant counts as not
        // premium and clears the flag.
        boolean mIsPremium = (premiumPurchase != null && this.manager.verifyPurchase(premiumPurchase));
        Log.d("BarcodeMasterBilling", "User is " + (mIsPremium ? "PREMIUM" : "NOT PREMIUM"));

        // Makes isLocalPremium agree with the last successful query. A failed query has already
        // returned above and leaves the stored flag unchanged.
        if (mIsPremium) {
            this.manager.saveLocal();
        } else {
            this.manager.clearLocal();
        }

        if (manager.listener != null) {
            manager.listener.onPremiumQueried(mIsPremium);
        }

        Log.d("BarcodeMasterBilling", "Initial inventory query finished; enabling main UI.");
    }
}
