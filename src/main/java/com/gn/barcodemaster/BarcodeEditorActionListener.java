/*
 * Submits the barcode form when the keyboard's Go action fires and returns true to mark the action
 * handled. Any other action returns false, so the text view handles it as usual.
 */
package com.gn.barcodemaster;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class BarcodeEditorActionListener implements TextView.OnEditorActionListener {

    final FragmentCreateBarcode barcodeFragment;

    BarcodeEditorActionListener(FragmentCreateBarcode barcodeFragment) {
        this.barcodeFragment = barcodeFragment;
    }

    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        if (actionId == EditorInfo.IME_ACTION_GO) {
            barcodeFragment.submitBarcode();
            return true;
        }
        return false;
    }
}
