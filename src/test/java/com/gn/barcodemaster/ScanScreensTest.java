/*
 * Drives the scan screen's input modes and result actions under Robolectric with native graphics,
 * so bitmaps can be drawn, compressed and decoded. Screens are opened the way a user opens them,
 * by tapping a tile of the main screen's Scan grid: tile 0 for photos, 1 for the web page and 2
 * for typing. typeIn then picks a code kind from the action bar list. Results are checked through
 * visible texts, rows of the history provider, started intents and toasts. The main looper is
 * idled after each action so posted work runs.
 */
package com.gn.barcodemaster;

import static com.gn.barcodemaster.TestScreens.historyRows;
import static com.gn.barcodemaster.TestScreens.idleUntil;
import static com.gn.barcodemaster.TestScreens.openTile;
import static com.gn.barcodemaster.TestScreens.submit;
import static com.gn.barcodemaster.TestScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Looper;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScanScreensTest {

    /** The type-in tile with the given entry of its code list chosen. */
    private ActivityController<ActivityScanBarcode> typeIn(int listPosition) {
        ActivityController<ActivityScanBarcode> scan = TestScreens.tileController(ActivityScanBarcode.class, 0, 2);
        // Idling the main looper runs whatever the selection posts, before the caller types.
        scan.get().getSupportActionBar().setSelectedNavigationItem(listPosition);
        shadowOf(Looper.getMainLooper()).idle();
        return scan;
    }

    @Test
    public void typedEan13ShowsProductCountryAndIsStored() {
        // List entry 2 accepts the 13-digit numbers typed in these tests; entry 4, used in the VIN
        // test, takes a VIN.
        ActivityController<ActivityScanBarcode> typing = typeIn(2);
        ActivityScanBarcode scan = typing.get();
        submit(scan, "4006381333931");

        assertEquals("4006381333931", text(scan, R.id.scan_result_content));
        assertEquals("Product (Germany)", text(scan, R.id.scan_result_content_type));
        assertNotNull(((ImageView) scan.findViewById(R.id.scan_result_barcode)).getDrawable());
        // Exactly one matching row shows the submit was stored once.
        assertEquals(1, historyRows(scan, "barcode_from_scan=1 AND barcode_encode_type=13"));
        // After recreation the shown result must come back, and the second row count proves it was
        // not stored again.
        typing.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("4006381333931", text(typing.get(), R.id.scan_result_content));
        assertEquals(1, historyRows(scan, "barcode_from_scan=1 AND barcode_encode_type=13"));
    }

    @Test
    public void typedInputOfWrongLengthOrEmptyIsRefused() {
        ActivityScanBarcode scan = typeIn(2).get();
        // Twelve digits, one short of the thirteen accepted in the previous test, are refused with
        // the wrong-input toast.
        submit(scan, "400638133393");
        assertEquals(scan.getString(R.string.toast_wrong_input), ShadowToast.getTextOfLatestToast());
        submit(scan, "");
        assertEquals(scan.getString(R.string.toast_empty_input), ShadowToast.getTextOfLatestToast());
        // A null selection counts every history row, so neither refused input left one.
        assertEquals(0, historyRows(scan, null));
    }

    @Test
    public void typedVinShowsItsFieldsAndIsbnItsLanguage() {
        ActivityController<ActivityScanBarcode> typing = typeIn(4);
        ((EditText) typing.get().findViewById(R.id.barcode)).setText("1M8GDM9AXKP042788");
        // The VIN is typed before the recreate, so it must survive the restart in the field before
        // Go is pressed on the new activity.
        ActivityScanBarcode scan = typing.recreate().get();
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) scan.findViewById(R.id.barcode)).onEditorAction(EditorInfo.IME_ACTION_GO);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("VIN", text(scan, R.id.scan_result_content_type));
        String preview = TestScreens.allText(scan.findViewById(R.id.scan_result_preview));
        // Only fragments of the decoded VIN fields are checked, not their labels or order.
        assertTrue(preview, preview.contains("1M8") && preview.contains("GDM9AX") && preview.contains("US")
                && preview.contains("1989"));

        // Each ISBN gets a fresh type-in screen, so the content-type text comes from that submit
        // alone.
        scan = typeIn(2).get();
        submit(scan, "9780306406157");
        assertEquals("Book (English)", text(scan, R.id.scan_result_content_type));
        scan = typeIn(2).get();
        submit(scan, "9788804000006");
        assertEquals("Book (Italian)", text(scan, R.id.scan_result_content_type));
    }

    /**
     * Writes the bitmap as a PNG into the app's cache dir, so a media row's _data column can point
     * at a real file.
     */
    private static File png(Bitmap bitmap, String name) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    @Test
    public void pickedPhotoIsShownAndDecoded() throws Exception {
        HostProvider media = Robolectric.setupContentProvider(HostProvider.class, "media");
        media.db.execSQL("CREATE TABLE media (_id INTEGER PRIMARY KEY, _data TEXT)");
        Bitmap blank = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        blank.eraseColor(0xffffffff);
        // Encodes the link the lookup tests use, then copies the BitMatrix into a bitmap pixel by
        // pixel: black where a module is set, white otherwise.
        BitMatrix qr = new MultiFormatWriter().encode("http://shop.lookup.test/", BarcodeFormat.QR_CODE, 200, 200);
        Bitmap code = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < 200; y++) {
            for (int x = 0; x < 200; x++) {
                code.setPixel(x, y, qr.get(x, y) ? 0xff000000 : 0xffffffff);
            }
        }
        media.db.execSQL("INSERT INTO media VALUES (1, ?)", new Object[] {png(blank, "blank.png").getPath()});
        media.db.execSQL("INSERT INTO media VALUES (2, ?)", new Object[] {png(code, "code.png").getPath()});
        // Row 3 points at a file that exists but holds text, not a picture.
        File notes = new File(RuntimeEnvironment.getApplication().getCacheDir(), "notes.txt");
        Files.write(notes.toPath(), "not a picture".getBytes());
        media.db.execSQL("INSERT INTO media VALUES (3, ?)", new Object[] {notes.getPath()});

        ActivityScanBarcode scan = openTile(ActivityScanBarcode.class, 0, 0);
        // Picks go blank, text, code. The cant-decode toast from the earlier picks is still the
        // latest after the QR pick decodes, and the content shown is that pick's.
        for (int row : new int[] {1, 3, 2}) {
            scan.findViewById(R.id.photo).performClick();
            Intent pick = shadowOf(scan).getNextStartedActivityForResult().intent;
            assertEquals(Intent.ACTION_PICK, pick.getAction());
            shadowOf(scan).receiveResult(pick, Activity.RESULT_OK,
                    new Intent().setData(Uri.parse("content://media/external/images/media/" + row)));
            Bitmap shown = ((BitmapDrawable) ((ImageView) scan.findViewById(R.id.photo)).getDrawable()).getBitmap();
            // Only the text file yields no live bitmap; the blank picture is still shown even
            // though it holds no code.
            assertEquals(row != 3, shown != null && !shown.isRecycled());
            // Menu item 0 starts decoding the shown photo, and idling lets its outcome reach the
            // screen.
            shadowOf(scan).clickMenuItem(0);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(scan.getString(R.string.toast_cant_decode), ShadowToast.getTextOfLatestToast());
        assertEquals("http://shop.lookup.test/", text(scan, R.id.scan_result_content));
    }

    @Test
    public void webPageLoadsGoesBackAndBlankPageCantBeDecoded() throws Exception {
        ActivityController<ActivityScanBarcode> screen = TestScreens.tileController(ActivityScanBarcode.class, 0, 1);
        ActivityScanBarcode scan = screen.get();
        EditText url = (EditText) scan.findViewById(R.id.web_url);
        WebView web = (WebView) scan.findViewById(R.id.web);
        url.setText("http://shop.lookup.test/");
        url.onEditorAction(EditorInfo.IME_ACTION_GO);
        // The Go key loads the typed URL into the WebView as typed.
        assertEquals("http://shop.lookup.test/", shadowOf(web).getLastLoadedUrl());

        // Robolectric's WebView keeps no history, so going back is enabled by hand before the back
        // button is pressed.
        shadowOf(web).setCanGoBack(true);
        scan.findViewById(R.id.web_back).performClick();
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        scan.findViewById(R.id.web_url_delete).performClick();
        // The delete button resets the address field to the bare scheme.
        assertEquals("http://", url.getText().toString());

        // Robolectric's WebView takes no frame from layout; a device gives it the rest of the screen.
        ReflectionHelpers.setField(web, "mRight", 320);
        ReflectionHelpers.setField(web, "mBottom", 300);
        // Menu item 0 tries to decode what the WebView shows; with a blank page the cant-decode
        // toast must appear.
        shadowOf(scan).clickMenuItem(0);
        idleUntil(() -> scan.getString(R.string.toast_cant_decode).equals(ShadowToast.getTextOfLatestToast()));

        // A second decode starts and the screen is destroyed while it may still run, to check the
        // work finishes without its activity.
        shadowOf(scan).clickMenuItem(0);
        screen.pause().stop().destroy();
        CountDownLatch decoded = new CountDownLatch(1);
        // AsyncTask's serial executor runs its tasks in order, so this countdown fires only once
        // any task queued earlier on it has finished. The final idle then delivers that task's
        // result to the destroyed screen.
        AsyncTask.SERIAL_EXECUTOR.execute(decoded::countDown);
        assertTrue(decoded.await(10, TimeUnit.SECONDS));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void resultSharesCopiesAndSearches() {
        // The share action attaches an image file, checked below, so external storage is reported
        // mounted first.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Mixed case and a query string show the link passes unchanged to share, clipboard and
        // browser.
        String link = "http://shop.lookup.test/Deal?Id=7A";
        Intent open = new Intent().putExtra("decode_item", 0).putExtra("barcode_content", link)
                .putExtra("barcode_type", 64).putExtra("time_stamp", 5L);
        ActivityScanBarcode scan = Robolectric.buildActivity(ActivityScanBarcode.class, open).setup().get();

        shadowOf(scan).clickMenuItem(0);
        Intent share = shadowOf(scan).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(link, share.getStringExtra(Intent.EXTRA_TEXT));
        // The stream extra must name a file that exists on disk, not just any URI.
        assertTrue(new File(((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getPath()).isFile());

        shadowOf(scan).clickMenuItem(1);
        ClipboardManager clipboard = (ClipboardManager) scan.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(link, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(scan.getString(R.string.toast_copy_barcode), ShadowToast.getTextOfLatestToast());

        shadowOf(scan).clickMenuItem(2);
        // Search on a link opens the link itself.
        assertEquals(Uri.parse(link), shadowOf(scan).getNextStartedActivity().getData());

        ActivityScanBarcode product = typeIn(2).get();
        submit(product, "4006381333931");
        shadowOf(product).clickMenuItem(2);
        // For a product number, search instead opens a web search with the digits as its query.
        assertEquals("http://www.google.com/m/search?q=4006381333931",
                shadowOf(product).getNextStartedActivity().getDataString());
    }
}
