/*
 * Full-screen activity that keeps the screen on and shows a ZXing scanner view. It implements the
 * result handler, so a result is forwarded to the result screen. It calls finish when the device
 * has no camera.
 */
package com.gn.barcodemaster.barcode.zxing;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.Window;
import android.view.WindowManager;

import com.gn.barcodemaster.R;
import com.google.zxing.Result;

public class ActivityCameraCasualZXing extends ActionBarActivity implements ZxingResultHandler {

	private ZxingScannerView scannerView;

	@Override
	public void onBarcodeResult(Result rawResult) {
		// Results arrive on a decoding thread, so the launch is posted to the UI thread.
		runOnUiThread(new ResultLaunchTask(this, rawResult));
	}

	@Override
	public void onBackPressed() {
		finish();
		overridePendingTransition(R.anim.scale_up_in, R.anim.pull_down_out);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN
				| WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		// Window features must be requested before setContentView. This one lets the action bar
		// overlay the preview.
		requestWindowFeature(Window.FEATURE_ACTION_BAR_OVERLAY);

		if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
			finish();
		}

		getSupportActionBar().setTitle(getString(R.string.scan_type_camera));
		scannerView = new ZxingScannerView(this);
		setContentView(scannerView);
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}
}
