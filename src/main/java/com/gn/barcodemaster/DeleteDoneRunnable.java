package com.gn.barcodemaster;

import android.app.ProgressDialog;
import android.support.v7.view.ActionMode;
import android.widget.Toast;

/**
 * UI-thread completion step. The toast reports the count taken when delete was tapped. finish()
 * triggers onDestroyActionMode, which clears the checks and actionMode.
 */
class DeleteDoneRunnable implements Runnable {
    private final int checkedCount;
    final DeleteBarcodesRunnable deleteTask;
    private final ActionMode mode;
    private final ProgressDialog progressDialog;

    DeleteDoneRunnable(DeleteBarcodesRunnable deleteTask2, ProgressDialog dialog, int checked, ActionMode mode2) {
        deleteTask = deleteTask2;
        progressDialog = dialog;
        checkedCount = checked;
        mode = mode2;
    }

    public void run() {
        progressDialog.dismiss();
        Toast.makeText(deleteTask.holder.activity, "Deleted " + checkedCount + " items", Toast.LENGTH_SHORT).show();
        mode.finish();

        deleteTask.holder.activity.supportInvalidateOptionsMenu();
    }
}
