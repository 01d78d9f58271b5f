/*
 * A content provider that implements only openFile. It removes one fixed prefix from the URI
 * string, uses the remainder directly as a file-system path, and returns a duplicated descriptor
 * of that file opened for reading. Every other operation returns 0 or null, and onCreate returns
 * false.
 */
package com.samsung.android.sm.storage.fileprovider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class DcInnerFileProvider extends ContentProvider {
    public final String toFilePath(Uri uri) {
        // e.g. the prefix followed by /sdcard/a.jpg yields the path /sdcard/a.jpg.
        return uri.toString().replace("content://com.samsung.android.sm.innerFileProvider/chat_privacy_protection", "");
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues contentValues) {
        return null;
    }

    @Override
    public boolean onCreate() {
        return false;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) {
        File file = new File(toFilePath(uri));
        try {
            // The dup'ed descriptor stays valid after try-with-resources closes the stream, so the
            // caller receives an open file while the local stream is released. A missing or
            // unreadable file is logged and yields null instead of an exception.
            try (FileInputStream stream = new FileInputStream(file)) {
                return ParcelFileDescriptor.dup(stream.getFD());
            }
        } catch (IOException e) {
            Log.e("DcInnerFileProvider", "build file exception",e);
            return null;
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues contentValues, String selection, String[] selectionArgs) {
        return 0;
    }

}
