/*
 * Toggles fly scan for the shown card. Every click first clears the fly-scan state. Turning fly
 * scan on records this card's rowId and shows the notification. The button text and flyScanEnabled
 * change only if that notification call returns true; otherwise the state is cleared again.
 */
package com.gn.barcodemaster;

import android.view.View;

import com.gn.barcodemaster.util.NotificationUtils;

class CardFlyScanListener implements View.OnClickListener {

    final FragmentCardView cardView;

    CardFlyScanListener(FragmentCardView cardView) {
        this.cardView = cardView;
    }

    @Override
    public void onClick(View view) {
        NotificationUtils.clearFlyScan(cardView.getActivity());
        //If fly scan is on
        if (cardView.flyScanEnabled) {
            cardView.flyScanEnabled = false;
            cardView.flyScanButton.setText(cardView.getString(R.string.card_enable_fly_scan));
            //If fly scan is off
        } else {
            // The rowId is stored as a string.
            NotificationUtils.setCardFlyScanned(cardView.getActivity(), "" + cardView.rowId);
            if (NotificationUtils.showFlyScanNotification(cardView.getActivity())) {
                cardView.flyScanButton.setText(cardView.getString(R.string.card_disable_fly_scan));
                cardView.flyScanEnabled = true;
            } else {
                NotificationUtils.clearFlyScan(cardView.getActivity());
            }
        }
    }
}
