/*
 * Receives content to encode, with its barcode format and a numeric type.
 */
package com.gn.barcodemaster;

import com.google.zxing.BarcodeFormat;

interface BarcodeCreateCallback {

    void onBarcodeCreated(String content, BarcodeFormat format, int type);
}
