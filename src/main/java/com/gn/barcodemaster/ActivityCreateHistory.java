package com.gn.barcodemaster;

import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.support.v7.view.ActionMode;
import android.widget.AdapterView;

/**
 * The history of created barcodes.
 */
public class ActivityCreateHistory extends ActivityHistoryBase {
    CreateHistoryAdapter adapter;
    CreateHistoryActionModeCallback actionModeCallback = new CreateHistoryActionModeCallback(this);

    @Override
    boolean isScan() {
        return false;
    }

    @Override
    CursorAdapter createAdapter(Cursor cursor) {
        adapter = new CreateHistoryAdapter(this, this, cursor, CursorAdapter.FLAG_AUTO_REQUERY);
        return adapter;
    }

    @Override
    ActionMode.Callback getActionModeCallback() {
        return actionModeCallback;
    }

    @Override
    AdapterView.OnItemClickListener createItemClickListener() {
        return new CreateHistoryItemClickListener(this);
    }
}
