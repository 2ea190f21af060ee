/*
 * Camera preview view that decodes frames with ZBar. start must be called first, because it sets
 * the handler and builds the scanner before the camera opens. Each preview frame is then decoded
 * on its own new thread.
 */
package com.gn.barcodemaster.barcode.result;

import android.content.Context;
import android.hardware.Camera;

import com.gn.barcodemaster.barcode.BarcodeHelper;
import com.gn.barcodemaster.barcode.BarcodeScannerView;

import net.sourceforge.zbar.Config;
import net.sourceforge.zbar.ImageScanner;

public class ZbarScannerView extends BarcodeScannerView {

	ZbarResultHandler resultHandler;
	ImageScanner scanner;

	public ZbarScannerView(Context context) {
		super(context);
	}

	private void setupScanner() {
		scanner = new ImageScanner();
		// Sample every third pixel column and row, then turn off all symbologies and turn back on
		// only the types BarcodeHelper lists.
		scanner.setConfig(0, Config.X_DENSITY, 3);
		scanner.setConfig(0, Config.Y_DENSITY, 3);
		scanner.setConfig(0, Config.ENABLE, 0);

		for (int type : BarcodeHelper.zbarSymbolTypes) {
			scanner.setConfig(type, Config.ENABLE, 1);
		}
	}

	public boolean start(ZbarResultHandler resultHandler) {
		this.resultHandler = resultHandler;
		setupScanner();
		return startCamera();
	}

	public void init() {
		requestAutoFocus();
	}

	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		Thread thread = new Thread(new ZbarDecodeTask(this, data, camera));
		thread.start();
	}
}
