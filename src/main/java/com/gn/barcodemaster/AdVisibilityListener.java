/*
 * Makes the main activity's adView visible once the ad listener reports a loaded ad; no other ad
 * event is handled.
 */
package com.gn.barcodemaster;

import android.view.View;

import com.google.android.gms.ads.AdListener;

class AdVisibilityListener extends AdListener {
    final ActivityMain activity;

    AdVisibilityListener(ActivityMain activityMain) {
        activity = activityMain;
    }

    @Override
    public void onAdLoaded() {
        activity.adView.setVisibility(View.VISIBLE);
    }
}
