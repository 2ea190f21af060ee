package com.gn.barcodemaster;

import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;

/**
 * Asks the gallery for an image; it comes back to the fragment under request code 1.
 */
class PhotoClickListener implements View.OnClickListener {
    final FragmentScanPhoto photoFragment;

    PhotoClickListener(FragmentScanPhoto photoFragment) {
        this.photoFragment = photoFragment;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        photoFragment.startActivityForResult(intent, 1);
    }
}
