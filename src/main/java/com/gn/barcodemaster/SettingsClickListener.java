/*
 * When the preference is clicked, starts the premium purchase through the settings activity's
 * billing helper, returning true to mark the click as handled.
 */
package com.gn.barcodemaster;

import android.preference.Preference;

class SettingsClickListener implements Preference.OnPreferenceClickListener {
    final ActivitySettings settings;

    SettingsClickListener(ActivitySettings settings) {
        this.settings = settings;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        settings.billingHelper.launchPurchase(settings);
        return true;
    }
}
