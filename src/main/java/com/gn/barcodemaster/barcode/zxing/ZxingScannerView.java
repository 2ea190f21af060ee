/*
 * Camera preview view that decodes every frame with ZXing on a new thread and hands results to the
 * handler set through setResultHandler.
 */
package com.gn.barcodemaster.barcode.zxing;

import android.content.Context;
import android.hardware.Camera;

import com.gn.barcodemaster.barcode.BarcodeScannerView;

public class ZxingScannerView extends BarcodeScannerView {

	ZxingResultHandler resultHandler;

	public ZxingScannerView(Context context) {
		super(context);
	}

	@Override
	public void onPreviewFrame(byte[] bytes, Camera camera) {
		// The size is read for each frame so the task knows the buffer's dimensions.
		Camera.Size size = camera.getParameters().getPreviewSize();
		Thread thread = new Thread(new ZxingDecodeTask(this, bytes, size, camera));
		thread.start();
	}

	public void setResultHandler(ZxingResultHandler resultHandler) {
		this.resultHandler = resultHandler;
	}
}
