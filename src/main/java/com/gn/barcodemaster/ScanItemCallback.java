package com.gn.barcodemaster;

/**
 * Receives a decoded result: its content, type and time stamp.
 */
interface ScanItemCallback {

    void onItemSelected(String content, int type, long timeStamp);
}
