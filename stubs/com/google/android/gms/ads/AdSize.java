/*
 * Stand-in for the Google Mobile Ads SDK (an ad service, not rebuilt here): banner sizes in dp,
 * -1 meaning the full width.
 */
package com.google.android.gms.ads;

public class AdSize {
    public static final AdSize BANNER = new AdSize(320, 50);
    public static final AdSize SMART_BANNER = new AdSize(-1, 50);

    final int width;
    final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
