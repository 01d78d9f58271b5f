/*
 * Base provider that makes delete, getType, insert and update throw UnsupportedOperationException,
 * so a subclass serves only what it overrides itself, such as query, and still has to supply
 * onCreate.
 */
package app.api;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.net.Uri;

public abstract class UnsupportedContentProvider extends ContentProvider {

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("unsupported operation");
    }

    @Override
    public String getType(Uri uri) {
        throw new UnsupportedOperationException("unsupported operation");
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException("unsupported operation");
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("unsupported operation");
    }

}
