package com.gn.barcodemaster;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.text.TextUtils;

/**
 * The app's data: the barcode history (table barcode) and the loyalty cards (table cards), at
 * content://com.gn.barcodemaster.provider/barcode[/#] and /cards[/#].
 */
public class BarcodeProvider extends ContentProvider {
    private static final String AUTHORITY = "com.gn.barcodemaster.provider";
    private static final UriMatcher matcher = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        matcher.addURI(AUTHORITY, "barcode", 0);
        matcher.addURI(AUTHORITY, "barcode/#", 1);
        matcher.addURI(AUTHORITY, "cards", 2);
        matcher.addURI(AUTHORITY, "cards/#", 3);
    }

    private DatabaseHelper helper;

    static class DatabaseHelper extends SQLiteOpenHelper {
        DatabaseHelper(Context context) {
            super(context, "barcodemaster.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE barcode (_id INTEGER PRIMARY KEY AUTOINCREMENT, barcode_barcode TEXT, "
                    + "barcode_encode_type INTEGER, barcode_encode_type_text TEXT, barcode_content_type INTEGER, "
                    + "barcode_content_type_text TEXT, barcode_timestamp INTEGER, barcode_from_scan INTEGER)");
            db.execSQL("CREATE TABLE cards (_id INTEGER PRIMARY KEY AUTOINCREMENT, card_number TEXT, "
                    + "store_name TEXT, barcode_type INTEGER, card_name TEXT, card_front BLOB, card_phone TEXT, "
                    + "card_note TEXT, is_flay_scan INTEGER DEFAULT 0)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    private static String table(Uri uri) {
        int match = matcher.match(uri);
        if (match < 0) {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        return match < 2 ? "barcode" : "cards";
    }

    /** For an item URI, the selection narrowed to its _id, which becomes the first argument. */
    private static String selection(Uri uri, String selection) {
        if (matcher.match(uri) % 2 == 0) {
            return selection;
        }
        return TextUtils.isEmpty(selection) ? "_id=?" : "_id=? AND (" + selection + ")";
    }

    private static String[] selectionArgs(Uri uri, String[] selectionArgs) {
        if (matcher.match(uri) % 2 == 0) {
            return selectionArgs;
        }
        int count = selectionArgs == null ? 0 : selectionArgs.length;
        String[] args = new String[count + 1];
        args[0] = uri.getLastPathSegment();
        if (count > 0) {
            System.arraycopy(selectionArgs, 0, args, 1, count);
        }
        return args;
    }

    @Override
    public boolean onCreate() {
        helper = new DatabaseHelper(getContext());
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Cursor cursor = helper.getReadableDatabase().query(table(uri), projection, selection(uri, selection),
                selectionArgs(uri, selectionArgs), null, null, sortOrder);
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return (matcher.match(uri) % 2 == 0 ? "vnd.android.cursor.dir/" : "vnd.android.cursor.item/")
                + AUTHORITY + "." + table(uri);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long id = helper.getWritableDatabase().insert(table(uri), null, values);
        Uri row = ContentUris.withAppendedId(Uri.parse("content://" + AUTHORITY + "/" + table(uri)), id);
        getContext().getContentResolver().notifyChange(row, null);
        return row;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int count = helper.getWritableDatabase().delete(table(uri), selection(uri, selection),
                selectionArgs(uri, selectionArgs));
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int count = helper.getWritableDatabase().update(table(uri), values, selection(uri, selection),
                selectionArgs(uri, selectionArgs));
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }
}
