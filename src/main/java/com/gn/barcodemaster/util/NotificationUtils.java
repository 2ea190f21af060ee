/*
 * Manages one pinned notification that shows a stored card's barcode for quick scanning. Cards are
 * rows behind a content provider, and the first row with is_flay_scan=1 is the one
 * showFlyScanNotification renders under notification id 1001. Flagging a card, clearing all flags
 * and cancelling all remove that same notification id. Showing the newly flagged card is a
 * separate call to showFlyScanNotification.
 */
package com.gn.barcodemaster.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.gn.barcodemaster.ActivityTransparent;
import com.gn.barcodemaster.R;
import com.gn.barcodemaster.barcode.BarcodeHelper;
import com.gn.barcodemaster.barcode.ScreenSize;
import com.google.zxing.WriterException;

public class NotificationUtils {

	/**
	 * Flags one card row by id and removes the current notification. It neither clears flags on
	 * other rows nor posts a new notification.
	 */
	public static void setCardFlyScanned(Context context, String rowId) {
		ContentValues values = new ContentValues();
		values.put("is_flay_scan", 1);
		context.getContentResolver().update(
				Uri.parse("content://com.gn.barcodemaster.provider/cards/" + rowId), values, null, null);
		cancelNotification(context);
	}

	public static boolean showFlyScanNotification(Context context) {
		String[] columns = { "_id", "card_number", "store_name", "barcode_type", "card_name",
				"card_front" };
		// Only flagged rows are queried, and only the first one found is shown.
		Cursor cursor = context.getContentResolver().query(
				Uri.parse("content://com.gn.barcodemaster.provider/cards"),
				columns, "is_flay_scan=1", null, null);


		// With no flagged row nothing is posted and the method still returns true. False means
		// only that the barcode image could not be built.
		if (cursor.getCount() != 0 && cursor.moveToFirst()) {			
			cursor.getBlob(cursor.getColumnIndex("card_front"));
			NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			RemoteViews remoteView = new RemoteViews(context.getPackageName(), R.layout.notification_view);
			String number =  cursor.getString(cursor.getColumnIndex("card_number"));
			// Replacing the empty string puts two spaces before every character and at the end,
			// and trim drops the outer ones, so "123" becomes "1  2  3".
			remoteView.setTextViewText(R.id.notification_number, number.replace("", "  ").trim());

			Point size = ScreenSize.getScreenSize(context);
			// The barcode is drawn at 80% of the screen width, for example 576 pixels on a
			// 720-pixel-wide screen.
			int barcodeSize = (int) (size.x * 0.8f);
			Bitmap bitmap = null;
			try {
				int barcodeCode = cursor.getInt(cursor.getColumnIndex("barcode_type"));
				bitmap = BarcodeHelper.encodeZbarBitmap(context, number, barcodeCode , barcodeSize);
				
			} catch (WriterException e) {
				e.printStackTrace();
			}
			// When encoding throws or yields null, the cursor is closed, the flag is cleared on
			// every row, the notification is cancelled, a toast is shown and false is returned.
			if (bitmap == null) {
				cursor.close();
				clearFlyScan(context);
				Toast.makeText(context, context.getString(R.string.card_add_generate_fail),
						Toast.LENGTH_SHORT).show();
				return false;
			}
			remoteView.setImageViewBitmap(R.id.notification_barcode, bitmap);

			String title = cursor.getString(cursor.getColumnIndex("store_name"));
			NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context)
					.setSmallIcon(R.drawable.card_fly_scan).setTicker(title, remoteView)
					.setAutoCancel(false)
					.setContentTitle(title)
					.setContentText(cursor.getString(cursor.getColumnIndex("card_name"))).setPriority(Notification.PRIORITY_DEFAULT);
			// Before Jelly Bean there is no expanded notification view, so a tap opens
			// ActivityTransparent instead. From Jelly Bean on, the remote view becomes the big
			// content view.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
				Intent notificationIntent = new Intent(context, ActivityTransparent.class);
				notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				PendingIntent pendingIntent = PendingIntent.getActivity(context, 1, notificationIntent,
						PendingIntent.FLAG_UPDATE_CURRENT);
				notificationBuilder.setContentIntent(pendingIntent);
			}
			Notification notification = notificationBuilder.build();
			// The ongoing and no-clear flags keep the user from swiping or clearing it away. The
			// app removes it through cancelNotification.
			notification.flags |= Notification.FLAG_ONGOING_EVENT;
			notification.flags |= Notification.FLAG_NO_CLEAR;
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) notification.bigContentView = remoteView;
			notificationManager.notify(1001, notification);
		}
		cursor.close();
		return true;

	}

	/**
	 * Unflags every card row and removes the notification.
	 */
	public static void clearFlyScan(Context context) {
		ContentValues values = new ContentValues();
		values.put("is_flay_scan", 0);
		context.getContentResolver().update(Uri.parse("content://com.gn.barcodemaster.provider/cards"),
				values, "is_flay_scan=1", null);
		cancelNotification(context);

	}

	/**
	 * Uses the same id, 1001, that showFlyScanNotification posts under.
	 */
	public static void cancelNotification(Context context) {

		((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE))
				.cancel(1001);
	}
}
