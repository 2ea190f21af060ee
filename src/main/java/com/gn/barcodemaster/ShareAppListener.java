/*
 * Shares a plain-text recommendation of the app from a settings preference, made of the app label,
 * a recommendation string and a store link built from the package name.
 */
package com.gn.barcodemaster;

import android.content.Intent;
import android.preference.Preference;

class ShareAppListener implements Preference.OnPreferenceClickListener {
    final ActivitySettings settings;

    ShareAppListener(ActivitySettings settings) {
        this.settings = settings;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        String appPkg = settings.getPackageName();
        String appName = settings.getString(settings.getApplicationInfo().labelRes);
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        StringBuilder descBuilder = new StringBuilder();
        descBuilder.append(appName);
        descBuilder.append(settings.getString(R.string.recommend_content));
        // Example: for package com.gn.barcodemaster, the text ends with the store details URL
        // followed by id=com.gn.barcodemaster.
        descBuilder.append("http://play.google.com/store/apps/details?id=");
        descBuilder.append(appPkg);
        shareIntent.putExtra(Intent.EXTRA_TEXT, descBuilder.toString());
        shareIntent.setType("text/plain");
        settings.startActivity(shareIntent);
        return false;
    }
}
