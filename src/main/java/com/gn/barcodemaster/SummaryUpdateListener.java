/*
 * Clears the share cache when the preference is clicked and, only if clearing succeeded, updates
 * the given preference's summary with the new cache size.
 */
package com.gn.barcodemaster;

import android.preference.Preference;

import com.gn.barcodemaster.util.StorageUtils;

class SummaryUpdateListener implements Preference.OnPreferenceClickListener {
    final ActivitySettings settings;
    private final Preference summaryPreference;

    SummaryUpdateListener(ActivitySettings settings, Preference summaryPreference) {
        this.settings = settings;
        this.summaryPreference = summaryPreference;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        boolean cleared = StorageUtils.clearShareCache();
        if (cleared) {
            summaryPreference.setSummary(StorageUtils.getShareCacheSize());
        }
        // Returning false leaves the click to the default preference handling.
        return false;
    }
}
