/*
 * Answers the card-adding dialog: either button saves the card, passing true for positive and
 * false for negative, and then closes the hosting activity.
 */
package com.gn.barcodemaster;

import com.gn.barcodemaster.ui.DialogCallback;

class CardAddCallback implements DialogCallback {
    final FragmentCardAdd fragment;

    CardAddCallback(FragmentCardAdd fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPositive() {
        fragment.saveCard(true);
        fragment.getActivity().finish();
    }

    @Override
    public void onNegative() {
        fragment.saveCard(false);
        fragment.getActivity().finish();
    }
}
