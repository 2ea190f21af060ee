/*
 * Focuses the camera that CameraManager currently holds, reading the focus preference on every
 * run. With passive_focus and continuous-picture support, run sets that mode once. Otherwise it
 * starts an autofocus with itself as the callback. onAutoFocus posts run again on the main looper
 * after 2000 ms, but only while the same camera is still the manager's open one. The loop
 * therefore ends once the camera is closed or replaced.
 */
package com.gn.barcodemaster.barcode;

import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.gn.barcodemaster.R;

/**
 * Focuses the open camera as the focus preference says: passive_focus lets the camera focus
 * continuously, active_focus asks for an autofocus again two seconds after each one ends.
 */
class FocusRunnable implements Runnable, Camera.AutoFocusCallback {
    final BarcodeScannerView scannerView;

    FocusRunnable(BarcodeScannerView scannerView) {
        this.scannerView = scannerView;
    }

    @Override
    public void run() {
        Camera camera = CameraManager.getInstance().getCamera();
        if (camera == null) {
            return;
        }
        String mode = PreferenceManager.getDefaultSharedPreferences(scannerView.getContext())
                .getString(scannerView.getContext().getString(R.string.perference_focus_key), "active_focus");
        Camera.Parameters parameters = camera.getParameters();
        // passive_focus on a camera without continuous-picture mode falls through to the repeating
        // autofocus branch.
        if (mode.equals("passive_focus") && parameters.getSupportedFocusModes() != null
                && parameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            camera.setParameters(parameters);
        } else {
            try {
                camera.autoFocus(this);
            } catch (RuntimeException e) {
                // the camera was released meanwhile
            }
        }
    }

    @Override
    public void onAutoFocus(boolean success, Camera camera) {
        if (CameraManager.getInstance().getCamera() == camera) {
            new Handler(Looper.getMainLooper()).postDelayed(this, 2000);
        }
    }
}
