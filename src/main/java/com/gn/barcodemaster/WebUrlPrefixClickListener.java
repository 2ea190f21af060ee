package com.gn.barcodemaster;

import android.view.View;

class WebUrlPrefixClickListener implements View.OnClickListener {

    final FragmentScanWeb webFragment;

    WebUrlPrefixClickListener(FragmentScanWeb webFragment) {
        this.webFragment = webFragment;
    }

    @Override
    public void onClick(View view) {
        webFragment.urlInput.setText("http://");
        webFragment.urlInput.setSelection(webFragment.urlInput.getText().length());
    }
}
