/*
 * Abstract FrameLayout that stacks a camera preview under a viewfinder overlay and, after the
 * first successful start, a zoom bar when the camera supports zoom. startCamera opens the shared
 * camera through the CameraManager singleton and passes it to the preview with this view as the
 * preview callback. On later starts it reapplies the stored camera id and flash state. The framing
 * rectangle moves between coordinate spaces: updateFramingRect scales it from preview to screen
 * size and swaps its axes for the viewfinder, while getFramingRectInPreview maps the viewfinder
 * rectangle back and caches the result.
 */
package com.gn.barcodemaster.barcode;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.gn.barcodemaster.R;
import com.google.zxing.ResultPoint;

/**
 * Base view for scanning. Hosts the camera preview, the viewfinder overlay and,
 * when the camera supports it, zoom controls. The camera is opened through CameraManager.
 */
public abstract class BarcodeScannerView extends FrameLayout implements Camera.PreviewCallback {
    /**
     * A non-zero id is reapplied through CameraManager when the camera restarts; 0 leaves whatever
     * camera openDriver chose.
     */
    int cameraId;
    public CameraPreview preview;
    private Camera camera;
    private ViewfinderView viewfinder;
    /**
     * Filled lazily by getFramingRectInPreview and never reset in this class.
     */
    private Rect framingRectInPreview;
    private boolean flash;
    /**
     * Prevents a second zoom bar from being added when the camera is restarted.
     */
    private boolean controlsAdded;

    public BarcodeScannerView(Context context) {
        this(context, null);
    }

    public BarcodeScannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setBackgroundColor(Color.BLACK);
        preview = new CameraPreview(getContext());
        viewfinder = new ViewfinderView(getContext());
        // setZOrderMediaOverlay puts the viewfinder surface above the preview surface, matching
        // the add order below, where later children draw on top.
        viewfinder.setZOrderMediaOverlay(true);
        // Order matters: preview first, viewfinder second.
        addView(preview);
        addView(viewfinder);
    }

    /**
     * Scale a rectangle from camera coordinates into screen coordinates.
     * Returns null when either size is not known yet.
     */
    private Rect scaleToView(Rect rect) {
        // Scales each edge by screen size over preview size. With a 1920x1080 preview on a
        // 1080x1920 screen, a left edge of 960 becomes 960 * 1080 / 1920 = 540. Multiplying before
        // dividing keeps integer precision.
        Rect scaleRect = new Rect(rect);
        Point screenSize = ScreenSize.getResolution(getContext());
        Point previewSize = preview.getPreviewSize();

        if (previewSize==null || screenSize==null) return null;

        scaleRect.left = scaleRect.left * screenSize.x / previewSize.x;
        scaleRect.right = scaleRect.right * screenSize.x / previewSize.x;
        scaleRect.top = scaleRect.top * screenSize.y / previewSize.y;
        scaleRect.bottom = scaleRect.bottom * screenSize.y / previewSize.y;
        return scaleRect;
    }

    private Rect scaleToPreview(Rect rect) {
        Rect scaleRect = new Rect(rect);
        Point screenSize = ScreenSize.getResolution(getContext());
        Point previewSize = preview.getPreviewSize();

        if (previewSize==null || screenSize==null) return null;

        // Inverse of scaleToView. Integer division in both directions means a round trip can be
        // off by a pixel.
        scaleRect.left = scaleRect.left * previewSize.x / screenSize.x;
        scaleRect.right = scaleRect.right * previewSize.x / screenSize.x;
        scaleRect.top = scaleRect.top * previewSize.y / screenSize.y;
        scaleRect.bottom = scaleRect.bottom * previewSize.y / screenSize.y;
        return scaleRect;
    }

    private Rect mirrorRectHorizontal(Rect rect) {
        Point size = ScreenSize.getScreenSize(getContext());
        // Builds (top, W - right, bottom, W - left), with W the screen width. This exactly undoes
        // mirrorRectVertical: feeding its output back in returns the original rectangle.
        return new Rect(
                rect.top,
                size.x - rect.right,
                rect.bottom,
                size.x - rect.left);
    }

    private Rect mirrorRectVertical(Rect rect) {
        Point size = ScreenSize.getScreenSize(getContext());
        // Maps (left, top, right, bottom) to (W - bottom, left, W - top, right), a quarter turn.
        // For example, with W = 1080, (100, 200, 300, 400) becomes (680, 100, 880, 300).
        return new Rect(
                size.x - rect.bottom,
                rect.left,
                size.x - rect.top,
                rect.right);
    }

    /**
     * Add a zoom control overlay onto the parent view.
     */
    private void addZoomControls() {
        LinearLayout vert = new LinearLayout(getContext());
        vert.setOrientation(LinearLayout.HORIZONTAL);
        vert.setGravity(Gravity.CENTER_VERTICAL);
        int padding = 3 * getResources().getDimensionPixelSize(R.dimen.activity_horizontal_margin);
        vert.setPadding(padding, padding, padding, padding);

        if (camera.getParameters().isZoomSupported()) {
            final SeekBar zoom = new SeekBar(getContext());
            // Progress runs to ten times the camera's maximum zoom, so a max zoom of 30 gives a
            // bar from 0 to 300.
            zoom.setMax(10 * camera.getParameters().getMaxZoom());
            ShapeDrawable thumb = new ShapeDrawable(new OvalShape());
            int thumbSize = (int) getResources().getDimension(R.dimen.seek_bar_thumb);
            // Padding of more than half the thumb on each side keeps the round thumb inside the
            // bar at both ends.
            zoom.setPadding(thumbSize / 2 + 8, 0, thumbSize / 2 + 16, 0);
            thumb.setIntrinsicHeight(thumbSize);
            thumb.setIntrinsicWidth(thumbSize);
            thumb.getPaint().setColor(Color.WHITE);
            zoom.setThumb(thumb);

            Drawable progress = getResources().getDrawable(R.drawable.seekbar);
            zoom.setProgressDrawable(progress);
            zoom.setProgress(0);
            zoom.setOnSeekBarChangeListener(new ZoomSeekListener(this));
            // Weight 1 lets the seek bar take the width left between the two zoom icons.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f);

            ImageView out = new ImageView(getContext());
            out.setImageResource(R.drawable.ab_item_zoom_out);
            out.setOnClickListener(new ZoomOutClickListener(this, zoom));
            ImageView in = new ImageView(getContext());
            in.setImageResource(R.drawable.ab_item_zoom_in);
            in.setOnClickListener(new ZoomInClickListener(this, zoom));

            vert.addView(out);
            vert.addView(zoom, params);
            vert.addView(in);
        }

        // The bar only has children when zoom is supported. Otherwise the child count stays at two.
        if (vert.getChildCount() > 0) {
            addView(vert, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM));
        }
    }

    public void updateFramingRect(Rect framingRect) {
        if (viewfinder != null) {
            // Must run only once the preview size is known, because scaleToView returns null
            // before that.
            Rect viewRect = mirrorRectVertical(scaleToView(framingRect));
            // Shift the rectangle up when the screen reports an offset
            int statusBarHeight = ScreenSize.getStatusBarHeight(getContext());
            if (statusBarHeight != 0) {
                viewRect.top -= statusBarHeight;
                viewRect.bottom -= statusBarHeight;
            }
            viewfinder.setFramingRect(viewRect);
        }
    }

    public void drawResultPoints(ResultPoint[] resultPoints, boolean products) {
        if (viewfinder != null) {
            viewfinder.drawResultPoints(resultPoints, products);
        }
    }

    /**
     * Open the camera and start the preview.
     *
     * @return true if the camera was opened by this call
     */
    protected boolean startCamera() {
        boolean started = false;
        // Opens only when no camera is open. A repeated call without closing returns false and
        // changes nothing.
        if (!CameraManager.getInstance().isOpen()) {
            CameraManager.getInstance().openDriver();
            camera = CameraManager.getInstance().getCamera();
            if (camera != null) {
                // The viewfinder is set up and the preview attached before startPreview, so frames
                // reach this callback from the first one.
                viewfinder.setupViewfinder();
                preview.setCamera(camera, this);
                preview.startPreview();

                // Controls already added mean this is a restart, so the stored camera id and flash
                // state are reapplied.
                if (!controlsAdded) {
                    addZoomControls();
                    controlsAdded = true;
                } else {
                    // Runs only on restarts, after the preview has started; on the first start the
                    // defaults from openDriver stand.
                    if (cameraId != 0) {
                        CameraManager.getInstance().setCameraId(getContext(), cameraId);
                    }
                    if (flash) {
                        CameraManager.getInstance().setFlash(true);
                    }
                }
                started = true;
            }
        }
        return started;
    }

    public boolean isFlashSupported(Context context) {
        return CameraManager.getInstance().isFlashAvailable(context);
    }

    /**
     * Run the focus task on a background thread if a camera is open.
     */
    protected void requestAutoFocus() {
        if (camera != null) {
            // Focus runs off the UI thread, and each call starts a new thread.
            Thread autoFocusTask = new Thread(new FocusRunnable(this));
            autoFocusTask.start();
        }
    }

    public boolean isPreviewRunning() {
        return preview.isPreviewRunning();
    }

    /**
     * Framing rectangle mapped into preview coordinates, computed once and cached.
     */
    public synchronized Rect getFramingRectInPreview() {
        // synchronized so two threads calling at once compute and store the cache only once.
        if (framingRectInPreview == null) {
            // Undoes the viewfinder mapping from updateFramingRect, then scales from screen to
            // preview size. While the sizes are unknown this stores null, so the next call tries
            // again.
            Rect previewRect = mirrorRectHorizontal(viewfinder.getFramingRect());
            framingRectInPreview = scaleToPreview(new Rect(previewRect));
        }
        return framingRectInPreview;
    }

    public void setFlash(boolean flash) {
        // Stored so startCamera can turn the flash back on after a restart.
        this.flash = flash;
        CameraManager.getInstance().setFlash(flash);
    }
}
