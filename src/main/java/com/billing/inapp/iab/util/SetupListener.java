package com.billing.inapp.iab.util;

import android.util.Log;

class SetupListener implements SetupFinishedListener {
    final BillingManager manager;

    SetupListener(BillingManager _manager) {
        super();
        this.manager = _manager;
    }

    @Override
    public void onSetupFinished(BillingResult result) {
        Log.d("BarcodeMasterBilling", "Setup finished.");

        if (!result.isSuccess()) {
            // Oh noes, there was a problem.
            Log.d("BarcodeMasterBilling", "Problem setting up in-app billing: " + result);
            return;
        }

        // Have we been disposed of in the meantime? If so, quit.
        if (this.manager.helper == null) return;

        // IAB is fully set up. Now, let's get an inventory of stuff we own.
        Log.d("BarcodeMasterBilling", "Setup successful. Querying inventory.");
        this.manager.helper.queryInventoryAsync(this.manager.inventoryListener);
    }
}
