/*
 * Switches the history list view back to no-choice mode; onDestroyActionMode posts it so that it
 * runs after that callback returns.
 */
package com.gn.barcodemaster;

import android.widget.ListView;

class ResetChoiceModeTask implements Runnable
{
	final HistoryActionModeCallback owner;

	ResetChoiceModeTask(HistoryActionModeCallback owner)
	{
		this.owner = owner;
	}

	public void run() //UI
	{
		owner.activity.listView.setChoiceMode(ListView.CHOICE_MODE_NONE);
	}

}
