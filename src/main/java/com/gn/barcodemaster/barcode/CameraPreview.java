package com.gn.barcodemaster.barcode;

import android.content.Context;
import android.graphics.Point;
import android.hardware.Camera;
import android.view.SurfaceView;

import java.io.IOException;

/**
 * Shows the camera's preview and hands each requested frame to the preview callback, one frame at a
 * time.
 */
public class CameraPreview extends SurfaceView {
    private Camera camera;
    private Camera.PreviewCallback previewCallback;
    private boolean previewRunning;

    public CameraPreview(Context context) {
        super(context);
    }

    public void setCamera(Camera camera, Camera.PreviewCallback callback) {
        this.camera = camera;
        previewCallback = callback;
    }

    public synchronized void startPreview() {
        if (camera == null) {
            return;
        }
        try {
            camera.setPreviewDisplay(getHolder());
        } catch (IOException e) {
            e.printStackTrace();
        }
        camera.startPreview();
        camera.setOneShotPreviewCallback(previewCallback);
        previewRunning = true;
    }

    public synchronized void stopPreview() {
        if (camera != null && previewRunning) {
            camera.setOneShotPreviewCallback(null);
            camera.stopPreview();
        }
        previewRunning = false;
    }

    public synchronized boolean isPreviewRunning() {
        return previewRunning;
    }

    /** The size of the frames the camera delivers, or null without a camera. */
    public Point getPreviewSize() {
        if (camera == null) {
            return null;
        }
        Camera.Size size = camera.getParameters().getPreviewSize();
        return new Point(size.width, size.height);
    }
}
