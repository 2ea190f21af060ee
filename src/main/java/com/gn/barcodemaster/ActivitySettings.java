package com.gn.barcodemaster;

import android.content.Intent;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;

import com.billing.inapp.iab.util.BillingManager;
import com.gn.barcodemaster.util.StorageUtils;

/**
 * The settings, and the premium upgrade while the user has none.
 */
public class ActivitySettings extends PreferenceActivity {
    BillingManager billingHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preferences);

        ListPreference focusPreference = (ListPreference) findPreference(getString(R.string.perference_focus_key));
        FocusModeChangeListener focusListener = new FocusModeChangeListener(this, focusPreference);
        focusPreference.setOnPreferenceChangeListener(focusListener);
        focusListener.onPreferenceChange(focusPreference, focusPreference.getValue());

        Preference cachePreference = findPreference(getString(R.string.perference_cache_key));
        cachePreference.setSummary(StorageUtils.getShareCacheSize());
        cachePreference.setOnPreferenceClickListener(new SummaryUpdateListener(this, cachePreference));
        findPreference(getString(R.string.perference_share_key)).setOnPreferenceClickListener(new ShareAppListener(this));
        findPreference(getString(R.string.perference_developer_key))
                .setOnPreferenceClickListener(new DeveloperPageOpener(this));
        findPreference(getString(R.string.perference_upgrade_key))
                .setOnPreferenceClickListener(new SettingsClickListener(this));

        billingHelper = new BillingManager(this);
        billingHelper.setListener(new SettingsToggleListener(this));
        billingHelper.setup();
        if (billingHelper.isLocalPremium()) {
            removePremiumCategory();
        }
    }

    void removePremiumCategory() {
        Preference premium = findPreference(getString(R.string.perference_premium_key));
        if (premium != null) {
            getPreferenceScreen().removePreference(premium);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (!billingHelper.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        billingHelper.dispose();
    }
}
