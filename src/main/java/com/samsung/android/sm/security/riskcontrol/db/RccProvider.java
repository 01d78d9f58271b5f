/*
 * Exposes one SQLite table, SmRccApps, through the standard content provider operations. The only
 * recognised URI is authority com.samsung.android.sm.rcc with path SmRccApps, matched as code 1,
 * and every other URI throws IllegalArgumentException. onCreate takes the RccDatabaseHelper
 * instance, and each operation first checks it for null, returning -1 or null if it is missing. A
 * successful insert or delete, and every update, notifies observers of the URI, and query cursors
 * watch that URI so they learn of changes. call separately handles "reset_sm_rcc_open" by setting
 * a package's open state to "0" through RiskAppRepo.
 */
package com.samsung.android.sm.security.riskcontrol.db;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import app.rcc.db.RccDatabaseHelper;

import app.riskcontrol.RiskAppRepo;

public class RccProvider extends ContentProvider {
    /**
     * Static and shared by all instances; the only mapping is the table URI to code 1, with no
     * per-row URI.
     */
    private static final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
    static {
        uriMatcher.addURI("com.samsung.android.sm.rcc", "SmRccApps", 1);
    }
    private RccDatabaseHelper dbHelper;

    @Override
    public Bundle call(final String method, final String arg, final Bundle extras) {
        Log.d("RccProvider", "method : " + method);
        if ("reset_sm_rcc_open".equals(method)) {
            // This method requires extras; a null bundle throws NullPointerException here, and the
            // package name is passed on without a check.
            String packageName = extras.getString("package_name");
            RiskAppRepo.getInstance(getContext()).updateOpenState(packageName, "0");
        }
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        Log.d("RccProvider", "delete uri = " + uri);
        // -1 tells the caller the helper is missing, as distinct from 0 rows deleted.
        if (dbHelper == null) {
            Log.d("RccProvider", "no helper instance");
            return -1;
        }

        int count;
        int match = uriMatcher.match(uri);

        SQLiteDatabase db = dbHelper.getWritableDatabase();
        switch (match) {
            case 1:
                // A null selection deletes every row in the table.
                count = db.delete("SmRccApps", selection, selectionArgs);
                break;
            default:
                throw new IllegalArgumentException("Unknown URI: " + uri);
        }

        // Observers are notified only when at least one row was removed.
        if (count > 0) {
            getContext().getContentResolver().notifyChange(uri, null);
        }

        return count;
    }

    @Override
    public String getType(Uri uri) {
        switch (uriMatcher.match(uri)) {
            case 1:
                // Directory MIME type only, since no single-item URI is registered.
                return "vnd.android.cursor.dir/SmRccApps";
            default:
                throw new IllegalArgumentException("Unknown URI: " + uri);
        }
    }

    @Override
    public Uri insert(Uri uri, ContentValues initialVals) {
        Log.d("RccProvider", "Insert uri = " + uri);
        if (dbHelper == null) {
            Log.d("RccProvider", "no helper instance");
            return null;
        }

        Uri result;

        SQLiteDatabase db = dbHelper.getWritableDatabase();
        switch (uriMatcher.match(uri)) {
            case 1:
                 long rowId = db.insert("SmRccApps", null, initialVals);
                 // SQLiteDatabase.insert returns -1 on failure, which is reported as null with no
                 // notification.
                 if (rowId < 0L) {
                     return null;
                 }

                // The new row id is appended to the table URI; for example, row 7 gives
                // .../SmRccApps/7, while the notification goes to the table URI itself.
                result = ContentUris.withAppendedId(uri, rowId);
                getContext().getContentResolver().notifyChange(uri, null);
                return result;
            default:
                throw new IllegalArgumentException("Unknown URI: " + uri);
        }
    }

    @Override
    public boolean onCreate() {
        Log.d("RccProvider", "onCreate");
        dbHelper = RccDatabaseHelper.getInstance(getContext());
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Log.d("RccProvider", "Query uri = " + uri.toString() + " selection = " + selection);
        if (dbHelper == null) {
            Log.d("RccProvider", "no helper instance");
            return null;
        }

        Cursor c;

        SQLiteDatabase db = dbHelper.getReadableDatabase();
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        switch (uriMatcher.match(uri)) {
            case 1:
                qb.setTables("SmRccApps");
                c = qb.query(db, projection, selection, selectionArgs, null, null, sortOrder);
                if (c != null) {
                    // Ties the cursor to the table URI so that the notifyChange calls in insert,
                    // update and delete reach its observers.
                    c.setNotificationUri(getContext().getContentResolver(), uri);
                }
                return c;
            default:
                throw new IllegalArgumentException("Unknown URI: " + uri);
        }
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // The calling package is only logged and does not change what the update does.
        String caller = getCallingPackage();
        Log.d("RccProvider", "update uri = " + uri + "  ContentValues="+values +", caller : " + caller);
        if ( dbHelper == null) {
            Log.d("RccProvider", "no helper instance");
            return -1;
        }

        int match = uriMatcher.match(uri);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        switch(match) {
            case 1:
                int updateCount = db.update("SmRccApps", values, selection, selectionArgs);
                // Notifies even when no rows matched, unlike delete.
                getContext().getContentResolver().notifyChange(uri, null);
                return updateCount;
            default:
                throw new IllegalArgumentException("Unknown URI: " + uri);
        }
    }
}
