/*
 * A content provider whose only working member is onCreate, which reports success. Every query,
 * insert, update, delete and type request throws UnsupportedOperationException, so it holds and
 * serves no data.
 */
package com.samsung.android.sm.welnetix;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

public class WelnetixStarter extends ContentProvider {
    @Override
    public boolean onCreate() {
        // Returning true tells the system that the provider loaded successfully.
        return true;
    }

    @Override
    public int update(Uri uri, ContentValues contentvalues, String s, String[] as) {
        throw new UnsupportedOperationException("Unsupported operation update");
    }

    @Override
    public int delete(Uri uri, String s, String[] as) {
        throw new UnsupportedOperationException("Unsupported operation delete");
    }

    @Override
    public Cursor query(Uri uri, String[] as, String s, String[] as1, String s1) {
        throw new UnsupportedOperationException("Unsupported operation query");
    }

    @Override
    public String getType(Uri uri) {
        throw new UnsupportedOperationException("Unsupported operation getType");
    }

    @Override
    public Uri insert(Uri uri, ContentValues contentvalues) {
        throw new UnsupportedOperationException("Unsupported operation insert");
    }
}
