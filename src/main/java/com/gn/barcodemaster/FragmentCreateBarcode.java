/*
 * Lets the user type a 1D barcode and pick its symbology from the action bar's list navigation.
 * Choosing a list entry calls configureInput, which sets the format, description, input type and
 * maximum length, and installs a custom key listener for some formats. submitBarcode checks the
 * length against fixed-length formats before passing the text to the activity callback. Typed text
 * survives recreation: it is saved to the bundle, read back in onCreateView, and put back into the
 * field the next time navigation reports a selection.
 */
package com.gn.barcodemaster;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.text.InputFilter;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.BarcodeFormat;

public class FragmentCreateBarcode extends FragmentCreateBase implements ActionBar.OnNavigationListener {

    /**
     * Holds text restored from saved state until the next navigation callback writes it into the
     * field; configureInput then clears it so the text is restored only once.
     */
    private String savedBarcode;
    private EditText barcodeInput;
    private TextView descriptionView;
    /**
     * Starts at -1 so that the first real selection, position 0 included, always differs and
     * configures the input.
     */
    private int selectedType = -1;

    /**
     * Any pending savedBarcode is put into the field; otherwise the field is cleared, so switching
     * format drops what was typed. The length filter cuts off input beyond maxLen while typing.
     */
    private void configureInput(BarcodeFormat format, int inputType, String description, int maxLen) {
        this.format = format;
        descriptionView.setText(description);
        barcodeInput.setInputType(inputType);
        if (savedBarcode == null) {
            barcodeInput.setText("");
        } else {
            barcodeInput.setText(savedBarcode);
            savedBarcode = null;
        }
        InputFilter[] filters = { new InputFilter.LengthFilter(maxLen) };
        barcodeInput.setFilters(filters);
    }

    /**
     * Empty input and wrong lengths each produce their own toast. Only EAN-13 (13), EAN-8 (8),
     * UPC-A (12), UPC-E (8), RSS-14 (14) and ITF (14) need an exact length; CODE_39, CODE_93,
     * CODE_128 and CODABAR accept any non-empty text. For example, EAN-8 with 7 digits shows the
     * wrong-input toast.
     */
    final void submitBarcode() {
        int length = barcodeInput.getText().length();
        if (length == 0) {
            Toast.makeText(getActivity(), getString(R.string.toast_empty_input), Toast.LENGTH_LONG).show();
        } else if (!((format == BarcodeFormat.EAN_13 && length != 13)
                || (format == BarcodeFormat.EAN_8 && length != 8) || (format == BarcodeFormat.UPC_A && length != 12)
                || (format == BarcodeFormat.UPC_E && length != 8) || (format == BarcodeFormat.RSS_14 && length != 14) || (format == BarcodeFormat.ITF && length != 14))) {
            // The text is copied to savedBarcode before the callback, and the callback gets 0
            // where the base class passes 1.
            savedBarcode = barcodeInput.getText().toString();
            callback.onBarcodeCreated(getContent(), format, 0);
        } else {
            Toast.makeText(getActivity(), getString(R.string.toast_wrong_input), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected String getContent() {
        return barcodeInput.getText().toString();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ActionBar actionBar = ((ActionBarActivity) getActivity()).getSupportActionBar();
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_LIST);
        ArrayAdapter<String> actionBarAdapter = new ArrayAdapter<String>(actionBar.getThemedContext(),
                android.R.layout.simple_list_item_1, android.R.id.text1,
                getResources().getStringArray(R.array.barcode_type_1d_generate));
        actionBar.setListNavigationCallbacks(actionBarAdapter, this);
        // Selecting the item again causes onNavigationItemSelected to run, and that is where the
        // format and any restored text are applied.
        actionBar.setSelectedNavigationItem(selectedType);

        View rootView = inflater.inflate(R.layout.fragment_typein, container, false);
        barcodeInput = (EditText) rootView.findViewById(R.id.barcode);
        barcodeInput.setKeyListener(new BarcodeKeyListener(this));
        barcodeInput.setOnEditorActionListener(new BarcodeEditorActionListener(this));

        if (savedInstanceState != null) {
            // Only stored here; the field is filled later, in onNavigationItemSelected.
            savedBarcode = savedInstanceState.getString("barcode");
        }

        descriptionView = (TextView) rootView.findViewById(R.id.description);

        return rootView;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Overrides the base handler so the scan action validates input first; every item, matched
        // or not, is reported as handled.
        switch (item.getItemId()) {
        case R.id.action_scan:
            submitBarcode();
            break;
        }
        return true;
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        String barcode = barcodeInput.getText().toString();
        // Empty text is not saved, so after recreation savedBarcode stays null and the field is
        // cleared.
        if (!barcode.equals("")) {
            savedInstanceState.putString("barcode", barcode);
        }
    }

    @Override
    public boolean onNavigationItemSelected(int itemPosition, long itemId) {
        // Runs again for the same position when restored text is waiting; without this, a text
        // restored after rotation would not reach the field.
        if (itemPosition != selectedType || savedBarcode != null) {
            switch (itemPosition) {
            case 0:
                configureInput(BarcodeFormat.EAN_13, InputType.TYPE_CLASS_NUMBER, getString(R.string.scan_description_ean_13), 13);
                break;
            case 1:
                configureInput(BarcodeFormat.EAN_8, InputType.TYPE_CLASS_NUMBER, getString(R.string.scan_description_ean_8), 8);
                break;
            case 2:
                configureInput(BarcodeFormat.UPC_A, InputType.TYPE_CLASS_NUMBER, getString(R.string.scan_description_upc_a), 12);
                break;
            case 3:
                configureInput(BarcodeFormat.UPC_E, InputType.TYPE_CLASS_NUMBER, getString(R.string.scan_description_upc_e), 8);
                break;
            case 4:
                // TextView.setInputType installs a key listener that matches the input type, so
                // the custom listener has to be set again after configureInput for this format,
                // code 93 and Codabar.
                configureInput(BarcodeFormat.CODE_39, InputType.TYPE_CLASS_TEXT, getString(R.string.scan_description_code_39), 50);
                barcodeInput.setKeyListener(new BarcodeKeyListener(this));
                break;
            case 5:
                configureInput(BarcodeFormat.CODE_93, InputType.TYPE_CLASS_TEXT, getString(R.string.scan_description_code_93), 50);
                barcodeInput.setKeyListener(new BarcodeKeyListener(this));
                break;
            case 6:
                configureInput(BarcodeFormat.CODE_128, InputType.TYPE_CLASS_TEXT, getString(R.string.scan_description_code_128), 50);
                break;
            case 7:
                configureInput(BarcodeFormat.RSS_14, InputType.TYPE_CLASS_NUMBER, getString(R.string.scan_description_rss_14), 14);
                break;
            case 8:
                configureInput(BarcodeFormat.ITF, InputType.TYPE_CLASS_NUMBER, getString(R.string.scan_description_itf), 14);
                break;
            case 9:
                configureInput(BarcodeFormat.CODABAR, InputType.TYPE_CLASS_TEXT, getString(R.string.scan_description_codabar), 50);
                barcodeInput.setKeyListener(new CodabarKeyListener(this));
                break;
            default:
                // An unknown position only sets the format, leaving description, input type and
                // filters as they were.
                format = BarcodeFormat.EAN_13;
            }
            selectedType = itemPosition;
        }
        // Returning false reports the selection as not handled, although the input has already
        // been reconfigured.
        return false;
    }
}
