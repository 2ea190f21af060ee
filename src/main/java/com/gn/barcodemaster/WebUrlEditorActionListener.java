package com.gn.barcodemaster;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

class WebUrlEditorActionListener implements TextView.OnEditorActionListener {

    final FragmentScanWeb webFragment;

    WebUrlEditorActionListener(FragmentScanWeb webFragment) {
        this.webFragment = webFragment;
    }

    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        // IME_NULL covers a hardware Enter key as well as Go; the URL loads on its key down only.
        if (actionId == EditorInfo.IME_ACTION_GO || actionId == EditorInfo.IME_NULL) {
            String url = webFragment.urlInput.getText().toString();
            if ((url.startsWith("http://") || url.startsWith("https://"))
                    && (keyEvent == null || keyEvent.getAction() == KeyEvent.ACTION_DOWN)) {
                webFragment.webView.loadUrl(url);
                InputMethodManager imm = (InputMethodManager) webFragment.getActivity()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                // HIDE_NOT_ALWAYS does not hide a keyboard that was forced open.
                imm.hideSoftInputFromWindow(webFragment.urlInput.getApplicationWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
            // Returning true marks Go and Enter as handled whether or not a URL was loaded, and
            // that includes the key-up of Enter.
            return true;
        }
        return false;
    }
}
