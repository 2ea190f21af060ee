/*
 * Stand-in for the app store's billing service (a store is not rebuilt here). It answers unpaid:
 * billing is supported, the user owns nothing, and a purchase never completes.
 */
package com.android.vending.billing;

import android.content.Context;
import android.content.Intent;

import java.util.Collections;
import java.util.List;

public class BillingStore {
    public static BillingStore connect() {
        return new BillingStore();
    }

    public int isBillingSupported(String publicKey) {
        return 0;
    }

    /** Owned items as {sku, signature}. */
    public List<String[]> getPurchases() {
        return Collections.emptyList();
    }

    /** The store's purchase screen for sku. */
    public Intent getBuyIntent(Context context, String sku, String payload) {
        return new Intent("com.android.vending.billing.PURCHASE").putExtra("sku", sku)
                .putExtra("payload", payload);
    }

    /** The bought item as {sku, signature}, or null when nothing was paid. */
    public String[] readPurchase(int resultCode, Intent data) {
        return null;
    }
}
