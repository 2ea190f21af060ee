/*
 * Exercises the scan and create history screens against rows inserted into the barcode table
 * before each test. The rows are three scanned codes dated today, yesterday and three days back,
 * plus one created QR code. The framework clock is set to the JVM time first, so the day labels
 * match those rows. Tests lay out the ListView to read it, reopen entries, drive the action mode
 * for selecting and deleting, and export CSV. Each checks the result against the stored rows and
 * the toasts.
 */
package com.gn.barcodemaster;

import static com.gn.barcodemaster.TestScreens.allText;
import static com.gn.barcodemaster.TestScreens.historyRows;
import static com.gn.barcodemaster.TestScreens.idleUntil;
import static com.gn.barcodemaster.TestScreens.openTile;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.view.ActionMode;
import android.widget.ListView;

import com.google.zxing.BarcodeFormat;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class HistoryTest {
    /**
     * One day in milliseconds: 24 * 60 * 60 * 1000 = 86,400,000.
     */
    private static final long DAY = 24L * 60 * 60 * 1000;

    /**
     * Inserts one row through the provider; fromScan 1 marks a scanned code and 0 a created one,
     * which the row-count filters below rely on.
     */
    private static void addRow(String content, int encodeType, String encodeText, int contentType, String contentText,
                               long timeStamp, int fromScan) {
        ContentValues values = new ContentValues();
        values.put("barcode_barcode", content);
        values.put("barcode_encode_type", encodeType);
        values.put("barcode_encode_type_text", encodeText);
        values.put("barcode_content_type", contentType);
        values.put("barcode_content_type_text", contentText);
        values.put("barcode_timestamp", timeStamp);
        values.put("barcode_from_scan", fromScan);
        RuntimeEnvironment.getApplication().getContentResolver()
                .insert(Uri.parse("content://com.gn.barcodemaster.provider/barcode"), values);
    }

    @Before
    public void addHistory() {
        // Robolectric's framework clock, which Today and Yesterday read, starts elsewhere.
        long now = System.currentTimeMillis();
        SystemClock.setCurrentTimeMillis(now);
        addRow("4006381333931", 13, "EAN-13", 1, "Product", now, 1);
        addRow("http://shop.lookup.test/", 64, "QR code", 4, "Web link", now - DAY, 1);
        addRow("9780306406157", 13, "EAN-13", 2, "Book", now - 3 * DAY, 1);
        // The created row stores BarcodeFormat.QR_CODE's ordinal as its type, which the create
        // history hands back as a BarcodeFormat extra; the scanned QR row uses 64 instead.
        addRow("hello", BarcodeFormat.QR_CODE.ordinal(), "QR code", 9, "Content", now, 0);
    }

    private static String listText(ActivityHistoryBase history) {
        // Measuring and laying the list out 2000 px tall creates row views for the entries so
        // allText can read them.
        history.listView.measure(0, 0);
        history.listView.layout(0, 0, 320, 2000);
        return allText(history.listView);
    }

    private static void sort(ActivityHistoryBase history, int menuItem) {
        shadowOf(history).clickMenuItem(menuItem);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void scanHistoryGroupsBySortAndReopensWithoutStoringAgain() {
        ActivityScanHistory history = openTile(ActivityScanHistory.class, 0, 3);
        // Only the three scanned rows are listed; the created row is absent.
        assertEquals(3, history.listView.getCount());
        String byDate = listText(history);
        assertTrue(byDate, byDate.contains("Today") && byDate.contains("Yesterday") && !byDate.contains("hello"));
        // Menu item 0 groups by encode type and item 2 by content type.
        sort(history, 0);
        assertTrue(listText(history).contains("EAN-13"));
        sort(history, 2);
        String byContent = listText(history);
        assertTrue(byContent, byContent.contains("Web link") && byContent.contains("Book"));

        // Row 0 reopens the newest scan, and the result screen shows it without adding a fourth
        // scanned row.
        history.listView.performItemClick(history.listView.getChildAt(0), 0, 0);
        Intent reopen = shadowOf(history).getNextStartedActivity();
        assertEquals(0, reopen.getIntExtra("decode_item", -1));
        ActivityScanBarcode result = Robolectric.buildActivity(ActivityScanBarcode.class, reopen).setup().get();
        assertEquals("4006381333931", TestScreens.text(result, R.id.scan_result_content));
        assertEquals(3, historyRows(result, "barcode_from_scan=1"));
    }

    @Test
    public void todayAndYesterdayFollowTheLocalDay() {
        TimeZone zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("Australia/Brisbane"));
        try {
            // 09:00 in Brisbane (UTC+10) is still the day before in UTC, like 22:00 the evening before.
            long morning = ZonedDateTime.of(2031, 6, 2, 9, 0, 0, 0, ZoneId.of("Australia/Brisbane")).toInstant()
                    .toEpochMilli();
            SystemClock.setCurrentTimeMillis(morning);
            // This row is 11 hours earlier, 22:00 of the previous local day, so it must fall under
            // Yesterday although UTC puts both times on the same day.
            addRow("late", 64, "QR code", 9, "Content", morning - 11 * 60 * 60 * 1000, 1);
            String byDate = listText(openTile(ActivityScanHistory.class, 0, 3));
            assertTrue(byDate, byDate.contains("Yesterday") && !byDate.contains("Today"));
        } finally {
            // Restores the default zone so later tests see the usual one.
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void createHistoryReopensInCreateCode() {
        ActivityCreateHistory history = openTile(ActivityCreateHistory.class, 1, 5);
        assertEquals(1, history.listView.getCount());
        history.listView.performItemClick(history.listView.getChildAt(0), 0, 0);
        Intent reopen = shadowOf(history).getNextStartedActivity();
        // The created QR row reopens with encode_item 6 and its format as a serializable extra.
        assertEquals(6, reopen.getIntExtra("encode_item", -1));
        assertEquals(BarcodeFormat.QR_CODE, reopen.getSerializableExtra("barcode_type"));
        ActivityCreateCode create = Robolectric.buildActivity(ActivityCreateCode.class, reopen).setup().get();
        assertEquals("hello", TestScreens.text(create, R.id.content));
        // Reopening shows the content without storing another created row.
        assertEquals(1, historyRows(create, "barcode_from_scan=0"));
    }

    @Test
    public void longPressSelectsAndDeletesTheCheckedRows() throws Exception {
        ActivityScanHistory history = openTile(ActivityScanHistory.class, 0, 3);
        ListView list = history.listView;
        // Calls the long-click listener directly, which starts the action mode with row 0 checked.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);
        ActionMode mode = history.actionMode;
        assertEquals("1 item selected", mode.getSubtitle());
        list.performItemClick(list.getChildAt(1), 1, 1);
        assertEquals("2 items selected", mode.getSubtitle());

        // action_select checks all three rows, and a second press clears them.
        history.actionModeCallback.onActionItemClicked(mode, mode.getMenu().findItem(R.id.action_select));
        assertEquals("3 items selected", mode.getSubtitle());
        history.actionModeCallback.onActionItemClicked(mode, mode.getMenu().findItem(R.id.action_select));
        assertEquals("No items selected", mode.getSubtitle());

        list.performItemClick(list.getChildAt(0), 0, 0);
        list.performItemClick(list.getChildAt(1), 1, 1);
        // Rows 0 and 1 are checked again, so two are deleted and only the book row from three days
        // back remains.
        deleteChecked(history, 2, 1);
        assertEquals(1, historyRows(history, "barcode_barcode='9780306406157'"));

        // A second delete in the same screen starts from a clean choice.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);
        assertEquals("1 item selected", history.actionMode.getSubtitle());
        // Deleting the last scanned row leaves that history empty.
        deleteChecked(history, 1, 0);
    }

    /** The rows go on the delete thread; the main thread then reports and the list follows. */
    private static void deleteChecked(ActivityScanHistory history, int deleted, int left) throws Exception {
        ActionMode mode = history.actionMode;
        history.actionModeCallback.onActionItemClicked(mode, mode.getMenu().findItem(R.id.action_delete));
        long end = System.currentTimeMillis() + 10000;
        // Waits in real time, up to 10 s, for the table to shrink before idling the main looper
        // for the toast and list.
        while (historyRows(history, "barcode_from_scan=1") > left && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        String toast = "Deleted " + deleted + " items";
        idleUntil(() -> toast.equals(ShadowToast.getTextOfLatestToast()) && history.listView.getCount() == left);
        // Finishing the delete closes the action mode and clears the screen's reference to it.
        assertNull(history.actionMode);
        assertEquals(left, historyRows(history, "barcode_from_scan=1"));
    }

    @Test
    public void exportWritesTheHistoryAsCsv() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ActivityScanHistory history = openTile(ActivityScanHistory.class, 0, 3);
        // Menu item 3 exports and reports the file path after Exported to.
        shadowOf(history).clickMenuItem(3);
        String toast = ShadowToast.getTextOfLatestToast().toString();
        String prefix = "Exported to ";
        assertTrue(toast, toast.startsWith(prefix));
        String csv = new String(Files.readAllBytes(new File(toast.substring(prefix.length())).toPath()));
        // Fields are quoted, and the created row is left out of the export.
        assertTrue(csv, csv.contains("\"4006381333931\",\"EAN-13\"") && !csv.contains("hello"));
    }
}
