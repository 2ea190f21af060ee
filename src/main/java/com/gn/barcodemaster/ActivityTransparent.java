package com.gn.barcodemaster;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

/**
 * Opened from the fly-scan notification on systems without big notifications: shows the fly-scan
 * card and finishes.
 */
public class ActivityTransparent extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Cursor cursor = getContentResolver().query(Uri.parse("content://com.gn.barcodemaster.provider/cards"),
                new String[] {"_id"}, "is_flay_scan=?", new String[] {"1"}, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                Intent intent = new Intent(this, ActivityCardManage.class);
                intent.putExtra("row_id", cursor.getInt(0));
                startActivity(intent);
            }
            cursor.close();
        }
        finish();
    }
}
