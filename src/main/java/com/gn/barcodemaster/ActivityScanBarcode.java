package com.gn.barcodemaster;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBarActivity;
import android.view.Window;

/**
 * Hosts the scan screens: decode_item 0 is a result (its extras are the arguments), 1 a photo,
 * 2 a web page and 3 typed input.
 */
public class ActivityScanBarcode extends ActionBarActivity implements ScanItemCallback {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        supportRequestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            Fragment fragment;
            switch (getIntent().getIntExtra("decode_item", 0)) {
                case 1:
                    fragment = new FragmentScanPhoto();
                    break;
                case 2:
                    fragment = new FragmentScanWeb();
                    break;
                case 3:
                    fragment = FragmentScanInput.newInstance();
                    break;
                default:
                    fragment = new FragmentScanResult();
                    fragment.setArguments(getIntent().getExtras());
                    break;
            }
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        }
    }

    @Override
    public void onItemSelected(String content, int type, long timeStamp) {
        Bundle args = new Bundle();
        args.putString("barcode_content", content);
        args.putInt("barcode_type", type);
        args.putLong("time_stamp", timeStamp);
        FragmentScanResult fragment = new FragmentScanResult();
        fragment.setArguments(args);
        getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment)
                .addToBackStack(null).commit();
    }
}
