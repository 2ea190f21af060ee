/*
 * Mirrors a card field's focus onto the selected state of its parent outline layout, so the
 * outline is highlighted while the field has focus.
 */
package com.gn.barcodemaster;

import android.view.View;
import android.widget.LinearLayout;

class CardFieldFocusListener implements View.OnFocusChangeListener {
    final FragmentCardAdd fragment;

    CardFieldFocusListener(FragmentCardAdd fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        LinearLayout outlineLayout = (LinearLayout) view.getParent();
        outlineLayout.setSelected(hasFocus);
    }
}
