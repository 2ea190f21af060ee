/*
 * Downloads an image URL off the UI thread and sets it on the given ImageView. The bounds pass
 * feeds BitmapUtils.calculateInSampleSize with the activity and a factor of 0.5, and the resulting
 * sample size shrinks large images before their pixels are decoded.
 */
package com.gn.barcodemaster;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.gn.barcodemaster.util.BitmapUtils;

import java.io.InputStream;
import java.net.URL;

public class ProductImageLoader extends AsyncTask<String, Void, Bitmap> {

    final FragmentScanResult scanResultFragment;
    private ImageView imageView;

    public ProductImageLoader(FragmentScanResult scanResultFragment, ImageView imageView) {
        this.scanResultFragment = scanResultFragment;
        this.imageView = imageView;
    }

    @Override
    protected Bitmap doInBackground(String... params) {
        return loadBitmap(params);
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        showBitmap(bitmap);
    }

    protected Bitmap loadBitmap(String[] params) {
        Bitmap bitmap = null;
        try {
            URL url = new URL(params[0]);
            InputStream inputStream = url.openStream();
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            // The first decode only reads the size into the options, for the sample-size check.
            bitmap = BitmapFactory.decodeStream(inputStream, null, options);
            options.inSampleSize = BitmapUtils.calculateInSampleSize(scanResultFragment.getActivity(), options, 0.5f);
            options.inJustDecodeBounds = false;
            // Decode again, downsampled when the image is too large, once the first pass found an image
            if (options.outWidth > 0) {
                inputStream.close();
                // The first stream has already been read through, so the URL is opened again for
                // the pixel decode.
                url = new URL(params[0]);
                inputStream = url.openStream();
                bitmap = BitmapFactory.decodeStream(inputStream, null, options);
            }
            inputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    protected void showBitmap(Bitmap bitmap) {
        imageView.setImageBitmap(bitmap);
    }
}
