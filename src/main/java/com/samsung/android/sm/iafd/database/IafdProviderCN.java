/*
 * Maps four content URI paths under one authority to same-named SQLite tables and directory MIME
 * types, and sends any other URI to the parent provider. The database comes from
 * IafdDatabaseHelperCn.getInstance, and the caller's flag picks a writable or readable handle.
 */
package com.samsung.android.sm.iafd.database;

import android.content.UriMatcher;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import iafd.IafdDatabaseHelperCn;
import iafd.IafdProvider;

public class IafdProviderCN extends IafdProvider {
    /**
     * The -1 passed to the constructor is the code for URIs that match nothing, so they fall to
     * the default branches below. Each code added here must also appear as a case in both
     * switches.
     */
    public static final UriMatcher uriMatcher = new UriMatcher(-1);
    static {
        uriMatcher.addURI("com.samsung.android.sm.iafd", "IncompatibleAppsInfo", 2010);
        uriMatcher.addURI("com.samsung.android.sm.iafd", "AppCrashDailySummary", 2015);
        uriMatcher.addURI("com.samsung.android.sm.iafd", "GoUpdateMark", 2020);
        uriMatcher.addURI("com.samsung.android.sm.iafd", "ClearCacheMark", 2025);
    }

    @Override
    public SQLiteDatabase getDatabase(boolean forWriting) {
        SQLiteOpenHelper dbHelper = IafdDatabaseHelperCn.getInstance(getContext());
        if(forWriting) {
            return dbHelper.getWritableDatabase();
        } else {
            return dbHelper.getReadableDatabase();
        }
    }

    @Override
    public String getTableName(Uri uri) {
        switch (uriMatcher.match(uri)) {
            case 2010:
                return "IncompatibleAppsInfo";
            case 2015:
                return "AppCrashDailySummary";
            case 2020:
                return "GoUpdateMark";
            case 2025:
                return "ClearCacheMark";
            default:
                return super.getTableName(uri);
        }
    }

    @Override
    public String getType(Uri uri) {
        // Each type uses the cursor.dir prefix, so every path is reported as a set of rows rather
        // than a single item.
        switch (uriMatcher.match(uri)) {
            case 2010:
                return "vnd.android.cursor.dir/IncompatibleAppsInfo";
            case 2015:
                return "vnd.android.cursor.dir/AppCrashDailySummary";
            case 2020:
                return "vnd.android.cursor.dir/GoUpdateMark";
            case 2025:
                return "vnd.android.cursor.dir/ClearCacheMark";
            default:
                return super.getType(uri);
        }
    }

}
