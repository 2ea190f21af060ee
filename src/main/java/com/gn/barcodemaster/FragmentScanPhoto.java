/*
 * Shows a photo delivered through an activity result with request code 1, and scans it for a
 * barcode on demand. The result URI is resolved to a file path. The image is decoded at a reduced
 * sample size, turned upright from its Exif orientation and displayed. One bitmap field is shared
 * by the menu's scan action, the saved instance state and onDestroy, which recycles it. Decoded
 * codes go to the inherited resultLauncher, and an image that cannot be decoded shows a toast.
 */
package com.gn.barcodemaster;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.gn.barcodemaster.barcode.BarcodeHelper;
import com.gn.barcodemaster.barcode.result.ScanResult;
import com.gn.barcodemaster.util.BitmapUtils;

import java.io.IOException;

public class FragmentScanPhoto extends FragmentScanBase {

    private ImageView photoView;
    private Bitmap bitmap;

    public FragmentScanPhoto() {

    }

    /**
     * Maps an image's Exif orientation code to the rotation angle in degrees.
     *
     * @param exifOrientation the image's Exif orientation code.
     * @return the rotation angle in degrees.
     */
    private float rotationFromOrientation(int exifOrientation) {
        // Only the three plain rotation codes give an angle. Mirrored codes, ORIENTATION_NORMAL
        // and unknown values give 0.
        float rotate = 0;
        if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_90) {
            rotate = 90;
        } else if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_180) {
            rotate = 180f;
        } else if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_270) {
            rotate = 270;
        }
        return rotate;
    }

    /**
     * Reads the orientation tag, defaulting to ORIENTATION_NORMAL when it is absent, and returns
     * whole degrees. An IOException is logged and yields 0, so the photo is shown unrotated.
     */
    private int readExifRotation(String photoPath) {
        int rotate = 0;
        try {
            ExifInterface exifInterface = new ExifInterface(photoPath);
            int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            rotate = (int) rotationFromOrientation(orientation);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return rotate;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    Uri contentUri = data.getData();
                    // Asks the provider for the file path column, because both ExifInterface and
                    // decodeFile below need a filesystem path rather than a content URI.
                    String[] columns = {MediaStore.Images.Media.DATA};
                    Cursor cursor = getActivity().getContentResolver().query(
                            contentUri, columns, null, null, null);
                    if (cursor != null) {
                        boolean found = cursor.moveToFirst();
                        int index = cursor.getColumnIndex(columns[0]);
                        // The path stays null if the cursor is empty or lacks the column, and the
                        // early return then keeps the current image.
                        String photoPath = found && index >= 0 ? cursor.getString(index) : null;
                        cursor.close();
                        if (photoPath == null) {
                            return;
                        }

                        Matrix matrix = new Matrix();

                        int rotate = readExifRotation(photoPath);
                        // Example: ORIENTATION_ROTATE_90 gives 90, so the matrix turns the decoded
                        // image a quarter turn clockwise when the final bitmap is created.
                        if (rotate != 0) {
                            matrix.preRotate(rotate);
                        }

                        // The view lets go of the old bitmap before it is recycled, so the view
                        // never draws a recycled bitmap.
                        if (bitmap != null && !bitmap.isRecycled()) {
                            photoView.setImageBitmap(null);
                            bitmap.recycle();
                            bitmap = null;
                        }

                        BitmapFactory.Options options = new BitmapFactory.Options();
                        // The first pass only fills in the image dimensions and allocates no
                        // pixels, so the sample size can be chosen before the real decode.
                        options.inJustDecodeBounds = true;
                        BitmapFactory.decodeFile(photoPath, options);

                        options.inSampleSize = BitmapUtils.calculateInSampleSize(
                                getActivity(), options, 0.8f);

                        options.inJustDecodeBounds = false;
                        // With inJustDecodeBounds now false, this second pass allocates pixels.
                        // For example, an inSampleSize of 2 keeps a quarter of them.
                        Bitmap result = BitmapFactory.decodeFile(photoPath, options);

                        // decodeFile returns null for unreadable or non-image files. In that case
                        // the view stays empty, because the old bitmap was already cleared above.
                        if (result != null) {
                            bitmap = Bitmap.createBitmap(result, 0, 0,
                                    result.getWidth(), result.getHeight(), matrix, true);
                            photoView.setImageBitmap(bitmap);
                        }
                    }
                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState) {
        View photoLayout = layoutInflater.inflate(R.layout.fragment_scan_photo, container, false);

        photoView = (ImageView) photoLayout.findViewById(R.id.photo);
        photoView.setOnClickListener(new PhotoClickListener(this));

        // A recreated fragment gets back the bitmap that onSaveInstanceState stored under the key
        // bitmap.
        if (savedInstanceState != null) {
            bitmap = savedInstanceState.getParcelable("bitmap");
        }

        if (bitmap != null) {
            photoView.setImageBitmap(bitmap);
        }

        return photoLayout;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (bitmap != null) {
            photoView.setImageBitmap(null);
            bitmap.recycle();
            bitmap = null;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        boolean consumed = false;

        switch (menuItem.getItemId()) {
            // Item 0 scans the held bitmap. With no image loaded it does nothing, yet the item is
            // still reported as consumed.
            case 0: {
                if (bitmap != null) {
                    ScanResult scanResult = BarcodeHelper.scanBitmap(bitmap);
                    if (scanResult != null) {
                        resultLauncher.onItemSelected(scanResult.getContent(),
                                scanResult.getType(), scanResult.getTimestamp());
                    } else {
                        Toast.makeText(getActivity(),
                                getString(R.string.toast_cant_decode), Toast.LENGTH_LONG).show();
                    }
                }
                consumed = true;
            }
            break;
            default:
                consumed = super.onOptionsItemSelected(menuItem);
                break;
        }
        return consumed;
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // The bitmap goes into the bundle as a Parcelable, so onCreateView can restore it without
        // reading the file again.
        if (bitmap != null) {
            savedInstanceState.putParcelable("bitmap", bitmap);
        }
    }
}
