/*
 * Decodes one preview frame with ZXing on a worker thread. On success it marks the result points,
 * vibrates and reports to the view's handler. On a miss it requests the next frame, so scanning
 * repeats until a barcode is found.
 */
package com.gn.barcodemaster.barcode.zxing;

import android.content.Context;
import android.hardware.Camera;
import android.os.Vibrator;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

class ZxingDecodeTask implements Runnable {
	private final byte[] data;
	private final Camera.Size size;
	private final Camera camera;
	final ZxingScannerView scannerView;

	ZxingDecodeTask(ZxingScannerView scannerView, byte[] data, Camera.Size size, Camera camera) {
		this.scannerView = scannerView;
		this.data = data;
		this.size = size;
		this.camera = camera;
	}

	@Override
	public void run() {
		Result rawResult = null;
		int width = size.width;
		int height = size.height;
		try {
			// The whole frame, from 0,0 at full preview width and height and not mirrored, is the
			// luminance source. NotFoundException simply leaves the result null.
			rawResult = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
					new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false))));
		} catch (NotFoundException e) {
		}

		if (rawResult != null) {
			scannerView.drawResultPoints(rawResult.getResultPoints(), false);

			((Vibrator) scannerView.getContext().getSystemService(Context.VIBRATOR_SERVICE)).vibrate(200);

			try {
				// Waits as long as the vibration lasts, so the marked points stay visible before
				// the handler reacts.
				Thread.sleep(200);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}

			if (scannerView.resultHandler != null) {
				scannerView.resultHandler.onBarcodeResult(rawResult);
			}
		} else {
			try {
				camera.setOneShotPreviewCallback(scannerView);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

}
