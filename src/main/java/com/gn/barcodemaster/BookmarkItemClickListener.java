/*
 * Encodes a tapped bookmark as a QR code of type 3 and passes it on through the fragment's
 * callback.
 */
package com.gn.barcodemaster;

import android.database.Cursor;
import android.view.View;
import android.widget.AdapterView;

import com.google.zxing.BarcodeFormat;

class BookmarkItemClickListener implements AdapterView.OnItemClickListener {

    final FragmentCreateBookmark bookmarkFragment;

    BookmarkItemClickListener(FragmentCreateBookmark bookmarkFragment) {
        this.bookmarkFragment = bookmarkFragment;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // The adapter's item for this position is read as a Cursor, and its url column becomes the
        // QR content.
        Cursor dataCursor = (Cursor) bookmarkFragment.bookmarkAdapter.getItem(position);
        String url = dataCursor.getString(dataCursor.getColumnIndex("url"));
        bookmarkFragment.callback.onBarcodeCreated(url, BarcodeFormat.QR_CODE, 3);
    }
}
