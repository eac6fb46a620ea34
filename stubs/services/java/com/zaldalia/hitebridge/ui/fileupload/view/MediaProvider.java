package com.zaldalia.hitebridge.ui.fileupload.view;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * The phone's media provider ("media" authority) for the tests: one table of files, each row
 * tagged with the collection it was inserted into (images, video, audio or file), queried with the
 * caller's projection, selection and order. A row inserted into images also shows in the files
 * collection, as on a phone.
 */
public class MediaProvider extends ContentProvider {
    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE files (_id INTEGER PRIMARY KEY AUTOINCREMENT, kind TEXT, _data TEXT, _display_name TEXT,"
                + " title TEXT, duration INTEGER DEFAULT 0, _size INTEGER, mime_type TEXT, date_modified INTEGER)");
        return true;
    }

    /** Inserts a row for this file into a collection such as MediaStore.Images.Media.EXTERNAL_CONTENT_URI. */
    public static ContentValues row(java.io.File file) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, file.getName());
        values.put(MediaStore.MediaColumns.TITLE, file.getName());
        values.put(MediaStore.MediaColumns.SIZE, file.length());
        values.put(MediaStore.MediaColumns.DATE_MODIFIED, file.lastModified() / 1000);
        return values;
    }

    private static String kind(Uri uri) {
        // content://media/external/images/media, .../video/media, .../audio/media, .../file
        return uri.getPathSegments().size() > 1 ? uri.getPathSegments().get(1) : "file";
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String kind = kind(uri);
        if ("file".equals(kind)) {
            return db.query("files", projection, selection, selectionArgs, null, null, sortOrder);
        }
        String where = "kind = ?" + (selection == null ? "" : " AND (" + selection + ")");
        String[] args = new String[1 + (selectionArgs == null ? 0 : selectionArgs.length)];
        args[0] = kind;
        if (selectionArgs != null) {
            System.arraycopy(selectionArgs, 0, args, 1, selectionArgs.length);
        }
        return db.query("files", projection, where, args, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        ContentValues row = new ContentValues(values);
        row.put("kind", kind(uri));
        return ContentUris.withAppendedId(uri, db.insert("files", null, row));
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return db.delete("files", selection, selectionArgs);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return db.update("files", values, selection, selectionArgs);
    }

    @Override
    public void shutdown() {
        db.close();
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
