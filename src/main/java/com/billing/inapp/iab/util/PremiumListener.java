/*
 * Lets callers hear both queried ownership and completed premium purchases.
 */
package com.billing.inapp.iab.util;

public interface PremiumListener {
    void onPremiumQueried(boolean premium);
    void onPremiumPurchased(boolean premium);
}
