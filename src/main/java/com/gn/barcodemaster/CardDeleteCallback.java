/*
 * On confirm, deletes the shown card's row through the cards content URI ending in rowId, cancels
 * the app's notification and goes back. Cancel does nothing.
 */
package com.gn.barcodemaster;

import android.net.Uri;

import com.gn.barcodemaster.ui.DialogCallback;
import com.gn.barcodemaster.util.NotificationUtils;

class CardDeleteCallback implements DialogCallback {

    final FragmentCardView cardView;

    CardDeleteCallback(FragmentCardView cardView) {
        this.cardView = cardView;
    }

    @Override
    public void onPositive() {
        cardView.getActivity().getContentResolver().delete
                (Uri.parse("content://com.gn.barcodemaster.provider/cards/" + cardView.rowId), null, null);
        NotificationUtils.cancelNotification(cardView.getActivity());
        // Going back comes last, after the row has been deleted and the notification cleared.
        cardView.getActivity().onBackPressed();
    }

    @Override
    public void onNegative() {
    }
}
