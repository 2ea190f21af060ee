/*
 * Submits the scan input when the keyboard's Go action fires and reports it handled. Other actions
 * return false, so the text view handles them as usual.
 */
package com.gn.barcodemaster;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class ScanInputEditorActionListener implements TextView.OnEditorActionListener {

    final FragmentScanInput inputFragment;

    ScanInputEditorActionListener(FragmentScanInput inputFragment) {
        this.inputFragment = inputFragment;
    }

    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        if (actionId == EditorInfo.IME_ACTION_GO) {
            inputFragment.submitInput();
            return true;
        }
        return false;
    }
}
