/*
 * Checks the result screen's online lookups against a local lookup server started on the
 * stubs/lookup directory. Each test starts the server and routes plain HTTP through it as a proxy,
 * so hosts such as shop.lookup.test reach it. scanned() opens the result screen from a scan intent
 * and waits until the progress view is gone. Only then are the preview's texts, its image and any
 * toast checked.
 */
package com.gn.barcodemaster;

import static com.gn.barcodemaster.TestScreens.allText;
import static com.gn.barcodemaster.TestScreens.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.sun.net.httpserver.HttpServer;

import lookup.LookupServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class LookupsTest {
    private HttpServer server;

    @Before
    public void startLookupServer() throws Exception {
        // The port in use is read back from server.getAddress() below, rather than taken from the
        // 0 passed here.
        server = LookupServer.start(0, new File("stubs/lookup"));
        // http.proxyHost and http.proxyPort are the standard JVM proxy properties for plain HTTP
        // connections, so the test hostnames need no DNS.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", "" + server.getAddress().getPort());
    }

    @After
    public void stopLookupServer() {
        // Clearing them keeps later tests in the same JVM from being sent to a stopped server.
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        server.stop(0);
    }

    /** The result screen as the app opens it after a scan, once its lookup has finished. */
    private static ActivityScanBarcode scanned(String content, int type) throws Exception {
        Intent intent = new Intent().putExtra("decode_item", 0).putExtra("barcode_content", content)
                .putExtra("barcode_type", type).putExtra("time_stamp", 1L);
        ActivityScanBarcode scan = Robolectric.buildActivity(ActivityScanBarcode.class, intent).setup().get();
        // idleUntil keeps running the main looper while the lookup works, so the preview is
        // settled before a test reads it.
        idleUntil(() -> scan.findViewById(R.id.privew_progress).getVisibility() == View.GONE);
        return scan;
    }

    private static LinearLayout preview(ActivityScanBarcode scan) {
        return (LinearLayout) scan.findViewById(R.id.scan_result_preview);
    }

    private static void waitForImage(ActivityScanBarcode scan) throws Exception {
        // The first preview child is cast to ImageView; its picture can still be empty when the
        // progress view disappears, so tests wait for the drawable separately.
        idleUntil(() -> ((ImageView) preview(scan).getChildAt(0)).getDrawable() != null);
    }

    @Test
    public void productCodeIsFoundByTheFirstSourceThatKnowsIt() throws Exception {
        ActivityScanBarcode scan = scanned("4006381333931", 13);
        assertTrue(allText(preview(scan)).contains("Highlighter Pen Yellow"));
        waitForImage(scan);

        // Resetting toasts makes the toast checked below come from the unknown code's lookup
        // alone.
        ShadowToast.reset();
        ActivityScanBarcode unknown = scanned("5901234123457", 13);
        assertEquals(0, preview(unknown).getChildCount());
        assertEquals(unknown.getString(R.string.scan_product_search_fail), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void bookIsFoundThroughTheChosenSearchEngine() throws Exception {
        // Stores "factual" under the search-engine key before the scan. The ActivityMain is set up
        // only to get a Context for the default preferences.
        PreferenceManager.getDefaultSharedPreferences(Robolectric.setupActivity(ActivityMain.class)).edit()
                .putString("perference_search_key", "factual").commit();
        ActivityScanBarcode scan = scanned("9780306406157", 13);
        String text = allText(preview(scan));
        assertTrue(text, text.contains("A Guide to Barcodes") && text.contains("Books"));
        waitForImage(scan);
    }

    @Test
    public void webLinkPreviewsItsPage() throws Exception {
        ActivityScanBarcode scan = scanned("http://shop.lookup.test/", 64);
        String text = allText(preview(scan));
        assertTrue(text, text.contains("Lookup Test Shop") && text.contains("Pens and paper for every desk."));
        waitForImage(scan);

        ShadowToast.reset();
        ActivityScanBarcode missing = scanned("http://missing.lookup.test/", 64);
        // An extra idle lets any toast from the failed page lookup post. None is expected, unlike
        // the unknown product, which shows the search-fail toast.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, preview(missing).getChildCount());
        assertNull(ShadowToast.getTextOfLatestToast());
    }
}
