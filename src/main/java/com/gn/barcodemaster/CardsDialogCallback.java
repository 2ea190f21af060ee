/*
 * Dialog callback for the cards screen: the positive button starts the settings activity and the
 * negative button does nothing.
 */
package com.gn.barcodemaster;

import android.content.Intent;

import com.gn.barcodemaster.ui.DialogCallback;

class CardsDialogCallback implements DialogCallback {
    final ActivityCards activity;

    CardsDialogCallback(ActivityCards activityCards) {
        activity = activityCards;
    }

    @Override
    public void onPositive() {
        activity.startActivity(new Intent(activity, ActivitySettings.class));
    }

    @Override
    public void onNegative() {
    }
}
