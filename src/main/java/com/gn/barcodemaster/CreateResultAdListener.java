package com.gn.barcodemaster;

import android.view.View;

import com.google.android.gms.ads.AdListener;

//Shows the ad view once an ad has loaded
class CreateResultAdListener extends AdListener {

    final FragmentCreateResult resultFragment;

    CreateResultAdListener(FragmentCreateResult resultFragment) {
        this.resultFragment = resultFragment;
    }

    @Override
    public void onAdLoaded() {
        // Until this runs, the ad view keeps whatever visibility it had before.
        resultFragment.adView.setVisibility(View.VISIBLE);
    }
}
