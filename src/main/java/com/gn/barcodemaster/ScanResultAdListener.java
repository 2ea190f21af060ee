/*
 * Makes the scan result fragment's ad view visible when the ad library reports that an ad has
 * loaded.
 */
package com.gn.barcodemaster;

import android.view.View;

import com.google.android.gms.ads.AdListener;

class ScanResultAdListener extends AdListener {

    final FragmentScanResult scanResultFragment;

    ScanResultAdListener(FragmentScanResult scanResultFragment) {
        this.scanResultFragment = scanResultFragment;
    }

    @Override
    public void onAdLoaded() {
        scanResultFragment.adView.setVisibility(View.VISIBLE);
    }
}
