/*
 * Deletes each checked history row off the UI thread by mapping its list position to the cursor's
 * _id and issuing one content-provider delete per row, then posts DeleteDoneTask to the UI thread
 * with the same dialog, count and mode.
 */
package com.gn.barcodemaster;

import android.app.ProgressDialog;
import android.database.Cursor;
import android.net.Uri;
import android.support.v7.view.ActionMode;
import android.util.SparseBooleanArray;

class DeleteItemsTask implements Runnable
{
	final HistoryActionModeCallback owner;
	  
	private final ProgressDialog progressDialog;
	private final int count;
	private final ActionMode actionMode;

	DeleteItemsTask(HistoryActionModeCallback owner, ProgressDialog dlg, int count, ActionMode mode)
	{
		this.owner = owner;
		progressDialog = dlg;
		this.count = count;
		actionMode = mode;
	}
	
	public void run() //thread
	{
		SparseBooleanArray checked = owner.activity.listView.getCheckedItemPositions();
		
		// Walks the checked-position map from its last entry to its first; an entry whose value is
		// false is a row that was unchecked, and it is skipped.
		for(int i=checked.size()-1; i>=0; i--)
		{
			if(checked.valueAt(i))
			{
				Cursor c = (Cursor) owner.activity.adapter.getItem(checked.keyAt(i));
				int id = c.getInt(c.getColumnIndex("_id"));
				// The row id is appended to the barcode URI, so id 7 deletes the row at
				// .../barcode/7.
				owner.activity.getContentResolver().delete(Uri.parse("content://com.gn.barcodemaster.provider/barcode/" + id), null, null);
			}
		}
		owner.activity.runOnUiThread(new DeleteDoneTask(this, progressDialog, count, actionMode));
	}
}
