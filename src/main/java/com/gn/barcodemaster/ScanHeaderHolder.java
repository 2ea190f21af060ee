/*
 * Keeps a scan-history header's label view in the view tag, along with the adapter that made it.
 */
package com.gn.barcodemaster;

import android.widget.TextView;

class ScanHeaderHolder {
    final ScanHistoryAdapter adapter;
    TextView label;

    ScanHeaderHolder(ScanHistoryAdapter scanHistoryAdapter) {
        adapter = scanHistoryAdapter;
    }
}
