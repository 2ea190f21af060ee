/*
 * Exercises the code creation screens. They are opened from tile group 1 through
 * TestScreens.openTile, and openCreate can also pick an action bar navigation item and idle so the
 * choice takes effect. Input comes from typed text, a test contacts provider, packages installed
 * on the shadow package manager, or a test bookmark provider. Each provider is a HostProvider
 * whose tables are built before the screen opens. Results are checked through the action bar
 * title, the content view, the shown bitmap, the history table and toasts.
 */
package com.gn.barcodemaster;

import static com.gn.barcodemaster.TestScreens.historyRows;
import static com.gn.barcodemaster.TestScreens.idleUntil;
import static com.gn.barcodemaster.TestScreens.openTile;
import static com.gn.barcodemaster.TestScreens.submit;
import static com.gn.barcodemaster.TestScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class CreateScreensTest {

    private static ActivityCreateCode openCreate(int tile, int listPosition) {
        ActivityCreateCode create = openTile(ActivityCreateCode.class, 1, tile);
        // A negative position keeps whatever navigation item the screen selects itself.
        if (listPosition >= 0) {
            create.getSupportActionBar().setSelectedNavigationItem(listPosition);
        }
        // Runs the work the navigation change posts before the caller reads the screen.
        shadowOf(Looper.getMainLooper()).idle();
        return create;
    }

    private static Bitmap shownBarcode(Activity activity) {
        // Expects a bitmap drawable; the broken-code image is checked through its resource id
        // instead.
        return ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.barcode)).getDrawable()).getBitmap();
    }

    private static String title(ActivityCreateCode create) {
        return create.getSupportActionBar().getTitle().toString();
    }

    @Test
    public void typedBarcodeIsCreatedAndStored() {
        ActivityCreateCode create = openCreate(0, 0);
        submit(create, "4006381333931");
        assertEquals("EAN-13 - Product", title(create));
        assertEquals("4006381333931", text(create, R.id.content));
        assertTrue(shownBarcode(create).getWidth() > 0);
        // Created codes are stored with barcode_from_scan=0.
        assertEquals(1, historyRows(create, "barcode_from_scan=0 AND barcode_barcode='4006381333931'"));
        // Recreating the screen must not store the same code again, so the count stays at 1.
        create.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, historyRows(create, "barcode_from_scan=0 AND barcode_barcode='4006381333931'"));
    }

    @Test
    public void barcodeInputRulesAndKeyListeners() {
        ActivityCreateCode create = openCreate(0, 0);
        // Twelve digits are rejected for EAN-13 with the wrong-input toast, and an empty submit
        // gets its own toast.
        submit(create, "400638133393");
        assertEquals(create.getString(R.string.toast_wrong_input), ShadowToast.getTextOfLatestToast());
        submit(create, "");
        assertEquals(create.getString(R.string.toast_empty_input), ShadowToast.getTextOfLatestToast());

        EditText input = (EditText) create.findViewById(R.id.barcode);
        create.getSupportActionBar().setSelectedNavigationItem(4);
        shadowOf(Looper.getMainLooper()).idle();
        // Navigation item 4 filters typed characters: from ab-12?CD only -12CD is kept.
        input.getText().append("ab-12?CD");
        assertEquals("-12CD", input.getText().toString());
        create.getSupportActionBar().setSelectedNavigationItem(9);
        shadowOf(Looper.getMainLooper()).idle();
        // Navigation item 9 keeps A12: out of A12x:E.
        input.getText().append("A12x:E");
        assertEquals("A12:", input.getText().toString());
        // Neither rejected submit reached the history table.
        assertEquals(0, historyRows(create, null));
    }

    @Test
    public void textUrlBecomesAQrCode() {
        ActivityCreateCode create = openCreate(4, 2);
        EditText input = (EditText) create.findViewById(R.id.barcode);
        // Navigation item 2 of tile 4 starts the input with a link prefix.
        assertEquals("http://", input.getText().toString());
        submit(create, "http://shop.lookup.test/");
        assertEquals("QR code - Web link", title(create));
        assertEquals("http://shop.lookup.test/", text(create, R.id.content));
    }

    @Test
    public void pickedContactBecomesAQrCode() {
        // Registers a HostProvider under the contacts authority and builds tables on its database,
        // so the picked contact has two phones, an e-mail and an address.
        HostProvider contacts = Robolectric.setupContentProvider(HostProvider.class, ContactsContract.AUTHORITY);
        contacts.db.execSQL("CREATE TABLE contacts (_id INTEGER PRIMARY KEY, display_name TEXT, has_phone_number TEXT)");
        contacts.db.execSQL("CREATE TABLE phones (contact_id INTEGER, data1 TEXT)");
        contacts.db.execSQL("CREATE TABLE emails (contact_id INTEGER, data1 TEXT)");
        contacts.db.execSQL("CREATE TABLE postals (contact_id INTEGER, data4 TEXT, data5 TEXT, data7 TEXT, data8 TEXT,"
                + " data9 TEXT, data10 TEXT)");
        contacts.db.execSQL("INSERT INTO contacts VALUES (3, 'Ann Lee', '1')");
        contacts.db.execSQL("INSERT INTO phones VALUES (3, '555-0100'), (3, '555-0199')");
        contacts.db.execSQL("INSERT INTO emails VALUES (3, 'ann@example.com')");
        contacts.db.execSQL("INSERT INTO postals VALUES (3, '1 Main St', NULL, 'Springfield', NULL, '12345', NULL)");

        ActivityCreateCode create = openCreate(2, -1);
        // Menu item 0 starts the contact picker for a result; the returned URI ends in the
        // contact's id, 3.
        shadowOf(create).clickMenuItem(0);
        Intent pick = shadowOf(create).getNextStartedActivityForResult().intent;
        assertEquals(ContactsContract.Contacts.CONTENT_URI, pick.getData());
        shadowOf(create).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "3")));
        shadowOf(create).clickMenuItem(R.id.action_scan);
        shadowOf(Looper.getMainLooper()).idle();

        // Only the first of the two phones appears, and the address fields are joined with commas
        // after a leading comma.
        assertEquals("Name: Ann Lee\nPhone: 555-0100\nEmail: ann@example.com\nAddress: ,1 Main St,Springfield,12345",
                text(create, R.id.content));
        assertEquals("QR code - Content", title(create));
    }

    @Test
    public void installedAppBecomesAQrCode() throws Exception {
        for (String[] app : new String[][] {{"org.zebra.notes", "Zebra Notes"}, {"org.alpha.maps", "Alpha Maps"}}) {
            PackageInfo info = new PackageInfo();
            info.packageName = app[0];
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = app[0];
            info.applicationInfo.nonLocalizedLabel = app[1];
            // Registers each package through the shadow of an activity's package manager so the
            // app list can find it.
            shadowOf(Robolectric.setupActivity(Activity.class).getPackageManager()).installPackage(info);
        }
        ActivityCreateCode create = openCreate(1, -1);
        ListView apps = (ListView) create.findViewById(R.id.apps_list);
        idleUntil(() -> apps.getVisibility() == View.VISIBLE);
        // Measuring and laying the list out by hand creates its row views so allText can read the
        // labels.
        apps.measure(0, 0);
        apps.layout(0, 0, 320, 1000);
        String labels = TestScreens.allText(apps);
        // Labels are sorted by name: Alpha Maps comes first although it was installed second.
        assertTrue(labels, labels.indexOf("Alpha Maps") < labels.indexOf("Zebra Notes"));

        int zebra = 0;
        // Finds the zebra package's adapter position; the loop relies on that package being
        // listed.
        while (!"org.zebra.notes".equals(((ApplicationInfo) apps.getItemAtPosition(zebra)).packageName)) {
            zebra++;
        }
        apps.performItemClick(apps.getChildAt(zebra), zebra, zebra);
        shadowOf(Looper.getMainLooper()).idle();
        // Picking an app yields a market details link to its package.
        assertEquals("market://details?id=org.zebra.notes", text(create, R.id.content));
    }

    @Test
    public void bookmarkBecomesAQrCodeInTheChosenOrder() throws Exception {
        // A HostProvider under the browser bookmark authority serves three rows, one of them with
        // an empty title.
        HostProvider chrome = Robolectric.setupContentProvider(HostProvider.class, "com.android.chrome.browser");
        chrome.db.execSQL("CREATE TABLE bookmarks (_id INTEGER PRIMARY KEY, title TEXT, url TEXT, date INTEGER,"
                + " visits INTEGER)");
        chrome.db.execSQL("INSERT INTO bookmarks VALUES (1, 'Beta news', 'http://beta.test/', 100, 9),"
                + " (2, 'Alpha shop', 'http://alpha.test/', 50, 1), (3, '', 'http://untitled.test/', 300, 0)");

        ActivityCreateCode create = openCreate(3, -1);
        ListView bookmarks = (ListView) create.findViewById(R.id.apps_list);
        // Only two rows are listed, so the row with the empty title is left out.
        idleUntil(() -> bookmarks.getVisibility() == View.VISIBLE && bookmarks.getCount() == 2);
        assertEquals("http://alpha.test/", TestScreens.cursorText(bookmarks, 0, "url"));
        // Navigation item 1 changes the order so the beta bookmark comes first.
        create.getSupportActionBar().setSelectedNavigationItem(1);
        idleUntil(() -> "http://beta.test/".equals(TestScreens.cursorText(bookmarks, 0, "url")));

        // Picking the first row after the reorder puts its URL into the content view.
        bookmarks.performItemClick(null, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("http://beta.test/", text(create, R.id.content));
    }

    @Test
    public void resultResizesSharesSavesAndShowsBrokenCodes() {
        // Share and save write files, which needs external storage reported as mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ActivityCreateCode create = openCreate(4, 0);
        submit(create, "hello");
        int large = shownBarcode(create).getWidth();
        // Navigation item 2 on the result picks a smaller size, so the new bitmap is narrower than
        // the first.
        create.getSupportActionBar().setSelectedNavigationItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shownBarcode(create).getWidth() < large);

        shadowOf(create).clickMenuItem(R.id.action_share);
        Intent share = shadowOf(create).getNextStartedActivity();
        assertEquals("hello", share.getStringExtra(Intent.EXTRA_TEXT));
        // Sharing sends both the text and a stream URI pointing to a file that exists.
        assertTrue(new File(((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getPath()).isFile());
        shadowOf(create).clickMenuItem(R.id.action_save);
        String saved = ShadowToast.getTextOfLatestToast().toString();
        String prefix = "Saved to ";
        // The save toast names the written path after Saved to, and that file must exist.
        assertTrue(saved, saved.startsWith(prefix) && new File(saved.substring(prefix.length())).isFile());

        ActivityCreateCode broken = openCreate(0, 0);
        // This number differs from the valid one only in its last digit, so creation fails: a
        // toast reports it and the broken-code drawable is shown.
        submit(broken, "4006381333932");
        assertEquals(broken.getString(R.string.barcode_create_fails), ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.barcode_broken,
                shadowOf(((ImageView) broken.findViewById(R.id.barcode)).getDrawable()).getCreatedFromResId());
    }
}
