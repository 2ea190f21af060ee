/*
 * Binds scan-history rows from a cursor and provides sticky headers whose grouping follows the
 * activity's sortMode: 0 groups by encode type, 1 by calendar day, 2 by content type, and any
 * other value puts everything under one header. getHeaderId decides where a header begins and
 * getHeaderView fills it, both reading rows through the activity's adapter field. getView adds the
 * action-mode check icon on top of CursorAdapter's newView and bindView, and flips it in while
 * modeActive is true.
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
import com.gn.barcodemaster.util.TimeUtils;
import com.nineoldandroids.animation.ObjectAnimator;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

class ScanHistoryAdapter extends CursorAdapter implements StickyListHeadersAdapter {

    final ActivityScanHistory history;
    private LayoutInflater inflater;

    public ScanHistoryAdapter(ActivityScanHistory scanHistory, Context context, Cursor cursor, int flags) {
        super(context, cursor, flags);
        history = scanHistory;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public long getHeaderId(int position) {
        // Goes through history.adapter, which must already be this adapter when the list requests
        // header ids.
        Cursor cursor = (Cursor) history.adapter.getItem(position);
        if (history.sortMode == 0) {
            return cursor.getInt(cursor.getColumnIndex("barcode_encode_type"));
        } else if (history.sortMode == 1) {
            // Two scans on the same day share a Julian day number, so they land under the same
            // header.
            return TimeUtils.toJulianDay(cursor.getLong(cursor.getColumnIndex("barcode_timestamp")));
        } else if (history.sortMode == 2) {
            return cursor.getInt(cursor.getColumnIndex("barcode_content_type"));
        }
        // For an unknown sortMode every row returns 0 and shares a single header.
        return 0;
    }

    @Override
    public View getHeaderView(int position, View view, ViewGroup viewGroup) {
        ScanHeaderHolder headerHolder;
        // A fresh header gets a holder stored in its tag; recycled headers reuse it and skip
        // findViewById.
        if (view == null) {
            headerHolder = new ScanHeaderHolder(this);
            view = inflater.inflate(R.layout.list_item_barcode_header, viewGroup, false);
            headerHolder.label = (TextView) view.findViewById(R.id.barcode_type);
            view.setTag(headerHolder);
        } else {
            headerHolder = (ScanHeaderHolder) view.getTag();
        }
        Cursor cursor = (Cursor) history.adapter.getItem(position);

        if (history.sortMode == 0) {
            String text = cursor.getString(cursor.getColumnIndex("barcode_encode_type_text"));
            headerHolder.label.setText(text);
        } else if (history.sortMode == 1) {
            long timeStamp = cursor.getLong(cursor.getColumnIndex("barcode_timestamp"));
            // The text is built from the same timestamp column that getHeaderId groups on, so each
            // label matches its day.
            String text = TimeUtils.formatRelativeDate(history, timeStamp);
            headerHolder.label.setText(text);
        } else if (history.sortMode == 2) {
            String text = cursor.getString(cursor.getColumnIndex("barcode_content_type_text"));
            headerHolder.label.setText(text);
        }

        // If sortMode is not 0, 1 or 2, the recycled label keeps its previous text.
        return view;
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup viewGroup) {
        return inflater.inflate(R.layout.list_item_barcode, viewGroup, false);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        TextView label = (TextView) view.findViewById(R.id.barcode_type);
        int contentType = cursor.getInt(cursor.getColumnIndex("barcode_content_type"));
        // one-letter badge for the content type
        if (contentType == 5) {
            label.setText("A");
        } else if (contentType == 2) {
            label.setText("B");
        } else if (contentType == 9) {
            label.setText("C");
        } else if (contentType == 1) {
            label.setText("P");
        } else if (contentType == 4) {
            label.setText("W");
        } else if (contentType == 6) {
            label.setText("V");
        } else {
            // Content type 9 and every unlisted type show C; type 3, for example, also gives C.
            label.setText("C");
        }
        // The shown letter is lowercased for the colour lookup, e.g. type 4 shows W and uses the
        // colour for 'w'.
        char labelChar = label.getText().charAt(0);

        label.setBackgroundColor(BarcodeHelper.getColorByLetter(history, Character.toLowerCase(labelChar)));
        TextView content = (TextView) view.findViewById(R.id.barcode_content);
        content.setText(cursor.getString(cursor.getColumnIndex("barcode_barcode")));
        TextView time = (TextView) view.findViewById(R.id.barcode_time);
        long timeStamp = cursor.getLong(cursor.getColumnIndex("barcode_timestamp"));
        String timeText = TimeUtils.formatDateTime(timeStamp);
        time.setText(timeText);
        ImageView check = (ImageView) view.findViewById(R.id.barcode_check);
        // The icon is hidden outside action mode; getView repeats this and also picks the check
        // image.
        check.setVisibility(history.actionMode == null ? View.GONE : View.VISIBLE);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // super.getView inflates or recycles the row and runs bindView for this position.
        View result = super.getView(position, convertView, parent);

        // adjust visibility of 'selected' icon
        ImageView iv = (ImageView) result.findViewById(R.id.barcode_check);
        iv.setVisibility(history.actionMode == null ? View.GONE : View.VISIBLE);
        // The checked state comes from the list itself, so recycled rows show the right image
        // after scrolling.
        int checkImg = history.listView.isItemChecked(position) ? R.drawable.check_on : R.drawable.check_off;
        iv.setImageResource(checkImg);

        if (history.modeActive) {
            // Rotates the icon from 90 to 0 degrees around X over 400 ms, only while modeActive is
            // set.
            ObjectAnimator.ofFloat(iv, "rotationX", new float[]{90, 0}).setDuration(400L).start();
        }

        return result;
    }
}
