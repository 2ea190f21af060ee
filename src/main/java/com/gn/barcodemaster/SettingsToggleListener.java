/*
 * Reacts to premium status from billing. Whether the status comes from a query or a purchase, true
 * removes the premium category from settings, and false changes nothing.
 */
package com.gn.barcodemaster;

import com.billing.inapp.iab.util.PremiumListener;

class SettingsToggleListener implements PremiumListener {
    final ActivitySettings settings;

    SettingsToggleListener(ActivitySettings settings) {
        this.settings = settings;
    }

    @Override
    public void onPremiumQueried(boolean hasPremium) {
        if (hasPremium) {
            settings.removePremiumCategory();
        }
    }

    @Override
    public void onPremiumPurchased(boolean hasPremium) {
        if (hasPremium) {
            settings.removePremiumCategory();
        }
    }
}
