/*
 * Handles the end of the purchase flow that launchPurchase starts. It stops if the manager was
 * disposed, the result failed, or verifyPurchase rejects the purchase. For the premium SKU only,
 * it notifies the listener, shows a success alert and stores the local flag.
 */
package com.billing.inapp.iab.util;

import android.util.Log;

import com.gn.barcodemaster.R;

class PurchaseListener implements PurchaseFinishedListener {
    final BillingManager manager;

    PurchaseListener(BillingManager manager) {
        this.manager = manager;
    }

    @Override
    public void onPurchaseFinished(BillingResult result, Purchase purchase) {
        Log.d("BarcodeMasterBilling", "Purchase finished: " + result + ", purchase: " + purchase);

        // if we were disposed of in the meantime, quit.
        if (manager.helper == null) return;

        if (result.isFailure()) {
            Log.d("BarcodeMasterBilling", "Error purchasing: " + result);
            return;
        }

        if (!manager.verifyPurchase(purchase)) {
            Log.d("BarcodeMasterBilling", "Error purchasing. Authenticity verification failed.");
            return;
        }

        Log.d("BarcodeMasterBilling", "Purchase successful.");

        // Other SKUs that pass verification are logged as successful but trigger no further
        // action.
        if (purchase.getSku().equals("barcode_master_pro")) {
            // bought the premium upgrade!
            if (manager.listener != null) {
                // The listener is called before saveLocal runs, so an isLocalPremium call made
                // inside onPremiumPurchased still returns the old state.
                manager.listener.onPremiumPurchased(true);
            }

            Log.d("BarcodeMasterBilling", "Purchase is premium upgrade. Congratulating user.");
            manager.showAlert(manager.context.getString(R.string.dialog_update_success));
            manager.saveLocal();
        }
    }
}
