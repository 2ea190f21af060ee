/*
 * Steps the WebView back one page when it can, and lowers the client's historyCount by one to
 * match. With no history, the click does nothing.
 */
package com.gn.barcodemaster;

import android.view.View;

class WebBackClickListener implements View.OnClickListener {

    final FragmentScanWeb webFragment;

    WebBackClickListener(FragmentScanWeb webFragment) {
        this.webFragment = webFragment;
    }

    @Override
    public void onClick(View view) {
        if (webFragment.webView.canGoBack()) {
            webFragment.webView.goBack();
            webFragment.webClient.setHistoryCount(
                    webFragment.webClient.getHistoryCount() - 1);
        }
    }
}
