/*
 * Clears modeActive on the create-history activity; onCreateActionMode posts it so the check-icon
 * flip plays only for rows rebound before it runs.
 */
package com.gn.barcodemaster;

class ResetFlagRunnable implements Runnable {
    final CreateHistoryActionModeCallback callback;

    ResetFlagRunnable(CreateHistoryActionModeCallback callback) {
        this.callback = callback;
    }

    public void run() {
        // reset the flag animated
        callback.activity.modeActive = false;
    }
}
