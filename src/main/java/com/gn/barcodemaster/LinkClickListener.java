/*
 * Each click starts an ACTION_VIEW intent through the scan result fragment, so the system opens
 * the link in whichever app handles that URI. Each listener holds one fixed link.
 */
package com.gn.barcodemaster;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Opens a preview's link in the browser.
 */
class LinkClickListener implements View.OnClickListener {
    final FragmentScanResult scanResultFragment;
    private final String link;

    LinkClickListener(FragmentScanResult scanResultFragment, String link) {
        this.scanResultFragment = scanResultFragment;
        this.link = link;
    }

    @Override
    public void onClick(View view) {
        scanResultFragment.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
    }
}
