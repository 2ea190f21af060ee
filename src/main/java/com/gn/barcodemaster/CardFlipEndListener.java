/*
 * Listens to a flip animation and, when it ends, posts a CardFlipRunnable with the same side to
 * the card container. The runnable then turns the card from edge-on back to flat on a later turn
 * of the message loop.
 */
package com.gn.barcodemaster;

import android.view.animation.Animation;

final class CardFlipEndListener implements Animation.AnimationListener {

    final FragmentCardView cardView;
    private final int side;

    CardFlipEndListener(FragmentCardView cardView, int side) {
        this.cardView = cardView;
        this.side = side;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        cardView.container.post(new CardFlipRunnable(cardView, side));
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
