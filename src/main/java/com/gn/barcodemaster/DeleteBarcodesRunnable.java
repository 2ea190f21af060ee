/*
 * Deletes each checked create-history row through the content provider by its _id on a worker
 * thread, then posts DeleteDoneRunnable to the UI thread to close the dialog and end the action
 * mode.
 */
package com.gn.barcodemaster;

import android.app.ProgressDialog;
import android.database.Cursor;
import android.net.Uri;
import android.support.v7.view.ActionMode;
import android.util.SparseBooleanArray;

class DeleteBarcodesRunnable implements Runnable {
    private final int checkedCount;
    final CreateHistoryActionModeCallback callback;
    private final ActionMode mode;
    private final ProgressDialog progressDialog;

    DeleteBarcodesRunnable(CreateHistoryActionModeCallback callback, ProgressDialog dialog, int checked, ActionMode mode) {
        this.callback = callback;
        progressDialog = dialog;
        checkedCount = checked;
        this.mode = mode;
    }

    public void run() {
        SparseBooleanArray checked = callback.activity.listView.getCheckedItemPositions();
        // Entries are walked from the highest key down; a false value marks a row that was checked
        // and later unchecked, so that row is skipped.
        for (int i = checked.size() - 1; i >= 0; i--) {
            if (checked.valueAt(i)) {
                Cursor cursor = (Cursor) callback.activity.adapter.getItem(checked.keyAt(i));
                int id = cursor.getInt(cursor.getColumnIndex("_id"));
                Uri uri = Uri.parse("content://com.gn.barcodemaster.provider/barcode/" + id);
                callback.activity.getContentResolver().delete(uri, null, null);
            }
        }
        // checkedCount was taken when the delete button was clicked; it is not recounted here.
        callback.activity.runOnUiThread(new DeleteDoneRunnable(this, progressDialog, checkedCount, mode));
    }
}
