/*
 * Opens the camera scanning activity from the card-adding fragment when its view is clicked,
 * waiting for its result under request code 1, with a slide-up transition.
 */
package com.gn.barcodemaster;

import android.content.Intent;
import android.view.View;

class CameraLaunchListener implements View.OnClickListener {
    final FragmentCardAdd fragment;

    CameraLaunchListener(FragmentCardAdd fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        Intent cameraScan = new Intent(fragment.getActivity(), ActivityCameraCasual.class);
        fragment.startActivityForResult(cameraScan, 1);
        fragment.getActivity().overridePendingTransition(R.anim.pull_up_in, R.anim.scale_down_out);
    }
}
