package com.gn.barcodemaster;

/**
 * Posted to the list so modeActive is cleared after the pending rebind, which stops further
 * check-icon animation.
 */
class ResetFlagRunnable implements Runnable {
    final CreateHistoryActionModeCallback holder;

    ResetFlagRunnable(CreateHistoryActionModeCallback createHistoryActionModeCallback) {
        holder = createHistoryActionModeCallback;
    }

    public void run() {
        // reset the flag animated
        holder.activity.modeActive = false;
    }
}
