/*
 * Caches the icon and title views of one app row, so a recycled row can be bound without looking
 * them up again.
 */
package com.gn.barcodemaster;

import android.widget.ImageView;
import android.widget.TextView;

class AppViewHolder {

    public ImageView icon;
    public TextView title;
}
