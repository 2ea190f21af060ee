package com.gn.barcodemaster;

import android.support.v4.app.Fragment;
import android.text.InputType;
import android.text.method.NumberKeyListener;

/**
 * Lets into a typed Code 39 or Code 93 field only the characters those codes hold: digits,
 * capital letters, space and - . $ / + %.
 */
class BarcodeKeyListener extends NumberKeyListener {
    private static final char[] CODE_39_CHARS = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ -.$/+%".toCharArray();

    final Fragment fragment;

    BarcodeKeyListener(Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected char[] getAcceptedChars() {
        return CODE_39_CHARS;
    }

    @Override
    public int getInputType() {
        return InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS;
    }
}
