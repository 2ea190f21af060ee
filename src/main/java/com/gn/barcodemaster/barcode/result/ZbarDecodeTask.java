/*
 * Decodes one camera preview frame with ZBar off the UI thread, then either reports a result to
 * the view's handler or asks the camera for the next frame. The scanner, preview size, crop
 * rectangle and handler are all read from the view when the task runs. A miss re-arms a one-shot
 * preview callback on the view, whose onPreviewFrame starts a new task, so frames are decoded one
 * after another until a hit.
 */
package com.gn.barcodemaster.barcode.result;

import android.content.Context;
import android.graphics.Rect;
import android.hardware.Camera;
import android.media.MediaPlayer;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.gn.barcodemaster.R;

import net.sourceforge.zbar.Image;
import net.sourceforge.zbar.Symbol;
import net.sourceforge.zbar.SymbolSet;

class ZbarDecodeTask implements Runnable {
	private final byte[] data;
	private final Camera camera;
	final ZbarScannerView scannerView;

	ZbarDecodeTask(ZbarScannerView scannerView, byte[] data, Camera camera) {
		this.scannerView = scannerView;
		this.data = data;
		this.camera = camera;
	}

	@Override
	public void run() {

		if (scannerView.scanner != null) {
			// The frame is wrapped as greyscale Y800 at the full preview size and cropped to the
			// framing rectangle, so ZBar reads only what is inside the on-screen frame.
			Image barcode = new Image(scannerView.preview.getPreviewSize().x, scannerView.preview
					.getPreviewSize().y, "Y800");
			Rect crop = scannerView.getFramingRectInPreview();
			barcode.setCrop(new int[] { crop.left, crop.top, crop.width(), crop.height() });
			barcode.setData(data);
			int result = scannerView.scanner.scanImage(barcode);

			ScanResult scanResult = null;
			// scanImage returns a nonzero count when it found symbols, and a result is built only
			// when a handler is set.
			if (result != 0 && scannerView.resultHandler != null && scannerView.scanner != null) {
				SymbolSet syms = scannerView.scanner.getResults();
				scanResult = new ScanResult();
				for (Symbol sym : syms) {
					String symData = sym.getData();
					if (!TextUtils.isEmpty(symData)) {
						scanResult.setContent(symData);
						scanResult.setType(sym.getType());
						scanResult.setTimestamp(System.currentTimeMillis());
						int[] bounds = sym.getBounds();
						// Bounds are x, y, width and height, so {10,20,100,40} becomes
						// Rect(10,20,110,60). A symbol with zero width and zero height gets no
						// feedback and counts as a miss.
						if (bounds[2] != 0 || bounds[3] != 0) {
							Rect barcodeBounds = new Rect(bounds[0], bounds[1], bounds[0]
									+ bounds[2], bounds[1] + bounds[3]);
							scannerView.updateFramingRect(barcodeBounds);
							// Beep and vibration each default to on when their preference is
							// unset, and the beep player releases itself when playback ends.
							if (PreferenceManager.getDefaultSharedPreferences(scannerView.getContext()).getBoolean(scannerView.getContext().getString(R.string.perference_beep_key), true)) {
									MediaPlayer beep = MediaPlayer.create(scannerView.getContext(), R.raw.beep);
									beep.setOnCompletionListener(MediaPlayer::release);
									beep.start();
							}
							if (PreferenceManager.getDefaultSharedPreferences(scannerView.getContext()).getBoolean(scannerView.getContext().getString(R.string.perference_vibrate_key), true)) {
								((Vibrator)scannerView.getContext().getSystemService(Context.VIBRATOR_SERVICE)).vibrate(100);
							}								
							barcode.destroy();
							// No new preview callback is requested after a hit, so scanning stops
							// here.
							scannerView.resultHandler.onScanResult(scanResult);
							return;
						}
						// Only the first symbol carrying data is considered
						break;
					}
				}
			}
			barcode.destroy();
			// The callback is re-armed only while the preview is running, and a failure to re-arm
			// is only logged.
			if (scannerView.isPreviewRunning()) {
				try {
					camera.setOneShotPreviewCallback(scannerView);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
}
