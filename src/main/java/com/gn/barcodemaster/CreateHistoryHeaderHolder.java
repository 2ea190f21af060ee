/*
 * Caches a create-history header's label view in the view tag, together with the adapter that
 * created it.
 */
package com.gn.barcodemaster;

import android.widget.TextView;

class CreateHistoryHeaderHolder {
    TextView label;
    final CreateHistoryAdapter adapter;

    CreateHistoryHeaderHolder(CreateHistoryAdapter createHistoryAdapter) {
        adapter = createHistoryAdapter;
    }
}
