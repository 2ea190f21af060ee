package com.gn.barcodemaster.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Point;

import com.gn.barcodemaster.barcode.ScreenSize;

public class BitmapUtils {
	public static int calculateInSampleSize(Context context, BitmapFactory.Options options,
			float nominalSize) {
		// Raw height and width of image
		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;

		Point size = ScreenSize.getScreenSize(context);

		int nominalHeight = (int) (size.y * nominalSize);
		int nominalWidth = (int) (size.x * nominalSize);

		if (height > nominalHeight || width > nominalWidth) {

			// Calculate ratios of height and width to requested height and
			// width
			final int heightRatio = Math.round((float) height / (float) nominalHeight);
			final int widthRatio = Math.round((float) width / (float) nominalWidth);

			// Choose the largest ratio as inSampleSize value, so that both
			// dimensions of the final image fit into the requested height and
			// width.
			inSampleSize = heightRatio > widthRatio ? heightRatio : widthRatio;
		}

		return inSampleSize;
	}

	public static Bitmap scaleDownBitmap(Bitmap b) {
		int width = b.getWidth(), height = b.getHeight();
		if (width < 240) return b;
		float ratio = 240f / width;
		Matrix matrix = new Matrix();
		matrix.postScale(ratio, ratio);
		return Bitmap.createBitmap(b, 0, 0, width, height, matrix, false);
	}

}
