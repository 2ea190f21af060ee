package com.gn.barcodemaster.ui;

/**
 * The two answers of a MyDialogFragment question.
 */
public interface DialogCallback {
    void onPositive();

    void onNegative();
}
