/*
 * Handles a change to the focus-mode list preference by storing the new value and setting the
 * summary text for active or passive focus.
 */
package com.gn.barcodemaster;

import android.preference.ListPreference;
import android.preference.Preference;

class FocusModeChangeListener implements Preference.OnPreferenceChangeListener {
    final ActivitySettings settings;
    private final ListPreference focusPreference;

    FocusModeChangeListener(ActivitySettings settings, ListPreference focusPreference) {
        this.settings = settings;
        this.focusPreference = focusPreference;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object focusValue) {

        // The value is stored by hand because returning false below tells the framework not to
        // persist the change itself.
        focusPreference.setValue(focusValue.toString());

        // Any value other than the two known ones leaves the old summary in place.
        if (focusValue.toString().equals("active_focus")) {
            focusPreference.setSummary(settings.getString(R.string.perference_focus_active_summary));
        } else if (focusValue.toString().equals("passive_focus")) {
            focusPreference.setSummary(settings.getString(R.string.perference_focus_passive_summary));
        }

        return false;
    }
}
