/*
 * Handles taps on create-history rows. While an action mode runs, a tap only refreshes the
 * subtitle and the row's check icon, because the list itself toggles the checked state. Otherwise
 * the tap opens ActivityCreateCode with the row's content, format, content type and timestamp.
 */
package com.gn.barcodemaster;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.google.zxing.BarcodeFormat;

class CreateHistoryItemClickListener implements AdapterView.OnItemClickListener {

    final ActivityCreateHistory activity;

    CreateHistoryItemClickListener(ActivityCreateHistory activityCreateHistory) {
        activity = activityCreateHistory;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, final View view, final int position, long id) {

        if (activity.actionMode != null) {
            activity.actionModeCallback.onItemCheckedChanged(activity.actionMode); // refresh the action mode subtitle
            // update the check icon
            ImageView check = (ImageView) view.findViewById(R.id.barcode_check);
            // isItemChecked already reflects this tap, because the list toggles the item before it
            // calls this listener.
            int checkImage = activity.listView.isItemChecked(position) ? R.drawable.check_on : R.drawable.check_off;
            check.setImageResource(checkImage);
        } else {
            Cursor cursor = (Cursor) activity.adapter.getItem(position);
            Intent intent = new Intent(activity, ActivityCreateCode.class);
            Bundle bundle = new Bundle();
            bundle.putString("barcode_content", cursor.getString(cursor.getColumnIndex("barcode_barcode")));
            int encodeTypeInt = cursor.getInt(cursor.getColumnIndex("barcode_encode_type"));
            // The stored integer is used as an index into zxing's BarcodeFormat values, so it must
            // be a valid ordinal or this throws ArrayIndexOutOfBoundsException.
            bundle.putSerializable("barcode_type", BarcodeFormat.values()[encodeTypeInt]);
            bundle.putInt("item_type", cursor.getInt(cursor.getColumnIndex("barcode_content_type")));
            bundle.putLong("time_stamp", cursor.getLong(cursor.getColumnIndex("barcode_timestamp")));
            intent.putExtras(bundle);
            // Added after putExtras, so it sits in the same extras as the bundle's keys.
            intent.putExtra("encode_item", 6);
            activity.startActivity(intent);
        }
    }
}
