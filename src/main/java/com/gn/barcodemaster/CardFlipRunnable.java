/*
 * Performs the closing half of a card flip. It swaps which face views are visible, then rotates
 * the container from edge-on (plus or minus 90 degrees) back to flat around its centre. Depth and
 * duration come from integer resources, and a CardFlipFinishListener completes the flip when the
 * rotation ends.
 */
package com.gn.barcodemaster;

import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.gn.barcodemaster.ui.Rotate3dAnimation;

final class CardFlipRunnable implements Runnable {

    final FragmentCardView cardView;
    private final int side;

    public CardFlipRunnable(FragmentCardView cardView, int side) {
        this.cardView = cardView;
        this.side = side;
    }

    @Override
    public void run() {

        // The centre is read when the runnable runs, so the container must already be laid out.
        float centerX = cardView.container.getWidth() / 2.0f;
        float centerY = cardView.container.getHeight() / 2.0f;
        Rotate3dAnimation rotate = null;

        // A side above -1 shows the store and card names turning in from -90 degrees. A side of -1
        // or less shows the note turning in from +90 degrees.
        if (side > -1) {
            cardView.note.setVisibility(View.INVISIBLE);
            cardView.storeName.setVisibility(View.VISIBLE);
            cardView.cardName.setVisibility(View.VISIBLE);
            rotate = new Rotate3dAnimation(-90, 0, centerX, centerY,
                    cardView.getResources().getInteger(R.integer.rotate_depth), false);
        } else {
            cardView.note.setVisibility(View.VISIBLE);
            cardView.storeName.setVisibility(View.INVISIBLE);
            cardView.cardName.setVisibility(View.INVISIBLE);
            rotate = new Rotate3dAnimation(90, 0, centerX, centerY,
                    cardView.getResources().getInteger(R.integer.rotate_depth), false);
        }

        rotate.setDuration(cardView.getResources().getInteger(R.integer.activity_anim_time));
        // Fill-after keeps the card at its final, flat position once the rotation ends.
        rotate.setFillAfter(true);
        rotate.setInterpolator(new DecelerateInterpolator());
        rotate.setAnimationListener(new CardFlipFinishListener(cardView));

        cardView.container.startAnimation(rotate);

    }
}
