/*
 * Opens the publisher's store search page from a settings preference click, trying a web link
 * first and a market link if that fails.
 */
package com.gn.barcodemaster;

import android.content.Intent;
import android.net.Uri;
import android.preference.Preference;

class DeveloperPageOpener implements Preference.OnPreferenceClickListener {
    final ActivitySettings settings;

    DeveloperPageOpener(ActivitySettings settings) {
        this.settings = settings;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        Intent marketLaunch = new Intent(Intent.ACTION_VIEW);
        try {
            Uri uri = Uri.parse("http://play.google.com/store/search?q=pub:Sample%20Studio");
            marketLaunch.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                    Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET
            );
            marketLaunch.setData(uri);
            settings.startActivity(marketLaunch);
        } catch (Exception e) {
            marketLaunch.setData(Uri.parse("market://search?q=pub:Sample%20Studio"));
            settings.startActivity(marketLaunch);
        }
        return false;
    }
}
