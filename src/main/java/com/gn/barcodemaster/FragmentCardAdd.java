package com.gn.barcodemaster;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.gn.barcodemaster.ui.MyDialogFragment;
import com.gn.barcodemaster.util.NotificationUtils;

/**
 * The form for a new card, or for the card of newInstance's row id. The number can be scanned.
 * Saving asks whether the card is the fly-scan card.
 */
public class FragmentCardAdd extends Fragment implements View.OnClickListener {
    /** ZBar type codes in the order of barcode_type_list_zbar. */
    private static final int[] BARCODE_TYPES = {12, 9, 13, 8, 10, 14, 39, 93, 128, 25, 34, 35, 38, 64, 57};

    /**
     * -1 means there is no stored row yet. saveCard replaces it with the inserted id, so a second
     * save updates that row instead of inserting another.
     */
    private int rowId = -1;
    private EditText numberInput;
    private EditText storeInput;
    private EditText cardNameInput;
    private EditText phoneInput;
    private EditText noteInput;
    private Spinner typeSpinner;

    public static FragmentCardAdd newInstance(int rowId) {
        FragmentCardAdd f = new FragmentCardAdd();
        Bundle args = new Bundle();
        args.putInt("row_id", rowId);
        f.setArguments(args);
        return f;
    }

    /**
     * A linear search maps a ZBar code to its spinner position, for example 128 to 8. An unknown
     * code such as 99 falls back to position 2, which holds 13, the same default that onCreateView
     * and onActivityResult use.
     */
    private static int typeIndex(int barcodeType) {
        for (int i = 0; i < BARCODE_TYPES.length; i++) {
            if (BARCODE_TYPES[i] == barcodeType) {
                return i;
            }
        }
        return 2;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_card_add, container, false);
        numberInput = (EditText) rootView.findViewById(R.id.card_add_number);
        storeInput = (EditText) rootView.findViewById(R.id.card_add_store);
        cardNameInput = (EditText) rootView.findViewById(R.id.card_add_name);
        phoneInput = (EditText) rootView.findViewById(R.id.card_add_phone);
        noteInput = (EditText) rootView.findViewById(R.id.card_add_note);
        CardFieldFocusListener focusListener = new CardFieldFocusListener(this);
        // One focus listener instance is shared by all five fields.
        for (EditText field : new EditText[] {numberInput, storeInput, cardNameInput, phoneInput, noteInput}) {
            field.setOnFocusChangeListener(focusListener);
        }
        typeSpinner = (Spinner) rootView.findViewById(R.id.card_add_type);
        typeSpinner.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_dropdown_item,
                getResources().getStringArray(R.array.barcode_type_list_zbar)));
        // Code 13 sits at index 2, so a new card starts on that entry.
        typeSpinner.setSelection(typeIndex(13));
        rootView.findViewById(R.id.card_add_scan).setOnClickListener(new CameraLaunchListener(this));
        rootView.findViewById(R.id.card_add_save).setOnClickListener(this);

        rowId = getArguments() != null ? getArguments().getInt("row_id") : -1;
        // Loading is skipped when the fragment is recreated from saved state, so the row does not
        // overwrite what the fields held before. If the row is missing, moveToFirst is false and
        // the fields stay empty.
        if (getArguments() != null && savedInstanceState == null) {
            Cursor cursor = getActivity().getContentResolver().query(
                    Uri.parse("content://com.gn.barcodemaster.provider/cards/" + rowId), null, null, null, null);
            if (cursor.moveToFirst()) {
                numberInput.setText(cursor.getString(cursor.getColumnIndex("card_number")));
                storeInput.setText(cursor.getString(cursor.getColumnIndex("store_name")));
                cardNameInput.setText(cursor.getString(cursor.getColumnIndex("card_name")));
                phoneInput.setText(cursor.getString(cursor.getColumnIndex("card_phone")));
                noteInput.setText(cursor.getString(cursor.getColumnIndex("card_note")));
                // A stored code that is not in BARCODE_TYPES shows as position 2.
                typeSpinner.setSelection(typeIndex(cursor.getInt(cursor.getColumnIndex("barcode_type"))));
            }
            cursor.close();
        }
        return rootView;
    }

    /** The camera's scan (request 1) fills the number and its barcode type. */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == Activity.RESULT_OK && data != null) {
            numberInput.setText(data.getStringExtra("barcode_content"));
            // A result without a barcode_type extra selects code 13.
            typeSpinner.setSelection(typeIndex(data.getIntExtra("barcode_type", 13)));
        }
    }

    /** Save: a card needs a number and a store name, then the fly-scan question decides. */
    @Override
    public void onClick(View view) {
        // Only a length of zero is rejected, so a number or store made only of spaces passes.
        if (numberInput.length() == 0 || storeInput.length() == 0) {
            Toast.makeText(getActivity(), getString(R.string.toast_empty_input), Toast.LENGTH_LONG).show();
            return;
        }
        Bundle args = new Bundle();
        args.putString("dialog_title", getString(R.string.dialog_card_fly_scan_title));
        args.putString("dialog_message", getString(R.string.dialog_card_fly_scan_message));
        // Nothing is saved here; saving waits for the dialog's answer.
        MyDialogFragment.newInstance(args, new CardAddCallback(this)).show(getFragmentManager(), null);
    }

    /** Inserts or updates the card; with flyScan it becomes the one fly-scan card. */
    final void saveCard(boolean flyScan) {
        ContentValues values = new ContentValues();
        values.put("card_number", numberInput.getText().toString());
        values.put("store_name", storeInput.getText().toString());
        values.put("card_name", cardNameInput.getText().toString());
        values.put("card_phone", phoneInput.getText().toString());
        values.put("card_note", noteInput.getText().toString());
        // The spinner position indexes BARCODE_TYPES. The string array must therefore list the
        // same 15 types in the same order, or the wrong code is stored or the index goes out of
        // bounds.
        values.put("barcode_type", BARCODE_TYPES[typeSpinner.getSelectedItemPosition()]);
        Uri cards = Uri.parse("content://com.gn.barcodemaster.provider/cards");
        if (rowId == -1) {
            // insert returns the new row's URI, and its last segment is the id. For example,
            // .../cards/42 becomes rowId 42, narrowed from long to int.
            rowId = (int) Long.parseLong(getActivity().getContentResolver().insert(cards, values).getLastPathSegment());
        } else {
            getActivity().getContentResolver().update(Uri.withAppendedPath(cards, "" + rowId), values, null, null);
        }
        if (flyScan) {
            // clearFlyScan runs before setCardFlyScanned records this row id, and only then is the
            // notification shown.
            NotificationUtils.clearFlyScan(getActivity());
            NotificationUtils.setCardFlyScanned(getActivity(), "" + rowId);
            NotificationUtils.showFlyScanNotification(getActivity());
        }
    }
}
