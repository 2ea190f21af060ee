/*
 * Hosts a small browser whose current page can be decoded for a barcode through menu item 0. The
 * fragment is retained, so the web client and a private bundle outlive the view. Each onCreateView
 * builds a new WebView and refills it from that bundle or from the saved instance state. onPause
 * saves the page into the bundle only when the bundle is empty, and onCreateView restores it and
 * then clears it.
 */
package com.gn.barcodemaster;

import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class FragmentScanWeb extends FragmentScanBase {

    EditText urlInput;
    WebView webView;
    ScanWebViewClient webClient;
    Bitmap bitmap;
    ImageView backButton;
    private Bundle savedState;

    public FragmentScanWeb() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retaining the instance keeps savedState and webClient alive through configuration
        // changes, so onCreate runs only once.
        setRetainInstance(true);

        savedState = new Bundle();
        webClient = new ScanWebViewClient(this);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState) {
        View webLayout = layoutInflater.inflate(R.layout.fragment_scan_web, container, false);

        urlInput = (EditText) webLayout.findViewById(R.id.web_url);
        urlInput.setOnEditorActionListener(new WebUrlEditorActionListener(this));
        // The URL field gets focus and its outline parent is marked selected, so the highlighted
        // outline shows from the start.
        urlInput.requestFocus();

        LinearLayout outlineLayout = (LinearLayout) urlInput.getParent();
        outlineLayout.setSelected(true);

        ImageView clearImage = (ImageView) webLayout.findViewById(R.id.web_url_delete);
        clearImage.setOnClickListener(new WebUrlPrefixClickListener(this));

        backButton = ((ImageView) webLayout.findViewById(R.id.web_back));
        backButton.setOnClickListener(new WebBackClickListener(this));

        webView = (WebView) webLayout.findViewById(R.id.web);
        webView.setWebViewClient(webClient);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);

        // A scale of 0 leaves the zoom to the WebView default, which with overview mode fits the
        // page width.
        webView.setInitialScale(0);

        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            webView.setOnTouchListener(new WebTouchListener(this));
        }

        // The retained bundle is restored and then emptied, so the next onPause can save fresh
        // state; the empty check there depends on this clear.
        if (!savedState.isEmpty()) {
            webView.restoreState(savedState);
            savedState.clear();
        }

        // A saved instance state, if present, is restored afterwards and so takes priority over
        // the retained bundle.
        if (savedInstanceState != null) {
            webView.restoreState(savedInstanceState);
        }

        // The back button shows as enabled when the client already holds history from earlier
        // pages.
        if (webClient.getHistoryCount() > 0) {
            backButton.setImageResource(R.drawable.url_back_enable);
        }

        return webLayout;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (bitmap != null) {
            bitmap.recycle();
            bitmap = null;
        }

        if (webView != null) {
            webView.destroy();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        boolean consumed;

        switch (menuItem.getItemId()) {
            case 0:
                new WebPageDecodeTask(this).execute();
                consumed = true;
                break;
            default:
                consumed = super.onOptionsItemSelected(menuItem);
                break;
        }

        return consumed;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Saves only into an empty bundle, so state that was saved but not yet restored is not
        // overwritten.
        if (webView != null && savedState.isEmpty()) {
            webView.saveState(savedState);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        if (webView != null) {
            webView.saveState(savedInstanceState);
        }
    }
}
