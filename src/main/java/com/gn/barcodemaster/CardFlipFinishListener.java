/*
 * When the closing rotation ends, makes the card container clickable again and toggles the
 * fragment's flipped flag. The flag therefore changes only after the flip has finished.
 */
package com.gn.barcodemaster;

import android.view.animation.Animation;

final class CardFlipFinishListener implements Animation.AnimationListener {

    final FragmentCardView cardView;

    CardFlipFinishListener(FragmentCardView cardView) {
        this.cardView = cardView;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        cardView.container.setClickable(true);
        cardView.flipped = !cardView.flipped;
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
