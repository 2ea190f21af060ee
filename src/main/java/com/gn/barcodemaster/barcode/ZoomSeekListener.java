/*
 * Applies every progress change to the open camera as progress / 10 with integer division, so 37
 * gives zoom 3. With no open camera the change is ignored. The slider's maximum, divided by 10,
 * must not exceed the camera's maximum zoom.
 */
package com.gn.barcodemaster.barcode;

import android.hardware.Camera;
import android.widget.SeekBar;

/**
 * Ten slider steps make one camera zoom step.
 */
class ZoomSeekListener implements SeekBar.OnSeekBarChangeListener {
    final BarcodeScannerView scannerView;

    ZoomSeekListener(BarcodeScannerView scannerView) {
        this.scannerView = scannerView;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        Camera camera = CameraManager.getInstance().getCamera();
        if (camera != null) {
            Camera.Parameters parameters = camera.getParameters();
            parameters.setZoom(progress / 10);
            camera.setParameters(parameters);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
