/*
 * Packages a scan result as the camera activity's OK result, then closes the activity with a
 * scale-up transition.
 */
package com.gn.barcodemaster;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.gn.barcodemaster.barcode.result.ScanResult;

class ResultReturner implements Runnable {
    final ActivityCameraCasual activity;
    private final ScanResult barcodeResult;

    ResultReturner(ActivityCameraCasual activity, ScanResult barcodeResult) {
        this.activity = activity;
        this.barcodeResult = barcodeResult;
    }

    @Override
    public void run() {
        Intent resultData = new Intent();
        Bundle resultBundle = new Bundle();
        // barcode_content, time_stamp and barcode_type are the same keys that FragmentScanResult
        // reads from its arguments.
        resultBundle.putString("barcode_content", barcodeResult.getContent());
        resultBundle.putLong("time_stamp", barcodeResult.getTimestamp());
        resultBundle.putInt("barcode_type", barcodeResult.getType());
        resultData.putExtras(resultBundle);
        activity.setResult(Activity.RESULT_OK, resultData);
        activity.finish();
        // overridePendingTransition goes right after finish so that it replaces the default exit
        // animation.
        activity.overridePendingTransition(R.anim.scale_up_in, R.anim.pull_down_out);
    }
}
