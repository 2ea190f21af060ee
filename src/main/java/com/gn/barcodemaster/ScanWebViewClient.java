/*
 * Loads links inside the fragment's WebView and keeps a page count, historyCount, that sets the
 * back button's image: enabled above 1, disabled at 1 or below. It also copies the current URL
 * into the address field and toggles the action bar's progress spinner. The UI work in each
 * callback is skipped once the fragment is detached.
 */
package com.gn.barcodemaster;

import android.graphics.Bitmap;
import android.support.v7.app.ActionBarActivity;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class ScanWebViewClient extends WebViewClient {

    /**
     * Raised on each intercepted link, lowered by one by WebBackClickListener, and reset to 0 on
     * about:blank.
     */
    private int historyCount;
    final FragmentScanWeb webFragment;

    ScanWebViewClient(FragmentScanWeb webFragment) {
        this.webFragment = webFragment;
    }

    public int getHistoryCount() {
        return historyCount;
    }

    public void setHistoryCount(int historyCount) {
        this.historyCount = historyCount;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (webFragment.isAdded()) {
            historyCount++;
            if (historyCount > 1) {
                webFragment.backButton.setImageResource(R.drawable.url_back_enable);
            }
            // about:blank resets the count and disables back, even if the step above has just
            // enabled it.
            if (url.equals("about:blank")) {
                historyCount = 0;
                webFragment.backButton.setImageResource(R.drawable.url_back_disable);
            }
            view.loadUrl(url);
            ((ActionBarActivity) webFragment.getActivity())
                    .setSupportProgressBarIndeterminateVisibility(true);
        }
        // Returning true tells the WebView the link was handled here, since loadUrl was called
        // above when the fragment is attached.
        return true;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        if (webFragment.isAdded()) {
            if (historyCount <= 1) {
                webFragment.backButton.setImageResource(R.drawable.url_back_disable);
            }
            if (url.equals("about:blank")) {
                webFragment.urlInput.setText("http://");
                webFragment.urlInput.setSelection(webFragment.urlInput.getText().length());
            } else {
                webFragment.urlInput.setText(url);
            }
            ((ActionBarActivity) webFragment.getActivity())
                    .setSupportProgressBarIndeterminateVisibility(true);
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        if (webFragment.isAdded()) {
            ((ActionBarActivity) webFragment.getActivity())
                    .setSupportProgressBarIndeterminateVisibility(false);
        }
    }
}
