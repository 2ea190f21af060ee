/*
 * Runs the multi-select action mode on the create-history list and keeps its subtitle and
 * select-all icon in step with the checked count. onCreateActionMode must run first, because it
 * stores the select-all menu item that updateSubtitle writes to; onDestroyActionMode clears that
 * item and the activity's actionMode field, which the adapter and click listener read to decide
 * whether rows show check icons. Delete hands the checked rows to DeleteBarcodesRunnable on a
 * worker thread.
 */
package com.gn.barcodemaster;

import android.app.ProgressDialog;
import android.support.v7.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

class CreateHistoryActionModeCallback implements ActionModeCallback {
    private boolean allSelected;
    final ActivityCreateHistory activity;
    private MenuItem selectItem;

    CreateHistoryActionModeCallback(ActivityCreateHistory activityCreateHistory) {
        activity = activityCreateHistory;
    }

    /**
     * Picks the subtitle by count: 0 gives the no-items string, 1 the one-item string, and 3 gives
     * "3" followed by the items string. It then sets allSelected when every list row is checked,
     * which is also true for an empty list because 0 equals 0.
     */
    private void updateSubtitle(ActionMode mode) {
        int checkCount = activity.listView.getCheckedItemCount();

        switch (checkCount) {
            case 0:
                mode.setSubtitle(activity.getString(R.string.ab_actionmode_no_items));
                break;
            case 1:
                mode.setSubtitle(activity.getString(R.string.ab_actionmode_1_item));
                break;
            default:
                mode.setSubtitle("" + checkCount + activity.getString(R.string.ab_actionmode_items));
                break;
        }
        allSelected = checkCount == activity.listView.getCount();
        selectItem.setIcon(allSelected
                ? R.drawable.ab_item_select_all_on
                : R.drawable.ab_item_select_all_off);
    }

    public void onItemCheckedChanged(ActionMode mode) {
        updateSubtitle(mode);
    }

    @Override
    public boolean onActionItemClicked(final ActionMode mode, MenuItem item) {
        ProgressDialog progressDialog;
        switch (item.getItemId()) {
            case R.id.action_delete:
                // Taken before the worker starts, so the closing toast reports this number.
                final int checked = activity.listView.getCheckedItemCount();
                if (checked > 0) {
                    progressDialog = new ProgressDialog(activity);
                    progressDialog.setMessage(activity.getString(R.string.dialog_delete_barcode));
                    progressDialog.setCancelable(false);
                    progressDialog.show();
                    // Deletion runs off the UI thread while the non-cancelable dialog blocks
                    // input; DeleteDoneRunnable later dismisses it.
                    new Thread(new DeleteBarcodesRunnable(this, progressDialog, checked, mode)).start();
                }
                break;
            case R.id.action_select:
                // Flipping the flag and then checking or unchecking every row makes one button act
                // as both select all and clear all.
                allSelected = !allSelected;
                for (int i = 0; i < activity.listView.getAdapter().getCount(); i++) {
                    activity.listView.setItemChecked(i, allSelected);
                }

                item.setIcon(allSelected
                        ? R.drawable.ab_item_select_all_on
                        : R.drawable.ab_item_select_all_off);
                updateSubtitle(mode);
                break;
        }
        return true;
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        activity.getMenuInflater().inflate(R.menu.menu_history_delete, menu);
        // Index 1 is the second item of menu_history_delete, used as the select-all button;
        // updateSubtitle needs it set before it runs.
        selectItem = menu.getItem(1);
        allSelected = false;

        // setup title and subtitle
        mode.setTitle(activity.getString(R.string.ab_actionmode_select_items));
        updateSubtitle(mode);

        // Forces the visible rows to rebind so the adapter redraws their check icons.
        activity.adapter.notifyDataSetChanged();

        activity.modeActive = true;
        // modeActive stays true until this posted runnable runs, so rows rebuilt in between play
        // the flip-in animation in the adapter's getView.
        activity.listView.post(new ResetFlagRunnable(this));

        return true;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        for (int i = 0; i < activity.listView.getAdapter().getCount(); i++) {
            activity.listView.setItemChecked(i, false);
        }
        // The adapter and click listener treat a null actionMode as meaning no selection is in
        // progress.
        activity.actionMode = null; // used as a flag
        selectItem = null;
        // Choice mode is cleared on a later pass of the UI thread, after the unchecking loop
        // above.
        activity.listView.post(new ClearChoiceRunnable(this));
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        return true;
    }

}
