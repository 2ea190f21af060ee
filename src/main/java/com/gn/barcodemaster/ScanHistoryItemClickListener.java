/*
 * Handles taps on scan-history rows: during action mode it refreshes the subtitle through the
 * activity's callback and redraws the row's check icon. Otherwise it opens ActivityScanBarcode
 * with the row's content and encode type.
 */
package com.gn.barcodemaster;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

class ScanHistoryItemClickListener implements AdapterView.OnItemClickListener {

    final ActivityScanHistory activity;

    ScanHistoryItemClickListener(ActivityScanHistory activityScanHistory) {
        activity = activityScanHistory;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, final View view, final int position, long id) {
        if (activity.actionMode != null) {
            activity.actionModeCallback.onItemCheckedChanged(activity.actionMode);
            // update the check icon
            ImageView check = (ImageView) view.findViewById(R.id.barcode_check);
            // The list has already toggled this row's checked state before it calls this listener.
            int checkImage = activity.listView.isItemChecked(position) ? R.drawable.check_on : R.drawable.check_off;
            check.setImageResource(checkImage);
        } else {
            Cursor cursor = (Cursor) activity.adapter.getItem(position);
            Intent intent = new Intent(activity, ActivityScanBarcode.class);
            Bundle bundle = new Bundle();
            bundle.putString("barcode_content", cursor.getString(cursor.getColumnIndex("barcode_barcode")));
            // The time stamp is passed as 0, not as the row's stored barcode_timestamp.
            bundle.putLong("time_stamp", 0L);
            // The encode type is passed as a plain int here, while the create-history listener
            // converts it to a BarcodeFormat.
            bundle.putInt("barcode_type", cursor.getInt(cursor.getColumnIndex("barcode_encode_type")));
            intent.putExtras(bundle);
            // decode_item 0 is put into the intent alongside the bundle's extras.
            intent.putExtra("decode_item", 0);
            activity.startActivity(intent);
        }
    }
}
