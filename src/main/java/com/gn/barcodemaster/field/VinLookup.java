package com.gn.barcodemaster.field;

import android.content.Context;

import com.google.zxing.Result;
import com.google.zxing.client.result.VINParsedResult;
import com.google.zxing.client.result.VINResultParser;

/**
 * Decodes a vehicle identification number locally; no network is needed.
 */
public class VinLookup {

	/**
	 * Returns null when the text is not a valid VIN.
	 */
	public VINParsedResult lookup(Context context, Result result) {
		return new VINResultParser().parse(result);
	}
}
