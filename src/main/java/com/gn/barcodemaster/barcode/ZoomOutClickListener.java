/*
 * Subtracts 10 from the slider's progress, which is one camera zoom level under ZoomSeekListener's
 * division by 10. SeekBar stops the progress at zero.
 */
package com.gn.barcodemaster.barcode;

import android.view.View;
import android.widget.SeekBar;

/**
 * Moves the zoom slider one camera zoom step out.
 */
class ZoomOutClickListener implements View.OnClickListener {
    final BarcodeScannerView scannerView;
    private final SeekBar zoom;

    ZoomOutClickListener(BarcodeScannerView scannerView, SeekBar zoom) {
        this.scannerView = scannerView;
        this.zoom = zoom;
    }

    @Override
    public void onClick(View view) {
        zoom.setProgress(zoom.getProgress() - 10);
    }
}
