/*
 * Builds an AlertDialog from the dialog_title and dialog_message arguments, with this fragment
 * listening to both buttons. The callback is set in newInstance, and each click is forwarded to
 * it.
 */
package com.gn.barcodemaster.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.gn.barcodemaster.R;

/**
 * A yes/no question with the arguments dialog_title and dialog_message; the answer goes to the
 * callback.
 */
public class MyDialogFragment extends DialogFragment implements DialogInterface.OnClickListener {
    private DialogCallback callback;

    public static MyDialogFragment newInstance(Bundle args, DialogCallback callback) {
        MyDialogFragment f = new MyDialogFragment();
        f.setArguments(args);
        f.callback = callback;
        return f;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setTitle(getArguments().getString("dialog_title"))
                .setMessage(getArguments().getString("dialog_message"))
                .setPositiveButton(R.string.dialog_yes, this)
                .setNegativeButton(R.string.dialog_no, this)
                .create();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Only BUTTON_POSITIVE counts as yes; the negative button and any other value call
        // onNegative.
        if (which == DialogInterface.BUTTON_POSITIVE) {
            callback.onPositive();
        } else {
            callback.onNegative();
        }
    }
}
