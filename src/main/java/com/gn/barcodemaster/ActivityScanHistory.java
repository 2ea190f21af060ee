package com.gn.barcodemaster;

import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.support.v7.view.ActionMode;
import android.widget.AdapterView;

/**
 * The history of scanned barcodes.
 */
public class ActivityScanHistory extends ActivityHistoryBase {
    ScanHistoryAdapter adapter;
    HistoryActionModeCallback actionModeCallback = new HistoryActionModeCallback(this);

    @Override
    boolean isScan() {
        return true;
    }

    @Override
    CursorAdapter createAdapter(Cursor cursor) {
        adapter = new ScanHistoryAdapter(this, this, cursor, CursorAdapter.FLAG_AUTO_REQUERY);
        return adapter;
    }

    @Override
    ActionMode.Callback getActionModeCallback() {
        return actionModeCallback;
    }

    @Override
    AdapterView.OnItemClickListener createItemClickListener() {
        return new ScanHistoryItemClickListener(this);
    }
}
