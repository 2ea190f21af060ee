/*
 * Lists Chrome's bookmarks so that one can be chosen as barcode content. A CursorLoader queries
 * the Chrome bookmarks provider, and results are swapped into a SimpleCursorAdapter that binds
 * title and url into each row. The action bar's list navigation picks the sort order, and a change
 * restarts the loader with a new ORDER BY. Item clicks go to BookmarkItemClickListener.
 */
package com.gn.barcodemaster;

import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.widget.SimpleCursorAdapter;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;

public class FragmentCreateBookmark extends FragmentCreateBase implements
        LoaderManager.LoaderCallbacks, ActionBar.OnNavigationListener {
    android.support.v4.widget.CursorAdapter bookmarkAdapter;
    private int sortOrder;
    private ProgressBar progress;
    private ListView bookmarkList;

    @Override
    protected String getContent() {
        // The content comes from the chosen bookmark, so there is no typed text to return.
        return null;
    }
    
    public void showBookmarks(Loader<Cursor> cursorLoader, Cursor cursor) {
        // swapCursor hands the previous cursor back without closing it; the loader that created it
        // remains responsible for it.
        bookmarkAdapter.swapCursor(cursor);
        progress.setVisibility(View.GONE);
        bookmarkList.setVisibility(View.VISIBLE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        String[] projection = new String[] { "_id", "title", "url" };
        // The selection skips bookmarks with an empty title. Sort positions map to: 0 title A to
        // Z, 1 newest date first, 2 most visits then title Z to A; any other value gives null,
        // which leaves the order to the provider.
        String selection = "title!=''", sortOrderValue = sortOrder == 0 ? "title ASC"
                : (sortOrder == 1 ? "date DESC" : (sortOrder == 2 ? "visits DESC,title DESC" : null));
        return new CursorLoader(getActivity(), Uri.parse("content://com.android.chrome.browser/bookmarks"),
                projection, selection, null, sortOrderValue);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ActionBarActivity activity = (ActionBarActivity) getActivity();
        ActionBar actionBar = activity.getSupportActionBar();
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_LIST);
        ArrayAdapter<String> actionBarAdapter = new ArrayAdapter<String>(actionBar.getThemedContext(),
                android.R.layout.simple_list_item_1, android.R.id.text1,
                getResources().getStringArray(R.array.bookmark_sort));
        actionBar.setListNavigationCallbacks(actionBarAdapter, this);
        actionBar.setSelectedNavigationItem(sortOrder);

        // Reuses the apps layout, so the loading_progress and apps_list ids serve as the spinner
        // and bookmark list.
        View rootView = inflater.inflate(R.layout.fragment_create_apps, container, false);
        progress = (ProgressBar) rootView.findViewById(R.id.loading_progress);
        bookmarkList = (ListView) rootView.findViewById(R.id.apps_list);
        bookmarkList.setOnItemClickListener(new BookmarkItemClickListener(this));
        bookmarkAdapter = new SimpleCursorAdapter(getActivity(),
                R.layout.list_item_bookmark, null, new String[] { "title", "url" },
                new int[] { R.id.list_item_title, R.id.list_item_url }, 0);
        bookmarkList.setAdapter(bookmarkAdapter); 

        // Loader id 0 belongs to the activity's LoaderManager, not the fragment's; if a loader
        // with that id already exists it is reused and not queried again.
        getActivity().getSupportLoaderManager().initLoader(0, null, this);
        return rootView;
    }

    @Override
    public void onLoadFinished(Loader loader, Object cursor) {
        showBookmarks((Loader<Cursor>) loader, (Cursor) cursor);
    }

    /**
     * Removes the cursor from the adapter so the list no longer reads a cursor the loader is about
     * to close.
     */
    @Override
    public void onLoaderReset(Loader cursorLoader) {
        bookmarkAdapter.swapCursor(null);
    }

    /**
     * Left empty so the base scan menu is not shown on this screen.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    }

    @Override
    public boolean onNavigationItemSelected(int itemPosition, long itemId) {
        // The loader restarts only when the position changes, so selecting the current sort again
        // does not query again.
        if (this.sortOrder != itemPosition) {
            this.sortOrder = itemPosition;
            getActivity().getSupportLoaderManager().restartLoader(0, null, this);
        }
        return true;
    }

}
