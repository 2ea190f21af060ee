/*
 * Opens the camera scanning activity for a result with request code 1 when the button is clicked,
 * and swaps in custom enter and exit animations.
 */
package com.gn.barcodemaster;

import android.content.Intent;
import android.view.View;

class CameraButtonListener implements View.OnClickListener {
    final ActivityMain activity;

    CameraButtonListener(ActivityMain activityMain) {
        activity = activityMain;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, ActivityCameraCasual.class);
        // The result comes back to the main activity's onActivityResult with request code 1.
        activity.startActivityForResult(intent, 1);
        // Must run right after starting the activity to replace the default transition.
        activity.overridePendingTransition(R.anim.pull_up_in, R.anim.scale_down_out);
    }
}
