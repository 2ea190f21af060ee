/*
 * Lets the user fill in a contact's name, phone, email and address, either by typing or by picking
 * an existing contact. The menu item with id 0 starts the system contact picker with request code
 * 1. onActivityResult then reads the picked contact row and, by that contact's _ID, queries the
 * phone, email and postal data tables to fill the four EditText fields. getContent joins the four
 * values, each after its localized label. The fields are assigned only in onCreateView, so
 * getContent and the result handler need the view to exist first.
 */
package com.gn.barcodemaster;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

public class FragmentCreateContact extends FragmentCreateBase {
	/**
	 * Bound in onCreateView; onActivityResult overwrites a field only when the picked contact has
	 * that kind of data, otherwise the field keeps what was there.
	 */
	private EditText contactNameInput;
	private EditText contactPhoneInput;
	private EditText contactEmailInput;
	private EditText contactAddressInput;
	
	@Override
	protected String getContent() {
		// Yields four lines of the form label: value, and empty fields still keep their label;
		// e.g. with only a name typed, the last three lines end right after ": ".
		return this.getString(R.string.edit_text_hint_contact_name) + ": " + contactNameInput.getText() + "\n" +
		this.getString(R.string.edit_text_hint_contact_phone) + ": " + contactPhoneInput.getText() + "\n" +
		this.getString(R.string.create_type_email) + ": " + contactEmailInput.getText() + "\n" +
		this.getString(R.string.edit_text_hint_contact_addr) + ": " + contactAddressInput.getText();
	}
	
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);
    	
        // Only request code 1, the one the picker uses, is handled; a cancelled pick (any result
        // other than RESULT_OK) leaves every field unchanged.
        if(requestCode == 1) {
        	if(resultCode == Activity.RESULT_OK) {
        		Uri contactUri = data.getData();
        		// The picked contact's own row, read by the returned URI; its _ID keys the three
        		// data-table queries below.
        		Cursor cur = this.getActivity().getContentResolver().query(contactUri, null, null, null, null);
        		if (cur.moveToFirst()) {
        			String contactId = cur.getString(cur.getColumnIndex(ContactsContract.Contacts._ID));
        		    String contactName = cur.getString(cur.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
        		    contactNameInput.setText(contactName);
            		
        		    // The phone table is queried only when HAS_PHONE_NUMBER reads "1".
        		    String hasPhoneNumber = cur.getString(cur.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));
        		    if(hasPhoneNumber.equalsIgnoreCase("1")){
        		    	// The selection binds contactId to the ? placeholder; with no sort order,
        		    	// only the first row returned is used, so a contact with several numbers
        		    	// fills in just one.
        		    	Cursor pCur = this.getActivity().getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, 
        		    			  ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[] {contactId}, null);
        		        if (pCur.moveToNext()) {
        		        	String phone = pCur.getString(pCur.getColumnIndex(
                                      ContactsContract.CommonDataKinds.Phone.NUMBER));
        		        	contactPhoneInput.setText(phone);
        		        }
        		        pCur.close();
        		    }
        		    
        		    // Emails are queried without a has-email check; an empty cursor makes
        		    // moveToNext false and leaves the email field as it was.
        		    Cursor eCur = this.getActivity().getContentResolver().query(ContactsContract.CommonDataKinds.Email.CONTENT_URI, null, 
 		    			  ContactsContract.CommonDataKinds.Email.CONTACT_ID + " = ?", new String[] {contactId}, null);
	        		if (eCur.moveToNext()) {
	        			String email = eCur.getString(eCur.getColumnIndex(
                              ContactsContract.CommonDataKinds.Email.ADDRESS));
	        			contactEmailInput.setText(email);
	        		}
	        		eCur.close();
	        		
	        		Cursor aCur = this.getActivity().getContentResolver().query(ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_URI, null, 
	        				ContactsContract.CommonDataKinds.StructuredPostal.CONTACT_ID + " = ?", new String[] {contactId}, null);
	        		if(aCur.moveToNext()) {
	        			// Address parts are joined with commas, starting from the PO box
	        			String address = aCur.getString(aCur.getColumnIndex(
	        					ContactsContract.CommonDataKinds.StructuredPostal.POBOX));
	        			// A missing PO box starts the string empty, so the result begins with a
	        			// comma; e.g. street "Main St" and city "Springfield" alone give ",Main
	        			// St,Springfield".
	        			if(address == null)
	        				address = "";
	        			String street = aCur.getString(aCur.getColumnIndex(
	        					ContactsContract.CommonDataKinds.StructuredPostal.STREET));
	        			// Null parts are skipped entirely, so no empty slot appears between
	        			// commas.
	        			if(street != null)
	        				address += "," + street;
	        			String city = aCur.getString(aCur.getColumnIndex(
	        					ContactsContract.CommonDataKinds.StructuredPostal.CITY));
	        			if(city != null)
	        				address += "," + city;
	        			String state = aCur.getString(aCur.getColumnIndex(
	        					ContactsContract.CommonDataKinds.StructuredPostal.REGION));
	        			if(state != null)
	        				address += "," + state;
	        			String postcode = aCur.getString(aCur.getColumnIndex(
	        					ContactsContract.CommonDataKinds.StructuredPostal.POSTCODE));
	        			if(postcode != null)
	        				address += "," + postcode;
	        			String country = aCur.getString(aCur.getColumnIndex(
	        					ContactsContract.CommonDataKinds.StructuredPostal.COUNTRY));
	        			if(country != null)
	        				address += "," + country;
	        			contactAddressInput.setText(address);
	        		}
	        		aCur.close();
        		}
        		// Each data cursor is closed right after its single read, and the contact cursor
        		// is closed last, after all three nested queries.
        		cur.close();
        	}
        }
    }
    
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
	
	@Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    	// Item id 0 is what onOptionsItemSelected matches to start the picker; it is always shown
    	// in the action bar.
    	android.support.v4.view.MenuItemCompat.setShowAsAction(menu.add(0, 0, 0, this.getString(R.string.ab_item_title_contact)).setIcon(R.drawable.ab_item_contact), MenuItem.SHOW_AS_ACTION_ALWAYS);
    	
    	super.onCreateOptionsMenu(menu, inflater);
    }
    
    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, 
			Bundle savedInstanceState) {
    	// Resets the shared action bar to standard navigation, because the plain-text and result
    	// fragments switch it to list mode.
    	ActionBar bar = ((ActionBarActivity) this.getActivity()).getSupportActionBar();
		bar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
		
    	View mainView = inflater.inflate(R.layout.fragment_create_contact, container, false);
    	contactNameInput = (EditText) mainView.findViewById(R.id.contact_name);
    	contactPhoneInput = (EditText) mainView.findViewById(R.id.contact_phone);
    	contactEmailInput = (EditText) mainView.findViewById(R.id.contact_email);
    	contactAddressInput = (EditText) mainView.findViewById(R.id.contact_address);
    	
		return mainView;
	}

	@Override
    public void onDestroy() {
    	super.onDestroy();
    }
	
	@Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean ret = true;

        switch (item.getItemId()) {
        case 0:
        	// ACTION_PICK on the Contacts URI returns the chosen contact's URI as the result
        	// intent's data, which onActivityResult queries.
        	Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
        	startActivityForResult(intent, 1);
            break;

        default:
        	// Any id other than 0 goes to FragmentCreateBase, and its answer is returned.
        	ret = super.onOptionsItemSelected(item); 
            break;
        }

        return ret;
	}

}
