package com.gn.barcodemaster;

/**
 * The Code 39 and Code 93 characters for the typed scan input.
 */
class ScanInputKeyListener extends BarcodeKeyListener {

    ScanInputKeyListener(FragmentScanInput fragment) {
        super(fragment);
    }
}
