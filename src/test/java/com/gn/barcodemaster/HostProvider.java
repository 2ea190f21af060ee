/*
 * Serves queries from an in-memory SQLite database that a test fills directly through db, so the
 * app can read rows as if from another app's provider. Inserts, updates and deletes change nothing
 * and return null or zero.
 */
package com.gn.barcodemaster;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.TextUtils;

/**
 * Another app's provider (media, contacts, bookmarks) for a test: an in-memory database whose table
 * is the URI's last word; a trailing number selects that _id.
 */
public class HostProvider extends ContentProvider {
    /**
     * Created with a null path, so the database lives only in memory for this provider instance.
     * Tests create its tables and rows before the app queries it.
     */
    final SQLiteDatabase db = SQLiteDatabase.create(null);

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        String last = uri.getLastPathSegment();
        if (TextUtils.isDigitsOnly(last)) {
            String table = uri.getPathSegments().get(uri.getPathSegments().size() - 2);
            return db.query(table, projection, "_id=?", new String[] {last}, null, null, sortOrder);
        }
        // Without a trailing number the caller's selection and args pass through unchanged.
        return db.query(last, projection, selection, args, null, null, sortOrder);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
