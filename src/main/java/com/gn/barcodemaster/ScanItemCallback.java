package com.gn.barcodemaster;

/**
 * Receives a decoded result: its content, type and a grid id.
 */
interface ScanItemCallback {

    void onItemSelected(String action, int type, long grid_id);
}
