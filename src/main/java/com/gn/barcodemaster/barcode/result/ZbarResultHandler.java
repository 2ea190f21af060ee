/*
 * Receives each decoded ZBar result, called on the decoding thread.
 */
package com.gn.barcodemaster.barcode.result;

public interface ZbarResultHandler {
	public void onScanResult(ScanResult r);
}
