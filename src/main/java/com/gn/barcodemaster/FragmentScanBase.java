package com.gn.barcodemaster;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.MenuItemCompat;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

/**
 * Base of the scan input screens. The host activity receives the decoded results, and menu item 0
 * decodes or submits the input.
 */
public abstract class FragmentScanBase extends Fragment {
    ScanItemCallback resultLauncher;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        resultLauncher = (ScanItemCallback) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        MenuItem decodeItem = menu.add(Menu.NONE, 0, Menu.NONE, R.string.ab_item_title_decode);
        MenuItemCompat.setShowAsAction(decodeItem, MenuItem.SHOW_AS_ACTION_ALWAYS);
    }
}
