/*
 * Starts a card flip on click. The container stops taking clicks first so taps cannot stack flips,
 * and the fragment's flipped flag picks the direction.
 */
package com.gn.barcodemaster;

import android.view.View;

class CardFlipListener implements View.OnClickListener {
    final FragmentCardView fragment;

    CardFlipListener(FragmentCardView fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.container.setClickable(false);
        if (!fragment.flipped) {
            fragment.animateFlip(-1, 0f, -90f);
        } else {
            fragment.animateFlip(0, 0f, 90f);
        }
    }
}
