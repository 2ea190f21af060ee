/*
 * Stand-in for the Google Mobile Ads SDK (an ad service, not rebuilt here): the listener that
 * hears when an ad has loaded.
 */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }
}
