/*
 * Fills the fragment's appInfos list with non-system apps off the UI thread, then sorts and shows
 * them. onPreExecute fetches the package manager on the UI thread, and the background loop appends
 * straight into appInfos. onPostExecute then sorts that same list in place and notifies the
 * adapter.
 */
package com.gn.barcodemaster;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.view.View;

import com.gn.barcodemaster.util.AppComparatorFactory;

import java.util.Collections;
import java.util.List;

class InstalledAppsLoader extends AsyncTask<Void, Void, List> {

    final FragmentCreateApps appsFragment;
    List installedPackages;

    InstalledAppsLoader(FragmentCreateApps appsFragment) {
        this.appsFragment = appsFragment;
    }

    @Override
    protected List doInBackground(Void... params) {
        return loadApps(params);
    }

    @Override
    protected void onPreExecute() {
        appsFragment.packageManager = appsFragment.getActivity().getPackageManager();
    }

    protected List loadApps(Void[] params) {
        installedPackages = appsFragment.packageManager.getInstalledPackages(PackageManager.GET_META_DATA);
        for (Object packageInfo : installedPackages) {
            // On cancel the loop stops and appInfos becomes null, which the null check in showApps
            // allows for.
            if (isCancelled()) {
                appsFragment.appInfos = null;
                break;
            }
            ApplicationInfo appInfo = ((PackageInfo) packageInfo).applicationInfo;
            // Skip system apps
            if ((appInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 1) {
                // appInfos must be non-null before the task runs.
                appsFragment.appInfos.add(appInfo);
            }
        }
        return appsFragment.appInfos;
    }

    @Override
    protected void onPostExecute(List list) {
        showApps(list);
    }

    protected void showApps(List apps) {
        if (apps != null) {
            appsFragment.appList.setVisibility(View.VISIBLE);
            appsFragment.loadingView.setVisibility(View.GONE);
            // The list is sorted on the UI thread, with a comparator built from the package
            // manager.
            Collections.sort(apps, AppComparatorFactory.create(appsFragment.packageManager));
            appsFragment.adapter.notifyDataSetChanged();
        }
    }
}
