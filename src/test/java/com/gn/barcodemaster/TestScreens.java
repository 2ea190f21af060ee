package com.gn.barcodemaster;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Finds the app's views the way a user sees them. */
final class TestScreens {
    private TestScreens() {
    }

    static CharSequence pagerTitle(Activity activity, int page) {
        return ((ViewPager) activity.findViewById(R.id.pager)).getAdapter().getPageTitle(page);
    }

    /** The grid of the pager's page: 0 Scan, 1 Create. */
    static GridView grid(Activity activity, int page) {
        List<GridView> grids = new ArrayList<>();
        collect(activity.findViewById(R.id.pager), GridView.class, grids);
        grids.sort((a, b) -> Integer.compare(a.getLeft(), b.getLeft()));
        return grids.get(page);
    }

    static <T extends View> void collect(View view, Class<T> type, List<T> out) {
        if (type.isInstance(view)) {
            out.add(type.cast(view));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), type, out);
            }
        }
    }

    /** Taps a tile of the main screen's Scan (0) or Create (1) grid and opens what it starts. */
    static <T extends Activity> T openTile(Class<T> type, int page, int position) {
        return tileController(type, page, position).get();
    }

    static <T extends Activity> ActivityController<T> tileController(Class<T> type, int page, int position) {
        ActivityMain main = Robolectric.buildActivity(ActivityMain.class).setup().get();
        GridView tiles = grid(main, page);
        tiles.performItemClick(tiles.getChildAt(position), position, position);
        return Robolectric.buildActivity(type, shadowOf(main).getNextStartedActivity()).setup();
    }

    /** Types into the screen's barcode field and presses the keyboard's Go. */
    static void submit(Activity activity, String typed) {
        EditText input = (EditText) activity.findViewById(R.id.barcode);
        input.setText(typed);
        input.onEditorAction(EditorInfo.IME_ACTION_GO);
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Runs the main looper until the condition holds, while background tasks work. */
    static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        } while (System.currentTimeMillis() < end);
        throw new AssertionError("timed out");
    }

    /** Rows of the app's barcode history that match the selection. */
    static int historyRows(Activity activity, String selection) {
        try (Cursor cursor = activity.getContentResolver().query(
                Uri.parse("content://com.gn.barcodemaster.provider/barcode"), null, selection, null, null)) {
            return cursor.getCount();
        }
    }

    /** The texts under a view, one a line. */
    static String allText(View view) {
        List<TextView> texts = new ArrayList<>();
        collect(view, TextView.class, texts);
        StringBuilder all = new StringBuilder();
        for (TextView text : texts) {
            all.append(text.getText()).append('\n');
        }
        return all.toString();
    }

    /** A column of the cursor row behind a list position. */
    static String cursorText(android.widget.ListView list, int position, String column) {
        Cursor row = (Cursor) list.getItemAtPosition(position);
        return row == null ? null : row.getString(row.getColumnIndex(column));
    }
}
