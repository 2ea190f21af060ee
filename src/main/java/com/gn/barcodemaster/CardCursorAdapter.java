/*
 * Fills each row of the cards list from the current cursor row: store name, a coloured one-letter
 * badge, card number and a marker icon. The CursorAdapter calls newView only when it needs a fresh
 * row and bindView for every shown position, so every field is set again on each bind.
 */
package com.gn.barcodemaster;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.gn.barcodemaster.barcode.BarcodeHelper;

class CardCursorAdapter extends CursorAdapter {

    /**
     * Passed to BarcodeHelper as the context for the badge colour lookup.
     */
    final ActivityCards activity;
    private LayoutInflater inflater;

    public CardCursorAdapter(ActivityCards activityCards, Context context, Cursor c, int flags) {
        super(context, c, flags);
        activity = activityCards;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup viewGroup) {
        // Passing the parent with attachToRoot false applies its layout params without adding the
        // row to it.
        return inflater.inflate(R.layout.list_item_card, viewGroup, false);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        TextView storeText = (TextView) view.findViewById(R.id.card_store);
        String store = cursor.getString(cursor.getColumnIndex("store_name"));
        storeText.setText(store);

        TextView previewText = (TextView) view.findViewById(R.id.card_image);
        // The badge is the first character of store_name, so store_name must be non-null and
        // non-empty or this throws.
        previewText.setText(store.substring(0, 1));
        // The colour comes from the lowercased first letter, e.g. a store named "Shop" shows "S"
        // and looks up the colour for 's'.
        previewText.setBackgroundColor(BarcodeHelper.getColorByLetter(activity, Character.toLowerCase(store.charAt(0))));

        TextView numberText = (TextView) view.findViewById(R.id.card_number);
        numberText.setText(cursor.getString(cursor.getColumnIndex("card_number")));

        ImageView favoriteIcon = (ImageView) view.findViewById(R.id.card_default);
        // Only a stored value of 1 shows the icon; any other value sets GONE, which also frees the
        // icon's space in the row.
        boolean isDefault = cursor.getInt(cursor.getColumnIndex("is_flay_scan")) == 1;
        if (isDefault) {
            favoriteIcon.setVisibility(View.VISIBLE);
        } else {
            favoriteIcon.setVisibility(View.GONE);
        }
    }
}
