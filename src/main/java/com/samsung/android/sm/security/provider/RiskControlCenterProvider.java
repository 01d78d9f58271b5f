/*
 * Serves the SmRccApps table of the RccDatabaseHelper database as a content provider with a single
 * directory URI, plus one call() method that resets an app's open state through RiskAppRepo.
 * onCreate must have stored the helper before any operation runs. Without it, each CRUD method
 * returns null or -1, and any unmatched URI throws IllegalArgumentException. Writes notify
 * observers of the request URI, and query() registers that same URI on the returned cursor, so
 * open cursors learn of later changes.
 */
package com.samsung.android.sm.security.provider;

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

import app.riskcontrol.RiskAppRepo;

import app.rcc.db.RccDatabaseHelper;

public class RiskControlCenterProvider extends ContentProvider {
    /**
     * Maps only the SmRccApps path to code 1. Every other URI gets -1 and is rejected.
     */
    public static final UriMatcher uriMatcher = new UriMatcher(-1);
    /**
     * Set once in onCreate from the helper singleton. While it is null, the CRUD methods return
     * early without opening a database.
     */
    public RccDatabaseHelper dbHelper;

    static {
        uriMatcher.addURI("com.samsung.android.sm.rcc", "SmRccApps", 1);
    }

    public boolean onCreate() {
        Log.d("RccProvider", "onCreate");
        this.dbHelper = RccDatabaseHelper.getInstance(getContext());
        return true;
    }

    public String getType(Uri uri) {
        if (uriMatcher.match(uri) == 1) {
            return "vnd.android.cursor.dir/SmRccApps";
        }
        throw new IllegalArgumentException("Unknown URI: " + uri);
    }

    /**
     * Returns the request URI with the new row id appended, for example .../SmRccApps/42. When the
     * insert yields a negative id it returns null and notifies no one.
     */
    public Uri insert(Uri uri, ContentValues values) {
        Log.d("RccProvider", "Insert uri = " + uri);
        if (this.dbHelper == null) {
            Log.d("RccProvider", "no helper instance");
            return null;
        }
        SQLiteDatabase db = this.dbHelper.getWritableDatabase();
        if (uriMatcher.match(uri) == 1) {
            long rowId = db.insert("SmRccApps", null, values);
            if (rowId < 0) {
                return null;
            }
            Uri InsertUri = ContentUris.withAppendedId(uri, rowId);
            getContext().getContentResolver().notifyChange(uri, null);
            return InsertUri;
        }
        throw new IllegalArgumentException("Unknown URI: " + uri);
    }

    /**
     * Observers are notified only when at least one row was removed. A null selection removes
     * every row of the table.
     */
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        Log.d("RccProvider", "delete uri = " + uri);
        if (this.dbHelper == null) {
            Log.d("RccProvider", "no helper instance");
            return -1;
        }
        int match = uriMatcher.match(uri);
        SQLiteDatabase db = this.dbHelper.getWritableDatabase();
        if (match == 1) {
            int status = db.delete("SmRccApps", selection, selectionArgs);
            if (status > 0) {
                getContext().getContentResolver().notifyChange(uri, null);
            }
            return status;
        }
        throw new IllegalArgumentException("Unknown URI: " + uri);
    }

    /**
     * Unlike delete, this notifies observers even when zero rows changed. It returns -1 without
     * touching the database when the helper is missing.
     */
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        Log.d("RccProvider", "update uri = " + uri + "  ContentValues=" + values + ", caller : " + getCallingPackage());
        if (this.dbHelper == null) {
            Log.d("RccProvider", "no helper instance");
            return -1;
        }
        int match = uriMatcher.match(uri);
        SQLiteDatabase db = this.dbHelper.getWritableDatabase();
        if (match == 1) {
            int status = db.update("SmRccApps", values, selection, selectionArgs);
            getContext().getContentResolver().notifyChange(uri, null);
            return status;
        }
        throw new IllegalArgumentException("Unknown URI: " + uri);
    }

    /**
     * No grouping or having clause is applied. The cursor watches the request URI, so the
     * notifyChange calls in insert, update and delete reach it.
     */
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Log.d("RccProvider", "Query uri = " + uri.toString() + " selection = " + selection);
        if (this.dbHelper == null) {
            Log.d("RccProvider", "no helper instance");
            return null;
        }
        SQLiteDatabase db = this.dbHelper.getReadableDatabase();
        SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
        if (uriMatcher.match(uri) == 1) {
            queryBuilder.setTables("SmRccApps");
            Cursor cursor = queryBuilder.query(db, projection, selection, selectionArgs, null, null, sortOrder);
            if (cursor == null) {
                return cursor;
            }
            cursor.setNotificationUri(getContext().getContentResolver(), uri);
            return cursor;
        }
        throw new IllegalArgumentException("Unknown URI: " + uri);
    }

    /**
     * Always returns null. It handles only reset_sm_rcc_open, which writes open state "0" for the
     * package named in extras. For that method extras must be non-null, since it is read without a
     * check.
     */
    public Bundle call(String method, String arg, Bundle extras) {
        Log.d("RccProvider", "method : " + method);
        if ("reset_sm_rcc_open".equals(method)) {
            RiskAppRepo.getInstance(getContext()).updateOpenState(extras.getString("package_name"), "0");
        }
        return null;
    }
}
