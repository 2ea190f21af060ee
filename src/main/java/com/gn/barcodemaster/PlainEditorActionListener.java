/*
 * Submits the plain-text input when the keyboard's Go action fires and reports it handled. Other
 * actions return false, so the text view handles them as usual.
 */
package com.gn.barcodemaster;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class PlainEditorActionListener implements TextView.OnEditorActionListener {

    final FragmentCreatePlain plainFragment;

    PlainEditorActionListener(FragmentCreatePlain plainFragment) {
        this.plainFragment = plainFragment;
    }

    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        if (actionId == EditorInfo.IME_ACTION_GO) {
            plainFragment.submitInput();
            return true;
        }
        return false;
    }
}
