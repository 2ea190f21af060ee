package com.gn.barcodemaster;

import android.view.View;

class CardFlipListener implements View.OnClickListener {
    final FragmentCardView view;

    CardFlipListener(FragmentCardView view) {
        this.view = view;
    }

    @Override
    public void onClick(View view1) {
        // Clicks are turned off at the start of a flip so a second tap cannot start another
        // animation.
        view.container.setClickable(false);
        if (!view.flipped) {
            view.animateFlip(-1, 0f, -90f);
        } else {
            view.animateFlip(0, 0f, 90f);
        }
    }
}
