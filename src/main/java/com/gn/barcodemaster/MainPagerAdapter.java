/*
 * Supplies the two tabs of the main screen: position 0 is the scan grid fragment and position 1 is
 * the create grid fragment, each with an upper-cased title from resources. Any other position
 * gives null for both the fragment and the title.
 */
package com.gn.barcodemaster;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.Locale;

public class MainPagerAdapter extends FragmentPagerAdapter {
    final ActivityMain activity;

    public MainPagerAdapter(ActivityMain activityMain, FragmentManager fragmentManager) {
        super(fragmentManager);
        activity = activityMain;
    }

    @Override
    public int getCount() {
        // Fixed at two pages; getItem and getPageTitle handle only positions 0 and 1.
        return 2;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                // FragmentPagerAdapter calls getItem only when no fragment exists yet for the
                // position, so each page's instance is created once.
                return FragmentScanGrid.newInstance();
            case 1:
                return FragmentCreateGrid.newInstance();
            default:
                return null;
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {
        Locale locale = Locale.getDefault();
        switch (position) {
            case 0:
                return activity.getString(R.string.tab_scan).toUpperCase(locale);
            case 1:
                return activity.getString(R.string.tab_create).toUpperCase(locale);
            default:
                return null;
        }
    }
}
