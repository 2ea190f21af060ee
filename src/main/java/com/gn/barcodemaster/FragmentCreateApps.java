/*
 * Lists installed apps as a source for a new barcode. The list uses an AppsAdapter, and an
 * InstalledAppsLoader task fills it in the background while a progress bar is shown. Item clicks
 * go to AppsItemClickListener.
 */
package com.gn.barcodemaster;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;

import java.util.ArrayList;
import java.util.List;

public class FragmentCreateApps extends FragmentCreateBase {
    ListView appList;
    ProgressBar loadingView;
    AppsAdapter adapter;
    private InstalledAppsLoader loadTask;
    List appInfos;
    PackageManager packageManager;

    @Override
    protected String getContent() {
        // The content comes from the selected list item rather than from typed text, so there is
        // nothing to return here.
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The adapter and list are created once per fragment instance, so they outlive view
        // recreation and keep loaded entries when the view is rebuilt.
        adapter = new AppsAdapter(this, getActivity());
        appInfos = new ArrayList<>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ActionBar actionBar = ((ActionBarActivity) getActivity()).getSupportActionBar();
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);

        View rootView = inflater.inflate(R.layout.fragment_create_apps, container, false);
        appList = (ListView) rootView.findViewById(R.id.apps_list);
        appList.setOnItemClickListener(new AppsItemClickListener(this));
        loadingView = (ProgressBar) rootView.findViewById(R.id.loading_progress);

        appList.setAdapter(adapter);
        // The task starts only once per fragment; when the view is rebuilt, the list is shown
        // straight away and the spinner is hidden rather than loading again.
        if (loadTask == null) {
            loadTask = new InstalledAppsLoader(this);
            loadTask.execute();
        } else {
            appList.setVisibility(View.VISIBLE);
            loadingView.setVisibility(View.GONE);
        }

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (loadTask != null) {
            // Passing true lets the task be interrupted if it is still running when the fragment
            // is destroyed.
            loadTask.cancel(true);
        }
    }

    /**
     * Left empty so the base class's create menu is not inflated for this screen.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    }
}
