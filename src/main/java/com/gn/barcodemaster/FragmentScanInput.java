/*
 * Lets the user type a barcode by hand, choosing its symbology from the action bar's list
 * navigation. Each list position passes a mode code, input type, description and maximum length to
 * configureInput. submitInput checks the length required by the fixed-length modes, hides the
 * keyboard and hands the text, mode and current time to resultLauncher from FragmentScanBase. The
 * chosen position and any non-empty text are saved with the instance state and re-applied when the
 * view is recreated, with pendingText holding the text until the next selection fills it in.
 */
package com.gn.barcodemaster;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBar.OnNavigationListener;
import android.support.v7.app.ActionBarActivity;
import android.text.InputFilter;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.SpinnerAdapter;
import android.widget.TextView;
import android.widget.Toast;

public class FragmentScanInput extends FragmentScanBase implements OnNavigationListener {	
	/**
	 * Mode code set by configureInput: 12, 9, 13, 8, 39, 93 or 128 for list positions 0 to 6;
	 * submitInput checks lengths against it.
	 */
	private int inputMode;
	private EditText barcodeInput;
	private TextView descriptionView;
	private int selectedPosition = -1;
	private String pendingText;
	
	static FragmentScanInput newInstance() {
		return new FragmentScanInput();
	}

	/**
	 * Replaces any earlier filters with one LengthFilter, so charLimit is the only cap; e.g.
	 * UPC-E's limit of 8 discards a ninth character.
	 */
	private void configureInput(int barcodeMode, int inputType, String description, int charLimit) {
		inputMode = barcodeMode;
		descriptionView.setText(description);

		barcodeInput.setInputType(inputType);
		// Pending text is used once and then cleared; with none, the field is emptied, so
		// switching symbology drops what was typed.
		if(pendingText == null) {
			barcodeInput.setText("");
		} else {
			barcodeInput.setText(pendingText);
			pendingText = null;
		}
		InputFilter[] filterArray = new InputFilter[1];
		filterArray[0] = new InputFilter.LengthFilter(charLimit);
		barcodeInput.setFilters(filterArray);
	}
	
    /**
     * Mode 9 needs 8 characters, matching the limit configureInput gives it; Code 39, 93 and 128
     * accept any non-empty text up to their 50-character filter.
     */
    final void submitInput() {
        int len = barcodeInput.getText().length();
	    if(len == 0) {
			Toast.makeText(this.getActivity(), this.getString(R.string.toast_empty_input), 
					Toast.LENGTH_LONG).show();
	    } else if((inputMode == 13 && len != 13) ||
	    		  (inputMode == 8 && len != 8) ||
	    		  (inputMode == 12 && len != 12) ||
	    		  (inputMode == 9 && len != 8)) {
			// EAN-13, EAN-8, UPC-A and UPC-E need their exact number of digits
			Toast.makeText(this.getActivity(), this.getString(R.string.toast_wrong_input), 
					Toast.LENGTH_LONG).show();
	    } else {
	    	InputMethodManager inputManager = (InputMethodManager) 
	                this.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE); 
	    	// The text is kept in pendingText after submit, so a recreated view refills the field
	    	// on its next selection.
	    	inputManager.hideSoftInputFromWindow(barcodeInput.getWindowToken(), 0);
	    	pendingText = barcodeInput.getText().toString();
	    	// The current time in milliseconds is handed over together with the text and mode.
	    	resultLauncher.onItemSelected(pendingText, inputMode, 
	    			System.currentTimeMillis());
	    }
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, 
			Bundle savedInstanceState) {
    	ActionBar bar = ((ActionBarActivity) this.getActivity()).getSupportActionBar();
		bar.setNavigationMode(ActionBar.NAVIGATION_MODE_LIST);
		SpinnerAdapter adapter = new ArrayAdapter<String>(bar.getThemedContext(), 
				android.R.layout.simple_list_item_1, android.R.id.text1, 
				this.getResources().getStringArray(R.array.barcode_type_manul_input_list));
		bar.setListNavigationCallbacks(adapter, this);
		bar.setSelectedNavigationItem(selectedPosition);
		
		View v = inflater.inflate(R.layout.fragment_typein, container, false);
		barcodeInput = (EditText) v.findViewById(R.id.barcode);
		barcodeInput.setKeyListener(new ScanInputKeyListener(this));
		barcodeInput.setOnEditorActionListener(new ScanInputEditorActionListener(this));
		if(savedInstanceState != null) {
			pendingText = savedInstanceState.getString("barcode");
		}
		descriptionView = (TextView) v.findViewById(R.id.description);
		// Runs after descriptionView is bound, because the selection callback calls
		// configureInput, which writes to it.
		if(savedInstanceState != null) {
			// A recreated fragment applies the position chosen before, so the text keeps its symbology.
			bar.setSelectedNavigationItem(savedInstanceState.getInt("position", selectedPosition));
		}

        return v;
	}
	
	@Override
	public boolean onNavigationItemSelected(int position, long itemId) {
		// A repeated position is ignored unless text is waiting to be restored.
		if(position != selectedPosition || pendingText != null) {
			switch(position) {
			case 0:
				configureInput(12, InputType.TYPE_CLASS_NUMBER,
						this.getString(R.string.scan_description_upc_a), 12);
				break;
			case 1:
				configureInput(9, InputType.TYPE_CLASS_NUMBER,
						this.getString(R.string.scan_description_upc_e), 8);
				break;
			case 2:
				configureInput(13, InputType.TYPE_CLASS_NUMBER,
						this.getString(R.string.scan_description_ean_13), 13);
				break;
			case 3:
				configureInput(8, InputType.TYPE_CLASS_NUMBER,
						this.getString(R.string.scan_description_ean_8), 8);
				break;
			case 4:
				configureInput(39, InputType.TYPE_CLASS_TEXT,
						this.getString(R.string.scan_description_code_39), 50);
				// setInputType in configureInput replaces the field's key listener, so these two
				// modes put a new ScanInputKeyListener back.
				barcodeInput.setKeyListener(new ScanInputKeyListener(this));
				break;
			case 5:
				configureInput(93, InputType.TYPE_CLASS_TEXT,
						this.getString(R.string.scan_description_code_93), 50);
				barcodeInput.setKeyListener(new ScanInputKeyListener(this));
				break;
			case 6:
				configureInput(128, InputType.TYPE_CLASS_TEXT,
						this.getString(R.string.scan_description_code_128), 50);
				break;
			}
			selectedPosition = position;
		}
		
		return false;
	}

	@Override
    public boolean onOptionsItemSelected(MenuItem item) {
		boolean ret = true;
		
		// Item id 0 submits; any other id goes to FragmentScanBase, whose result is returned.
		if(item.getItemId() == 0) {
			submitInput();
		} else {
			ret = super.onOptionsItemSelected(item);
		}
		
		return ret;
	}
	
	@Override
    public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The position is saved even when it is -1, and onCreateView passes it to
		// setSelectedNavigationItem on recreation.
		outState.putInt("position", selectedPosition);
		
		String input = barcodeInput.getText().toString();
		if(!input.equals(""))
			outState.putString("barcode", input);
	}

}
