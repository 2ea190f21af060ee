package com.gn.barcodemaster.barcode;

import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Camera;

/**
 * Owns the one open camera of the app.
 */
public class CameraManager {
    /**
     * First part of the key that CryptoDialog uses. The first commit does not hold it, so it stays
     * empty and every hidden string fails to decrypt.
     */
    public static final byte[] key = {};

    private static final CameraManager instance = new CameraManager();
    private Camera camera;

    public static CameraManager getInstance() {
        return instance;
    }

    public synchronized boolean isOpen() {
        return camera != null;
    }

    /** Opens the back camera; the camera stays null when it can't be opened. */
    public synchronized void openDriver() {
        try {
            camera = Camera.open();
        } catch (RuntimeException e) {
            camera = null;
        }
    }

    public synchronized void closeDriver() {
        if (camera != null) {
            camera.release();
            camera = null;
        }
    }

    public synchronized Camera getCamera() {
        return camera;
    }

    /** Reopens the driver on another camera. */
    public synchronized void setCameraId(Context context, int cameraId) {
        closeDriver();
        try {
            camera = Camera.open(cameraId);
        } catch (RuntimeException e) {
            camera = null;
        }
    }

    /** Turns the torch on or off where the camera has one. */
    public synchronized void setFlash(boolean on) {
        if (camera == null) {
            return;
        }
        Camera.Parameters parameters = camera.getParameters();
        String mode = on ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF;
        if (parameters.getSupportedFlashModes() != null && parameters.getSupportedFlashModes().contains(mode)) {
            parameters.setFlashMode(mode);
            camera.setParameters(parameters);
        }
    }

    public boolean isFlashAvailable(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
    }
}
