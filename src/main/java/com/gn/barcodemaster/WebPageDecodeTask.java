package com.gn.barcodemaster;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.AsyncTask;
import android.widget.Toast;

import com.gn.barcodemaster.barcode.BarcodeHelper;
import com.gn.barcodemaster.barcode.result.ScanResult;

/**
 * Captures the visible WebView as an image and decodes a barcode from it.
 */
class WebPageDecodeTask extends AsyncTask<Void, Void, ScanResult> {

    final FragmentScanWeb webFragment;

    public WebPageDecodeTask(FragmentScanWeb webFragment) {
        this.webFragment = webFragment;
    }

    @Override
    protected ScanResult doInBackground(Void... params) {
        return decodeCapture(params);
    }

    @Override
    protected void onPostExecute(ScanResult result) {
        showDecodeResult(result);
    }

    @Override
    protected void onPreExecute() {
        // The previous capture is recycled before it is replaced, so only one bitmap is held.
        if (webFragment.bitmap != null) {
            webFragment.bitmap.recycle();
            webFragment.bitmap = null;
        }
        // The bitmap matches the WebView's current size. createBitmap rejects a width or height of
        // 0, so the view must be laid out first. The WebView is drawn here, on the UI thread.
        webFragment.bitmap = Bitmap.createBitmap(webFragment.webView.getWidth(), webFragment.webView.getHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(webFragment.bitmap);
        webFragment.webView.draw(c);
    }

    protected ScanResult decodeCapture(Void[] params) {
        // Decodes the capture that onPreExecute drew. A null result means no barcode was found.
        return BarcodeHelper.scanBitmap(webFragment.bitmap);
    }

    protected void showDecodeResult(ScanResult scanResult) {
        // A hit is passed on as content, type and timestamp. A miss shows a long toast. Neither
        // is shown once the user has left the screen.
        if (!webFragment.isAdded()) {
            return;
        }
        if (scanResult != null) {
            webFragment.resultLauncher.onItemSelected(scanResult.getContent(), scanResult.getType(),
                    scanResult.getTimestamp());
        } else {
            Toast.makeText(webFragment.getActivity(), webFragment.getString(R.string.toast_cant_decode),
                    Toast.LENGTH_LONG).show();
        }
    }
}
