/*
 * Shows the main activity's interstitial as soon as it loads, marks it as shown and stores the
 * current time in milliseconds in the given preferences.
 */
package com.gn.barcodemaster;

import android.content.SharedPreferences;

import com.google.android.gms.ads.AdListener;

class InterstitialAdListener extends AdListener {
    final ActivityMain activity;
    private final SharedPreferences sp;

    InterstitialAdListener(ActivityMain activityMain, SharedPreferences prefs) {
        activity = activityMain;
        sp = prefs;
    }

    @Override
    public void onAdLoaded() {
        activity.interstitialAd.show();
        activity.interstitialShown = true;
        // commit writes synchronously and blocks until the value is saved under the key given
        // here.
        sp.edit().putLong("com.gn.barcodemaster.sharedpreferences", System.currentTimeMillis()).commit();
    }
}
