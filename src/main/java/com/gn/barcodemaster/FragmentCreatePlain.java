/*
 * Lets the user type free text for a barcode and choose, in the action bar's list navigation,
 * whether the field takes plain text, email, URI or phone input. Choosing a position sets the
 * EditText input type, then either restores text held in pendingText or clears the field. The
 * action_scan menu item submits the text to the base class callback. Non-empty text survives
 * recreation under the "barcode" key; onCreateView reads it back into pendingText, and the next
 * navigation selection applies it.
 */
package com.gn.barcodemaster;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBar.OnNavigationListener;
import android.support.v7.app.ActionBarActivity;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.SpinnerAdapter;
import android.widget.Toast;

import com.google.zxing.BarcodeFormat;

public class FragmentCreatePlain extends FragmentCreateBase implements OnNavigationListener {
	private EditText barcodeInput;
	/**
	 * -1 matches no list position, so the first selection always applies its input type;
	 * afterwards it holds the last applied position.
	 */
	private int selectedPosition = -1;
	/**
	 * Text waiting to go back into the field; it is set from saved state or on submit and consumed
	 * once by applyInputType.
	 */
	private String pendingText;
	
	final void submitInput() {
		// Empty input only shows a toast, and nothing reaches the callback.
		if(barcodeInput.getText().length() == 0) {
			Toast.makeText(this.getActivity(), this.getString(R.string.toast_empty_input), 
					Toast.LENGTH_LONG).show();
		} else {
			// Keeping the submitted text here makes the next navigation selection refill the field
			// instead of clearing it.
			pendingText = barcodeInput.getText().toString();
			callback.onBarcodeCreated(getContent(), format, 4);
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
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
    }
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, 
			Bundle savedInstanceState) {
    	ActionBar bar = ((ActionBarActivity) this.getActivity()).getSupportActionBar();
		bar.setNavigationMode(ActionBar.NAVIGATION_MODE_LIST);
		SpinnerAdapter adapter = new ArrayAdapter<String>(bar.getThemedContext(), 
				android.R.layout.simple_list_item_1, android.R.id.text1, 
				this.getResources().getStringArray(R.array.plain_text));
		bar.setListNavigationCallbacks(adapter, this);
		bar.setSelectedNavigationItem(selectedPosition);
		
		View v = inflater.inflate(R.layout.fragment_create_plaint, container, false);
		
		barcodeInput = (EditText) v.findViewById(R.id.barcode);
		barcodeInput.setOnEditorActionListener(new PlainEditorActionListener(this));
		if(savedInstanceState != null) {
			pendingText = savedInstanceState.getString("barcode");
		}
		
		return v;
	}
	
	// Restores the saved text once, otherwise clears the input
	private void applyInputType(int type) {
		barcodeInput.setInputType(type);
		if(pendingText == null) {
			barcodeInput.setText("");
		} else {
			barcodeInput.setText(pendingText);
			pendingText = null;
		}
	}

	@Override
	public boolean onNavigationItemSelected(int position, long itemId) {
		// Re-selecting the same position does nothing unless text is pending, so restored text is
		// applied even when the position is unchanged.
		if(position != selectedPosition || pendingText != null) {
			switch(position) {
			case 0:
				applyInputType(InputType.TYPE_CLASS_TEXT);
				break;
			case 1:
				applyInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
				break;
			case 2:
				applyInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI);
				if(barcodeInput.getText().length() == 0) {
					barcodeInput.setText("http://");
					barcodeInput.setSelection(7);
				}
				break;
			case 3:
				applyInputType(InputType.TYPE_CLASS_PHONE);
				break;
			default:
				format = BarcodeFormat.QR_CODE;
				break;
			}
			selectedPosition = position;
		}
		
		return false;
	}
	
	@Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean ret = true;

        switch (item.getItemId()) {
        case R.id.action_scan:
        	this.submitInput();
            break;

        default:
            break;
        }

        return ret;
	}

	@Override
    public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		
		// Empty input is not saved, so a recreated fragment starts with pendingText null and its
		// field is cleared.
		String input = barcodeInput.getText().toString();
		if(!input.equals(""))
			outState.putString("barcode", input);
	}
	
}
