/*
 * Finishes a deletion on the UI thread: it dismisses the progress dialog, shows how many rows were
 * deleted, ends the action mode and rebuilds the options menu.
 */
package com.gn.barcodemaster;

import android.app.ProgressDialog;
import android.support.v7.view.ActionMode;
import android.widget.Toast;

class DeleteDoneTask implements Runnable
{
	final DeleteItemsTask owner;
	private final ProgressDialog progressDialog;
	private final int count;
	private final ActionMode actionMode;

	DeleteDoneTask(DeleteItemsTask owner, ProgressDialog dialog, int count, ActionMode mode)
	{
		this.owner = owner;
		progressDialog = dialog;
		this.count = count;
		actionMode = mode;
	}

	public void run() //UI thread
	{
		progressDialog.dismiss();
		Toast.makeText(owner.owner.activity,
				"Deleted " + count + " items", Toast.LENGTH_SHORT).show(); //$NON-NLS-1$ //$NON-NLS-2$
		// Finishing the mode makes the framework call onDestroyActionMode, which unchecks the rows
		// and resets the choice mode.
		actionMode.finish();
		owner.owner.activity.supportInvalidateOptionsMenu();
	}
}
