/*
 * Receives each decoded ZXing result, called on the decoding thread.
 */
package com.gn.barcodemaster.barcode.zxing;

import com.google.zxing.Result;

public interface ZxingResultHandler {
	public void onBarcodeResult(Result result);
}
