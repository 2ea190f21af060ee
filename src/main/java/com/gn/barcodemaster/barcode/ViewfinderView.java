/*
 * Draws on its own transparent surface over the preview. setupViewfinder derives a framing
 * rectangle from the screen size, and setFramingRect stores it and redraws. drawResultPoints
 * redraws with points. Every draw clears the surface and strokes the frame in green, then circles
 * any points in yellow when products is true and in red otherwise.
 */
package com.gn.barcodemaster.barcode;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.SurfaceView;

import com.google.zxing.ResultPoint;

/**
 * Transparent layer over the preview that frames the scanning box and marks found result points.
 */
public class ViewfinderView extends SurfaceView {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Rect framingRect;

    public ViewfinderView(Context context) {
        super(context);
        getHolder().setFormat(PixelFormat.TRANSPARENT);
    }

    /** A centred square of three fifths of the shorter screen side. */
    public void setupViewfinder() {
        Point size = ScreenSize.getScreenSize(getContext());
        // For a 1080×1920 screen: side = 1080·3/5 = 648, left = (1080−648)/2 = 216, top =
        // (1920−648)/2 = 636. That gives the rect (216, 636, 864, 1284).
        int side = Math.min(size.x, size.y) * 3 / 5;
        int left = (size.x - side) / 2;
        int top = (size.y - side) / 2;
        setFramingRect(new Rect(left, top, left + side, top + side));
    }

    public Rect getFramingRect() {
        return framingRect;
    }

    public void setFramingRect(Rect rect) {
        framingRect = rect;
        draw(null, false);
    }

    public void drawResultPoints(ResultPoint[] points, boolean products) {
        draw(points, products);
    }

    private void draw(ResultPoint[] points, boolean products) {
        Canvas canvas = getHolder().lockCanvas();
        // lockCanvas gives null while the surface is not ready. The stored rect is kept and used
        // by the next draw.
        if (canvas == null) {
            return;
        }
        // CLEAR mode wipes the previous frame and points, so only the current ones remain visible
        // on the transparent layer.
        canvas.drawColor(Color.TRANSPARENT, android.graphics.PorterDuff.Mode.CLEAR);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4);
        paint.setColor(Color.GREEN);
        canvas.drawRect(framingRect, paint);
        if (points != null) {
            paint.setColor(products ? Color.YELLOW : Color.RED);
            for (ResultPoint point : points) {
                canvas.drawCircle(point.getX(), point.getY(), 6, paint);
            }
        }
        getHolder().unlockCanvasAndPost(canvas);
    }
}
