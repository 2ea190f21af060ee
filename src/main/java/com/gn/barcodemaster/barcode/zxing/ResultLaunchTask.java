/*
 * Runs on the UI thread to open the scan result screen with the decoded text, timestamp and
 * format, then closes the camera activity with the same transition as back.
 */
package com.gn.barcodemaster.barcode.zxing;

import android.content.Intent;
import android.os.Bundle;

import com.gn.barcodemaster.ActivityScanBarcode;
import com.gn.barcodemaster.R;
import com.google.zxing.Result;

class ResultLaunchTask implements Runnable {
	final ActivityCameraCasualZXing activity;
	private final Result result;

	ResultLaunchTask(ActivityCameraCasualZXing activity, Result result) {
		this.activity = activity;
		this.result = result;
	}

	@Override
	public void run() {
		Intent intent = new Intent(activity, ActivityScanBarcode.class);
		intent.putExtra("decode_item", 0);
		Bundle bundle = new Bundle();
		bundle.putString("barcode_content", result.getText());
		bundle.putLong("time_stamp", result.getTimestamp());
		// The barcode format is an enum and is passed as a Serializable.
		bundle.putSerializable("barcode_type", result.getBarcodeFormat());
		intent.putExtras(bundle);
		activity.startActivity(intent);
		activity.finish();
		activity.overridePendingTransition(R.anim.scale_up_in, R.anim.pull_down_out);
	}
}
