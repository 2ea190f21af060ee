/*
 * Clears the activity's modeActive flag; HistoryActionModeCallback posts it right after setting
 * that flag.
 */
package com.gn.barcodemaster;

class ResetFlagTask implements Runnable
{
	final HistoryActionModeCallback owner;

	ResetFlagTask(HistoryActionModeCallback owner)
	{
		this.owner = owner;
	}

	public void run()
    {
        owner.activity.modeActive = false;
    }
}
