/*
 * Sets the create-history list's choice mode to NONE; onDestroyActionMode posts it, so it runs
 * after that method's unchecking loop.
 */
package com.gn.barcodemaster;

import android.widget.ListView;

class ClearChoiceRunnable implements Runnable {
    final CreateHistoryActionModeCallback callback;

    ClearChoiceRunnable(CreateHistoryActionModeCallback callback) {
        this.callback = callback;
    }

    public void run() {
        callback.activity.listView.setChoiceMode(ListView.CHOICE_MODE_NONE);
    }
}
