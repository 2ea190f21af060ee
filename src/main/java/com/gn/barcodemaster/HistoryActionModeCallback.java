/*
 * Runs the multi-select action mode on the scan history list. It keeps the subtitle and the
 * select-all icon in step with the checked rows, and it deletes the checked rows on a worker
 * thread. On destroy it unchecks every row and posts a task that switches the list to no-choice
 * mode. selectAllItem and allSelected are shared between the callbacks and are only valid between
 * onCreateActionMode and onDestroyActionMode.
 */
package com.gn.barcodemaster;

import android.app.ProgressDialog;
import android.support.v7.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

class HistoryActionModeCallback implements ActionModeCallback2
{
	final ActivityScanHistory activity;
	
	private MenuItem selectAllItem;
	private boolean allSelected;

	HistoryActionModeCallback(ActivityScanHistory activity)
	{
		this.activity = activity;
	}
	
	/**
	 * Recomputes the subtitle and the select-all state from the checked count. For example, 3
	 * checked rows out of 3 give a subtitle of 3 followed by the items string, and the icon is set
	 * to on. It dereferences selectAllItem, so it must not run before onCreateActionMode or after
	 * onDestroyActionMode.
	 */
	private void updateActionMode(ActionMode mode)
	{
		int nItem = activity.listView.getCheckedItemCount();
		switch(nItem)
		{
		case 0:
			mode.setSubtitle(activity.getString(R.string.ab_actionmode_no_items));
			break;
		
		case 1:
			mode.setSubtitle(activity.getString(R.string.ab_actionmode_1_item));
			break;
		
		default:
			mode.setSubtitle(nItem + activity.getString(R.string.ab_actionmode_items));
		}

		allSelected = (nItem == activity.listView.getCount());
		selectAllItem.setIcon(allSelected ? R.drawable.ab_item_select_all_on : R.drawable.ab_item_select_all_off);
	}
	
	public void onItemCheckedChanged(ActionMode mode)
	{
		updateActionMode(mode);
	}

	@Override
	public boolean onActionItemClicked(ActionMode mode, MenuItem item)
	{
		switch(item.getItemId())
		{
		case R.id.action_delete:
			//delete items
			int nItem = activity.listView.getCheckedItemCount();
			if(nItem > 0)
			{
				ProgressDialog dlg = new ProgressDialog(activity);
				dlg.setMessage(activity.getString(R.string.dialog_delete_barcode));
				dlg.setCancelable(false);
				dlg.show();
				new Thread(new DeleteItemsTask(this, dlg, nItem, mode)).start();
			}
			break;
			
		case R.id.action_select:
			// The flag is flipped first and applied to every row; updateActionMode then recomputes
			// allSelected from the real counts.
			allSelected = !allSelected;
			for(int i=0; i<activity.listView.getAdapter().getCount(); i++)
				activity.listView.setItemChecked(i, allSelected);
			item.setIcon(allSelected ? R.drawable.ab_item_select_all_on : R.drawable.ab_item_select_all_off);
			updateActionMode(mode);
			break;
		}
		
		return true;
	}

	@Override
	public boolean onCreateActionMode(ActionMode mode, Menu menu)
	{
		activity.getMenuInflater().inflate(R.menu.menu_history_delete, menu);
		selectAllItem = menu.getItem(1);
		allSelected = false;
		mode.setTitle(activity.getString(R.string.ab_actionmode_select_items));
		updateActionMode(mode);
		activity.adapter.notifyDataSetChanged();
		activity.modeActive = true;
		// modeActive stays true only until this posted task runs on a later turn of the UI message
		// queue.
		activity.listView.post(new ResetFlagTask(this));
		return true;
	}

	@Override
	public void onDestroyActionMode(ActionMode mode)
	{
		for(int i=0; i<activity.listView.getAdapter().getCount(); i++)
			activity.listView.setItemChecked(i, false);
		activity.actionMode = null;
		selectAllItem = null;
		activity.listView.post(new ResetChoiceModeTask(this));
	}

	@Override
	public boolean onPrepareActionMode(ActionMode mode, Menu menu)
	{
		return true;
	}

}
