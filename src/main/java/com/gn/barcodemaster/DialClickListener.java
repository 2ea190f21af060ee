/*
 * On click, opens the dialer with the phone number captured at construction already filled in.
 * ACTION_DIAL only fills in the number; it does not place the call.
 */
package com.gn.barcodemaster;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class DialClickListener implements View.OnClickListener {
    final FragmentCardView fragment;
    private final String phoneNumber;

    DialClickListener(FragmentCardView fragment, String phoneNumber) {
        this.fragment = fragment;
        this.phoneNumber = phoneNumber;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber));
        fragment.startActivity(intent);
    }
}
