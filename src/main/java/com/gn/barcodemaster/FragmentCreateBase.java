/*
 * Base for the barcode-creation screens. It requires the host activity to implement
 * BarcodeCreateCallback, makes QR_CODE the default format, and turns the create menu's scan item
 * into a callback call that carries the subclass's getContent() and the current format. It also
 * hides the soft keyboard when the screen pauses.
 */
package com.gn.barcodemaster;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import com.google.zxing.BarcodeFormat;

public abstract class FragmentCreateBase extends Fragment {
    protected BarcodeCreateCallback callback;
    protected BarcodeFormat format;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        try {
            callback = (BarcodeCreateCallback) activity;
        } catch (ClassCastException e) {
            // Rethrown with the activity's name so a host that lacks the interface fails at attach
            // time with a readable message.
            throw new ClassCastException(activity.toString() + " must implement BarcodeCreateCallBack");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // Subclasses that call super.onCreate start with QR_CODE until they set another format.
        format = BarcodeFormat.QR_CODE;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ActionBarActivity activity = (ActionBarActivity) getActivity();
        ActionBar actionBar = activity.getSupportActionBar();
        // Puts the action bar back into standard mode and removes list callbacks left by a screen
        // that used list navigation.
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
        actionBar.setListNavigationCallbacks(null, null);

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_create_base, menu);
        // The first item of menu_create_base is always shown on the action bar rather than in the
        // overflow.
        MenuItemCompat.setShowAsAction(menu.getItem(0), MenuItem.SHOW_AS_ACTION_ALWAYS);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
        case R.id.action_scan:
            // The trailing 1 is passed on every time; FragmentCreateBarcode's own submit path
            // passes 0.
            callback.onBarcodeCreated(getContent(), format, 1);
            break;
        default:
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    protected abstract String getContent();

    @Override
    public void onPause() {
        super.onPause();
        // Hiding the keyboard through the focused view's window token closes it before another
        // screen replaces this one; when nothing has focus, nothing is done.
        View view = getView().findFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
