package com.gn.barcodemaster;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.WindowManager;

import com.gn.barcodemaster.barcode.CameraManager;
import com.gn.barcodemaster.barcode.result.ScanResult;
import com.gn.barcodemaster.barcode.result.ZbarResultHandler;
import com.gn.barcodemaster.barcode.result.ZbarScannerView;

/**
 * Full-screen camera scanning. The first decoded barcode is returned to the caller.
 */
public class ActivityCameraCasual extends ActionBarActivity implements ZbarResultHandler {

    private ZbarScannerView scannerView;
    private boolean flash;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getSupportActionBar().setTitle(getString(R.string.scan_type_camera));
        scannerView = new ZbarScannerView(this);
        setContentView(scannerView);
    }

    @Override
    public void onResume() {
        super.onResume();
        scannerView.start(this);
        scannerView.init();
    }

    @Override
    public void onPause() {
        super.onPause();
        scannerView.preview.stopPreview();
        CameraManager.getInstance().closeDriver();
    }

    /** Called on the decoding thread. */
    @Override
    public void onScanResult(ScanResult result) {
        runOnUiThread(new ResultReturner(this, result));
    }

    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.scale_up_in, R.anim.pull_down_out);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (scannerView.isFlashSupported(this)) {
            menu.add(Menu.NONE, 0, Menu.NONE, R.string.ab_item_title_flash);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == 0) {
            flash = !flash;
            scannerView.setFlash(flash);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
