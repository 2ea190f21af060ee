/*
 * Binds create-history rows from a cursor and supplies sticky section headers grouped by the
 * activity's sortMode: 0 by encode type, 1 by day, 2 by content type, and any other value puts
 * every row under one header. The list compares getHeaderId values to find where a new header
 * starts and calls getHeaderView to draw it; both read the row through the activity's adapter
 * field. getView wraps the CursorAdapter's newView and bindView to reflect the activity's action
 * mode and checked rows, and animates the check icons while modeActive is set.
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

class CreateHistoryAdapter extends CursorAdapter implements StickyListHeadersAdapter {

    final ActivityCreateHistory history;
    private LayoutInflater inflater;

    public CreateHistoryAdapter(ActivityCreateHistory createHistory, Context context, Cursor cursor, int flags) {
        super(context, cursor, flags);
        history = createHistory;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public long getHeaderId(int position) {
        // Reads through history.adapter, so that field must refer to this adapter before the list
        // asks for headers.
        Cursor cursor = (Cursor) history.adapter.getItem(position);

        if (history.sortMode == 0) {
            return cursor.getInt(cursor.getColumnIndex("barcode_encode_type"));
        } else if (history.sortMode == 1) {
            // Timestamps on the same calendar day give the same Julian day number and so share one
            // header.
            return TimeUtils.toJulianDay(cursor.getLong(cursor.getColumnIndex("barcode_timestamp")));
        } else if (history.sortMode == 2) {
            return cursor.getInt(cursor.getColumnIndex("barcode_content_type"));
        }

        // Any unknown sortMode gives 0 for every row, so all rows fall under a single header.
        return 0;
    }

    @Override
    public View getHeaderView(int position, View view, ViewGroup viewGroup) {
        CreateHistoryHeaderHolder holder;
        // A recycled header view carries its holder in the tag, which saves the findViewById
        // lookup.
        if (view == null) {
            holder = new CreateHistoryHeaderHolder(this);
            view = inflater.inflate(R.layout.list_item_barcode_header, viewGroup, false);
            holder.label = (TextView) view.findViewById(R.id.barcode_type);
            view.setTag(holder);
        } else {
            holder = (CreateHistoryHeaderHolder) view.getTag();
        }

        Cursor cursor = (Cursor) history.adapter.getItem(position);

        if (history.sortMode == 0) {
            String text = cursor.getString(cursor.getColumnIndex("barcode_encode_type_text"));
            holder.label.setText(text);
        } else if (history.sortMode == 1) {
            long timeStamp = cursor.getLong(cursor.getColumnIndex("barcode_timestamp"));
            // The text comes from the same timestamp column that getHeaderId groups on, so each
            // label matches its day group.
            String text = TimeUtils.formatRelativeDate(history, timeStamp);
            holder.label.setText(text);
        } else if (history.sortMode == 2) {
            String text = cursor.getString(cursor.getColumnIndex("barcode_content_type_text"));
            holder.label.setText(text);
        }

        // With an unknown sortMode the label keeps whatever text the recycled view already had.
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
            // Type 9 and any unlisted type both show C; for example, type 7 also gives C.
            label.setText("C");
        }
        // The letter is read back from the label and lowercased for the colour lookup, e.g. type 5
        // shows A and looks up the colour for 'a'.
        char labelChar = label.getText().charAt(0);

        label.setBackgroundColor(BarcodeHelper.getColorByLetter(history, Character.toLowerCase(labelChar)));
        TextView content = (TextView) view.findViewById(R.id.barcode_content);
        content.setText(cursor.getString(cursor.getColumnIndex("barcode_barcode")));
        TextView time = (TextView) view.findViewById(R.id.barcode_time);
        long timeStamp = cursor.getLong(cursor.getColumnIndex("barcode_timestamp"));
        String timeText = TimeUtils.formatDateTime(timeStamp);
        time.setText(timeText);
        ImageView check = (ImageView) view.findViewById(R.id.barcode_check);
        // Hidden whenever no action mode is running; getView sets this again along with the check
        // image.
        check.setVisibility(history.actionMode == null ? View.GONE : View.VISIBLE);
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        // super.getView reuses or inflates the row and calls bindView for this position before the
        // check icon is adjusted.
        View result = super.getView(position, view, viewGroup);

        // adjust visibility of 'selected' icon
        ImageView iv = (ImageView) result.findViewById(R.id.barcode_check);
        iv.setVisibility(history.actionMode == null ? View.GONE : View.VISIBLE);
        // Reads the checked state from the list, so the icon follows the list's own selection when
        // rows are recycled while scrolling.
        int checkImg = history.listView.isItemChecked(position) ? R.drawable.check_on : R.drawable.check_off;
        iv.setImageResource(checkImg);

        if (history.modeActive) {
            // Flips the icon from 90 to 0 degrees around the X axis over 400 ms, only while
            // modeActive is true right after the action mode starts.
            ObjectAnimator.ofFloat(iv, "rotationX", new float[]{90, 0}).setDuration(400L).start();
        }

        return result;
    }

}
