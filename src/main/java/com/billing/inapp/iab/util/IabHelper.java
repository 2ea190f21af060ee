package com.billing.inapp.iab.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.android.vending.billing.BillingStore;

/**
 * Talks to the app store's billing service: setup, the owned items and the purchase flow.
 */
public class IabHelper {
    /**
     * Middle part of the key that CryptoDialog uses. The first commit does not hold it, so it stays
     * empty and every hidden string fails to decrypt.
     */
    public static final byte[] keyMiddle = {};

    private final String publicKey;
    private BillingStore store;
    private boolean debug;
    private int purchaseRequestCode = -1;
    private PurchaseFinishedListener purchaseListener;

    public IabHelper(Context context, String base64PublicKey) {
        publicKey = base64PublicKey;
    }

    public void enableDebugLogging(boolean enable) {
        debug = enable;
    }

    public void startSetup(SetupFinishedListener listener) {
        store = BillingStore.connect();
        int response = store.isBillingSupported(publicKey);
        log("Setup response " + response);
        listener.onSetupFinished(new BillingResult(response,
                response == 0 ? "Setup successful." : "Billing is not available."));
    }

    public void queryInventoryAsync(QueryInventoryListener listener) {
        Inventory inventory = new Inventory();
        for (String[] owned : store.getPurchases()) {
            inventory.addPurchase(new Purchase(owned[0], owned[1]));
        }
        listener.onQueryInventoryFinished(new BillingResult(0, "Inventory refresh successful."), inventory);
    }

    /** The store answers in onActivityResult under requestCode, which handleActivityResult takes. */
    public void launchPurchaseFlow(Activity activity, String sku, int requestCode,
                                   PurchaseFinishedListener listener, String payload) {
        purchaseRequestCode = requestCode;
        purchaseListener = listener;
        activity.startActivityForResult(store.getBuyIntent(activity, sku, payload), requestCode);
    }

    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != purchaseRequestCode || purchaseListener == null) {
            return false;
        }
        purchaseRequestCode = -1;
        String[] bought = store.readPurchase(resultCode, data);
        if (bought == null) {
            purchaseListener.onPurchaseFinished(new BillingResult(1, "Purchase not completed."), null);
        } else {
            purchaseListener.onPurchaseFinished(new BillingResult(0, "Success"), new Purchase(bought[0], bought[1]));
        }
        return true;
    }

    public void dispose() {
        store = null;
        purchaseListener = null;
    }

    private void log(String message) {
        if (debug) {
            Log.d("IabHelper", message);
        }
    }
}
