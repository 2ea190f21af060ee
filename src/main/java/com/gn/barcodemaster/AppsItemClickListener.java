package com.gn.barcodemaster;

import android.content.pm.ApplicationInfo;
import android.view.View;
import android.widget.AdapterView;

import com.google.zxing.BarcodeFormat;

/**
 * Turns a tapped app into a QR code that points at its store page.
 */
class AppsItemClickListener implements AdapterView.OnItemClickListener {

    final FragmentCreateApps appsFragment;

    AppsItemClickListener(FragmentCreateApps appsFragment) {
        this.appsFragment = appsFragment;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        String content = "market://details?id=" + ((ApplicationInfo) appsFragment.appInfos.get(position)).packageName;
        appsFragment.callback.onBarcodeCreated(content, BarcodeFormat.QR_CODE, 1);
    }

}
