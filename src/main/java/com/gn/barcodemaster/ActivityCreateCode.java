package com.gn.barcodemaster;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBarActivity;

import com.google.zxing.BarcodeFormat;

/**
 * Hosts the create screens: encode_item 0 a 1D barcode, 1 an app, 2 a contact, 3 a bookmark,
 * 4 text, and 6 a created barcode from the extras.
 */
public class ActivityCreateCode extends ActionBarActivity implements BarcodeCreateCallback {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            Fragment fragment;
            switch (getIntent().getIntExtra("encode_item", 0)) {
                case 1:
                    fragment = new FragmentCreateApps();
                    break;
                case 2:
                    fragment = new FragmentCreateContact();
                    break;
                case 3:
                    fragment = new FragmentCreateBookmark();
                    break;
                case 4:
                    fragment = new FragmentCreatePlain();
                    break;
                case 6:
                    fragment = new FragmentCreateResult();
                    fragment.setArguments(getIntent().getExtras());
                    break;
                default:
                    fragment = new FragmentCreateBarcode();
                    break;
            }
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        }
    }

    @Override
    public void onBarcodeCreated(String content, BarcodeFormat format, int type) {
        Bundle args = new Bundle();
        args.putString("barcode_content", content);
        args.putSerializable("barcode_type", format);
        args.putInt("item_type", type);
        args.putLong("time_stamp", 0);
        FragmentCreateResult fragment = new FragmentCreateResult();
        fragment.setArguments(args);
        getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment)
                .addToBackStack(null).commit();
    }
}
