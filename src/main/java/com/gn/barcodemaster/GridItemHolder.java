/*
 * Holds a grid cell's image and title views so that recycled cells skip findViewById.
 */
package com.gn.barcodemaster;

import android.widget.ImageView;
import android.widget.TextView;

class GridItemHolder {
    public ImageView image;
    public TextView title;
}
