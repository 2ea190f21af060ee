package com.gn.barcodemaster.barcode;

import android.content.Context;
import android.graphics.Point;
import android.util.DisplayMetrics;

/**
 * Screen measures in pixels.
 */
public class ScreenSize {

    /** The screen as the app is held: x is the width, y the height. */
    public static Point getScreenSize(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new Point(metrics.widthPixels, metrics.heightPixels);
    }

    /** The screen in the camera's landscape orientation: x is the longer side. */
    public static Point getResolution(Context context) {
        Point size = getScreenSize(context);
        return new Point(Math.max(size.x, size.y), Math.min(size.x, size.y));
    }

    /** The status bar's height, or 0 where the system names none. */
    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
