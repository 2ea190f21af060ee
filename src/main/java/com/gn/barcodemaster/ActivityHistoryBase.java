package com.gn.barcodemaster;

import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.CursorAdapter;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.gn.barcodemaster.util.StorageUtils;
import com.gn.barcodemaster.util.TimeUtils;

import java.io.File;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/**
 * A history of scanned or created barcodes under sticky headers. sortMode groups the rows by type
 * (0), date (1) or content type (2); a long press starts the multiple-choice action mode.
 */
abstract class ActivityHistoryBase extends ActionBarActivity implements AdapterView.OnItemLongClickListener {
    private static final String[] SORT_ORDERS = {
            "barcode_encode_type ASC, barcode_timestamp DESC",
            "barcode_timestamp DESC",
            "barcode_content_type ASC, barcode_timestamp DESC"};

    ListView listView;
    int sortMode = 1;
    ActionMode actionMode;
    boolean modeActive;
    private CursorAdapter historyAdapter;

    /** True for scanned barcodes, false for created ones. */
    abstract boolean isScan();

    /**
     * Makes this history's auto-requerying adapter over the cursor, so the rows follow changes in the
     * provider such as deletes, and keeps it in the activity's adapter field.
     */
    abstract CursorAdapter createAdapter(Cursor cursor);

    abstract ActionMode.Callback getActionModeCallback();

    abstract AdapterView.OnItemClickListener createItemClickListener();

    private Cursor queryHistory() {
        return getContentResolver().query(Uri.parse("content://com.gn.barcodemaster.provider/barcode"), null,
                "barcode_from_scan=?", new String[] {isScan() ? "1" : "0"}, SORT_ORDERS[sortMode]);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history);
        StickyListHeadersListView stickyList = (StickyListHeadersListView) findViewById(R.id.history_list);
        listView = stickyList.getWrappedList();
        historyAdapter = createAdapter(queryHistory());
        stickyList.setAdapter((StickyListHeadersAdapter) historyAdapter);
        stickyList.setOnItemClickListener(createItemClickListener());
        stickyList.setOnItemLongClickListener(this);
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        if (actionMode == null) {
            listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
            listView.clearChoices();
            listView.setItemChecked(position, true);
            actionMode = startSupportActionMode(getActionModeCallback());
        }
        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(Menu.NONE, 0, Menu.NONE, R.string.ab_item_title_sort_type);
        menu.add(Menu.NONE, 1, Menu.NONE, R.string.ab_item_title_sort_date);
        menu.add(Menu.NONE, 2, Menu.NONE, R.string.ab_item_title_sort_content);
        menu.add(Menu.NONE, 3, Menu.NONE, R.string.ab_item_title_export);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id >= 0 && id <= 2) {
            sortMode = id;
            historyAdapter.changeCursor(queryHistory());
            return true;
        } else if (id == 3) {
            String name = (isScan() ? "scan_" : "create_") + TimeUtils.getNowTimestamp() + ".csv";
            File file = StorageUtils.exportRecordsCsv(this, name, isScan());
            Toast.makeText(this, file != null ? getString(R.string.export_success) + file.getPath()
                    : getString(R.string.export_fail), Toast.LENGTH_LONG).show();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
