/*
 * Exercises the card list and card screens. Cards are inserted straight through the app's content
 * provider, the list screen is opened with TestScreens.openTile, and the card screen is built from
 * the intent its first row starts. Dialogs are answered by clicking a button on the latest alert,
 * and results are checked by reading provider columns back. Each test therefore checks both the
 * views and what was stored.
 */
package com.gn.barcodemaster;

import static com.gn.barcodemaster.TestScreens.openTile;
import static com.gn.barcodemaster.TestScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.gn.barcodemaster.barcode.BarcodeHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class CardsTest {
    private static final Uri CARDS = Uri.parse("content://com.gn.barcodemaster.provider/cards");

    /**
     * Stores fixed name, phone and note values and returns the new row id, parsed from the last
     * path segment of the URI the provider returns.
     */
    private static int addCard(String number, String store, int barcodeType) {
        ContentValues values = new ContentValues();
        values.put("card_number", number);
        values.put("store_name", store);
        values.put("card_name", "Gold");
        values.put("card_phone", "555-0100");
        values.put("card_note", "Member since 2020");
        values.put("barcode_type", barcodeType);
        return Integer.parseInt(RuntimeEnvironment.getApplication().getContentResolver()
                .insert(CARDS, values).getLastPathSegment());
    }

    private static void answer(int button) {
        // Idles before the click so the dialog is showing, and after it so the work the button
        // posts has run before anything is read.
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String column(Context context, int rowId, String column) {
        try (android.database.Cursor cursor = context.getContentResolver().query(
                Uri.withAppendedPath(CARDS, "" + rowId), null, null, null, null)) {
            // Returns null once the row no longer exists, which the delete test relies on.
            return cursor.moveToFirst() ? cursor.getString(cursor.getColumnIndex(column)) : null;
        }
    }

    private static ListView cardsList(ActivityCards cards) {
        // The list is taken as the first child of the content frame.
        return (ListView) ((ViewGroup) cards.findViewById(android.R.id.content)).getChildAt(0);
    }

    /** The card screen that the cards screen's first row opens. */
    private static ActivityController<ActivityCardManage> openFirstCard(ActivityCards cards) {
        ListView rows = cardsList(cards);
        // Clicking row 0 makes the cards screen start the card screen, and that started intent is
        // used to build it.
        rows.performItemClick(rows.getChildAt(0), 0, 0);
        return Robolectric.buildActivity(ActivityCardManage.class, shadowOf(cards).getNextStartedActivity()).setup();
    }

    @Test
    public void addedCardIsStoredAndListedWithItsInitial() {
        ActivityCards cards = openTile(ActivityCards.class, 0, 4);
        // Menu item 0 starts the card screen for a new card.
        shadowOf(cards).clickMenuItem(0);
        ActivityCardManage manage = Robolectric.buildActivity(ActivityCardManage.class,
                shadowOf(cards).getNextStartedActivity()).setup().get();

        manage.findViewById(R.id.card_add_scan).performClick();
        Intent camera = shadowOf(manage).getNextStartedActivityForResult().intent;
        assertEquals(ActivityCameraCasual.class.getName(), camera.getComponent().getClassName());
        // Delivers the camera screen's result extras directly, content 12345670 and type 8, as a
        // scan would.
        shadowOf(manage).receiveResult(camera, Activity.RESULT_OK,
                new Intent().putExtra("barcode_content", "12345670").putExtra("barcode_type", 8));
        ((EditText) manage.findViewById(R.id.card_add_store)).setText("Bakery");
        ((EditText) manage.findViewById(R.id.card_add_note)).setText("Back door");
        manage.findViewById(R.id.card_add_save).performClick();
        // Answering the save dialog's negative button keeps the row and finishes the screen, as
        // the checks below show.
        answer(DialogInterface.BUTTON_NEGATIVE);

        assertTrue(manage.isFinishing());
        // The first card in an empty provider gets row id 1.
        assertEquals("12345670", column(manage, 1, "card_number"));
        assertEquals("8", column(manage, 1, "barcode_type"));
        assertEquals("Back door", column(manage, 1, "card_note"));
        assertEquals("0", column(manage, 1, "is_flay_scan"));
        // Lets the cards list pick up the new row before its first row view is read.
        shadowOf(Looper.getMainLooper()).idle();
        TextView initial = (TextView) cardsList(cards).getChildAt(0).findViewById(R.id.card_image);
        assertEquals("B", initial.getText().toString());
        // The initial shows the store name's first letter in upper case, while its colour comes
        // from the lower-case letter.
        assertEquals(BarcodeHelper.getColorByLetter(cards, 'b'), ((ColorDrawable) initial.getBackground()).getColor());
    }

    /** Draws the screen frame by frame, which runs the view animations. */
    private static void drawFrames(Activity activity, int frames) {
        // Each pass moves the looper clock by 50 ms and draws the window, so 30 passes cover 1.5 s
        // of animation.
        Bitmap screen = Bitmap.createBitmap(320, 480, Bitmap.Config.ARGB_8888);
        for (int i = 0; i < frames; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            activity.getWindow().getDecorView().draw(new Canvas(screen));
        }
    }

    @Test
    public void openedCardShowsFlipsAndDials() {
        addCard("4006381333931", "Corner Shop", 13);
        ActivityCardManage manage = openFirstCard(openTile(ActivityCards.class, 0, 4)).get();
        // The card number is shown with two spaces between digits.
        assertEquals("4  0  0  6  3  8  1  3  3  3  9  3  1", text(manage, R.id.card_view_card_number));
        assertEquals("Corner Shop", manage.getSupportActionBar().getTitle());
        assertTrue(((ImageView) manage.findViewById(R.id.card_view_card_barcode)).getDrawable() instanceof BitmapDrawable);
        View card = (View) manage.findViewById(R.id.card_view_note).getParent();
        // The card background colour follows the lower-cased first letter of the store name.
        assertEquals(BarcodeHelper.getColorByLetter(manage, 'c'), ((ColorDrawable) card.getBackground()).getColor());

        // The first tap flips the card to its note side; the second flips it back to the store
        // name.
        card.performClick();
        drawFrames(manage, 30);
        assertEquals(View.VISIBLE, manage.findViewById(R.id.card_view_note).getVisibility());
        assertEquals(View.INVISIBLE, manage.findViewById(R.id.card_view_store_name).getVisibility());
        card.performClick();
        drawFrames(manage, 30);
        assertEquals(View.VISIBLE, manage.findViewById(R.id.card_view_store_name).getVisibility());

        manage.findViewById(R.id.phone).performClick();
        Intent dial = shadowOf(manage).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The phone button opens the dialer with the stored number instead of placing a call.
        assertEquals(Uri.parse("tel:555-0100"), dial.getData());
    }

    @Test
    public void editChangesAndDeleteRemovesTheCard() {
        int rowId = addCard("4006381333931", "Corner Shop", 13);
        ActivityController<ActivityCardManage> controller = openFirstCard(openTile(ActivityCards.class, 0, 4));
        shadowOf(controller.get()).clickMenuItem(R.id.action_edit);
        shadowOf(Looper.getMainLooper()).idle();
        // The phone turns while the editor is open.
        ActivityCardManage manage = controller.recreate().get();
        EditText store = (EditText) manage.findViewById(R.id.card_add_store);
        assertEquals("Corner Shop", store.getText().toString());
        store.setText("Market");
        manage.findViewById(R.id.card_add_save).performClick();
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertEquals("Market", column(manage, rowId, "store_name"));

        ActivityCards cards = openTile(ActivityCards.class, 0, 4);
        // The edit changed the existing row instead of adding another.
        assertEquals(1, cardsList(cards).getCount());
        manage = openFirstCard(cards).get();
        shadowOf(manage).clickMenuItem(R.id.action_delete);
        // The positive button confirms the delete; the row is then gone and the screen finishes.
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals(null, column(manage, rowId, "store_name"));
        assertTrue(manage.isFinishing());
    }

    @Test
    public void flyScanPutsTheCardInTheNotificationBar() {
        int rowId = addCard("4006381333931", "Corner Shop", 13);
        ActivityCardManage manage = openFirstCard(openTile(ActivityCards.class, 0, 4)).get();
        NotificationManager notifications = (NotificationManager) manage.getSystemService(Context.NOTIFICATION_SERVICE);
        manage.findViewById(R.id.fly_scan).performClick();
        // The notification uses id 1001, is_flay_scan becomes 1, and the button then offers to
        // turn fly scan off.
        assertNotNull(shadowOf(notifications).getNotification(1001));
        assertEquals("1", column(manage, rowId, "is_flay_scan"));
        assertEquals(manage.getString(R.string.card_disable_fly_scan), text(manage, R.id.fly_scan));
        manage.findViewById(R.id.fly_scan).performClick();
        assertEquals(0, shadowOf(notifications).size());
        assertEquals("0", column(manage, rowId, "is_flay_scan"));

        // A number with letters cannot be drawn as EAN-13, so this card drives the failure path.
        int badRow = addCard("12AB", "Bad Number", 13);
        ContentValues first = new ContentValues();
        first.put("store_name", "Zzz");
        // Once the first card is renamed, the next openFirstCard is expected to reach the 12AB
        // card that the checks below use.
        manage.getContentResolver().update(Uri.withAppendedPath(CARDS, "" + rowId), first, null, null);
        manage = openFirstCard(openTile(ActivityCards.class, 0, 4)).get();
        manage.findViewById(R.id.fly_scan).performClick();
        // A failed code generation shows a toast, posts no notification and leaves is_flay_scan at
        // 0.
        assertEquals(manage.getString(R.string.card_add_generate_fail), ShadowToast.getTextOfLatestToast());
        assertEquals(0, shadowOf(notifications).size());
        assertEquals("0", column(manage, badRow, "is_flay_scan"));
    }

    @Test
    public void settingsEntryAsksBeforeOpeningSettings() {
        ActivityCards cards = openTile(ActivityCards.class, 0, 4);
        shadowOf(cards).clickMenuItem(1);
        // Menu item 1 shows a dialog, and its positive answer opens the settings screen.
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals(ActivitySettings.class.getName(), shadowOf(cards).getNextStartedActivity().getComponent().getClassName());
    }
}
