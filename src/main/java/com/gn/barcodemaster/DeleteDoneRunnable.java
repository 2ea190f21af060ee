/*
 * Finishes a delete on the UI thread: it closes the progress dialog, shows a toast with the count,
 * ends the action mode and refreshes the options menu.
 */
package com.gn.barcodemaster;

import android.app.ProgressDialog;
import android.support.v7.view.ActionMode;
import android.widget.Toast;

class DeleteDoneRunnable implements Runnable {
    private final int checkedCount;
    final DeleteBarcodesRunnable deleteTask;
    private final ActionMode mode;
    private final ProgressDialog progressDialog;

    DeleteDoneRunnable(DeleteBarcodesRunnable deleteTask, ProgressDialog dialog, int checked, ActionMode mode) {
        this.deleteTask = deleteTask;
        progressDialog = dialog;
        checkedCount = checked;
        this.mode = mode;
    }

    public void run() {
        progressDialog.dismiss();
        Toast.makeText(deleteTask.callback.activity, "Deleted " + checkedCount + " items", Toast.LENGTH_SHORT).show();
        // Finishing the mode calls onDestroyActionMode, which unchecks the rows and sets the
        // activity's actionMode to null.
        mode.finish();

        deleteTask.callback.activity.supportInvalidateOptionsMenu();
    }
}
