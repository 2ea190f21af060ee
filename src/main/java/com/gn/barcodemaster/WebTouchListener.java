/*
 * Gives the touched view focus on press or release if it lacks it. It returns false, so the view
 * still handles the touch itself.
 */
package com.gn.barcodemaster;

import android.view.MotionEvent;
import android.view.View;

class WebTouchListener implements View.OnTouchListener {

    final FragmentScanWeb webFragment;

    WebTouchListener(FragmentScanWeb webFragment) {
        this.webFragment = webFragment;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_DOWN:
                if (!view.hasFocus()) {
                    view.requestFocus();
                }
                break;
        }
        return false;
    }
}
