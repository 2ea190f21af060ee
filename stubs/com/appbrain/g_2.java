/*
 * Stand-in for the AppBrain app-wall SDK (an ad service, not rebuilt here): the tile it is handed
 * opens a plain placeholder wall.
 */
package com.appbrain;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;

public class g_2 implements View.OnClickListener {
    private static final g_2 instance = new g_2();

    /** Starts the SDK for an activity; the stand-in has nothing to start. */
    public static void a(Context context) {
    }

    public static g_2 a() {
        return instance;
    }

    /** Makes the view open the app wall when clicked. */
    public void a(Context context, View view) {
        view.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        new AlertDialog.Builder(view.getContext()).setTitle("Free apps")
                .setMessage("App wall placeholder").setPositiveButton(android.R.string.ok, null).show();
    }
}
