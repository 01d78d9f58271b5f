/*
 * Exposes six tables of MARsDatabase through one content provider, each URI path mapped to the
 * table of the same name. onCreate stores the database helper and the context. query, insert,
 * update, delete and bulkInsert check the helper first and return -1 or null when it is missing,
 * then pick the table by matcher code and run the SQLite call. Inserts, updates and deletes that
 * remove rows notify observers on the request Uri, and query cursors are registered on that Uri so
 * they see those changes. bulkInsert runs insert for each record inside one transaction.
 */
package com.samsung.android.sm.database;

import database.MARsDatabase;

import android.annotation.SuppressLint;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.util.Log;

import com.samsung.android.util.SemLog;

public class MARsProvider extends ContentProvider {

    /**
     * Codes 1 to 6 stand for MARs_Policy, MARs_ExcludeTarget, MARs_AutoRunParameter,
     * MARs_IsCurrentImportant, MARs_AdjustRestriction and MARs_Settings; a Uri with any other path
     * makes each method throw IllegalArgumentException.
     */
    public static final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        uriMatcher.addURI("com.samsung.android.sm.mars", "MARs_Policy", 1);
        uriMatcher.addURI("com.samsung.android.sm.mars", "MARs_ExcludeTarget", 2);
        uriMatcher.addURI("com.samsung.android.sm.mars", "MARs_AutoRunParameter", 3);
        uriMatcher.addURI("com.samsung.android.sm.mars", "MARs_IsCurrentImportant", 4);
        uriMatcher.addURI("com.samsung.android.sm.mars", "MARs_AdjustRestriction", 5);
        uriMatcher.addURI("com.samsung.android.sm.mars", "MARs_Settings", 6);
    }

    /**
     * Null until onCreate runs; the data methods treat null here as their cue to return -1 or null
     * without touching the database.
     */
    public MARsDatabase mDbHelper;

    /**
     * Context kept from onCreate and used for every change notification except the one in
     * bulkInsert.
     */
    public Context atContext;

    public MARsDatabase createDbHelper() {
        return MARsDatabase.getInstance(getContext());
    }

    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {
        SemLog.i("MARsProvider", "bulkInsert Uri : " + uri);

        if (mDbHelper == null) {
            Log.w("MARsProvider", "no helper instance");
            // Returns -1 rather than 0, so callers can tell a missing helper from an empty batch.
            return -1;
        }

        int cnt = 0;
        SQLiteDatabase database = mDbHelper.getWritableDatabase();

        // If any insert call throws, for example IllegalArgumentException for an unknown Uri,
        // setTransactionSuccessful is skipped, the finally ends the transaction unmarked, and the
        // exception reaches the caller.
        database.beginTransaction();
        try {
            int amount = values.length;
            for (int i = 0; i < amount; i++) {
                // cnt counts the records for which insert returned a Uri; insert returns null only
                // when the helper is missing.
                if (insert(uri, values[i]) != null) {
                    cnt += 1;
                }
            }
            database.setTransactionSuccessful();
            // One more notification for the whole batch, after the per-record ones sent by insert.
            getContext().getContentResolver().notifyChange(uri, null);
        } finally {
            database.endTransaction();
        }
        return cnt;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        SemLog.d("MARsProvider", "delete uri = " + uri.toString());

        if (mDbHelper == null) {
            Log.w("MARsProvider", "no helper instance");
            return -1;
        }

        SQLiteDatabase sqLiteDatabase = mDbHelper.getWritableDatabase();
        int count;
        switch (uriMatcher.match(uri)) {
            case 1:
                count = sqLiteDatabase.delete("MARs_Policy", selection, selectionArgs);
                break;
            case 2:
                count = sqLiteDatabase.delete("MARs_ExcludeTarget", selection, selectionArgs);
                break;
            case 3:
                count = sqLiteDatabase.delete("MARs_AutoRunParameter", selection, selectionArgs);
                break;
            case 4:
                count = sqLiteDatabase.delete("MARs_IsCurrentImportant", selection, selectionArgs);
                break;
            case 5:
                count = sqLiteDatabase.delete("MARs_AdjustRestriction", selection, selectionArgs);
                break;
            case 6:
                count = sqLiteDatabase.delete("MARs_Settings", selection, selectionArgs);
                break;
            default:
                throw new IllegalArgumentException("Unknown URI: " + uri);
        }

        // Observers hear of a delete only when at least one row was removed.
        if (count > 0) {
            atContext.getContentResolver().notifyChange(uri, null);
        }

        return count;
    }

    @Override
    public String getType(Uri uri) {
        // getType needs no database, so it answers even when the helper is missing.
        SemLog.d("MARsProvider", "getType uri = " + uri.toString());
        switch (uriMatcher.match(uri)) {
            case 1:
                return "vnd.android.cursor.dir/MARs_Policy";
            case 2:
                return "vnd.android.cursor.dir/MARs_ExcludeTarget";
            case 3:
                return "vnd.android.cursor.dir/MARs_AutoRunParameter";
            case 4:
                return "vnd.android.cursor.dir/MARs_IsCurrentImportant";
            case 5:
                return "vnd.android.cursor.dir/MARs_AdjustRestriction";
            case 6:
                return "vnd.android.cursor.dir/MARs_Settings";
            default:
                throw new IllegalArgumentException("Unknown URI: " + uri);
        }
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        SemLog.d("MARsProvider", "insert uri = " + uri.toString());

        if (mDbHelper == null) {
            Log.w("MARsProvider", "no helper instance");
            return null;
        }

        Uri returnUri;
        long id;
        SQLiteDatabase sqLiteDatabase = mDbHelper.getWritableDatabase();
        switch (uriMatcher.match(uri)) {
            case 1:
                id = sqLiteDatabase.insert("MARs_Policy", null, values);
                break;
            case 2:
                id = sqLiteDatabase.insert("MARs_ExcludeTarget", null, values);
                break;
            case 3:
                id = sqLiteDatabase.insert("MARs_AutoRunParameter", null, values);
                break;
            case 4:
                id = sqLiteDatabase.insert("MARs_IsCurrentImportant", null, values);
                break;
            case 5:
                id = sqLiteDatabase.insert("MARs_AdjustRestriction", null, values);
                break;
            case 6:
                id = sqLiteDatabase.insert("MARs_Settings", null, values);
                break;
            default:
                throw new IllegalArgumentException("Unknown URI: " + uri);
        }

        // The returned Uri is the request Uri with the new row id appended, so ".../MARs_Policy"
        // and id 7 give ".../MARs_Policy/7".
        returnUri = ContentUris.withAppendedId(uri, id);
        // Notifies on every insert, so a bulkInsert of n records sends n notifications plus its
        // own final one.
        atContext.getContentResolver().notifyChange(uri, null);
        return returnUri;
    }

    @Override
    public boolean onCreate() {
        mDbHelper = createDbHelper();
        atContext = getContext();
        return true;
    }

    @SuppressLint("Recycle")
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        SemLog.d("MARsProvider", "query uri = " + uri.toString());

        if (mDbHelper == null) {
            Log.w("MARsProvider", "no helper instance");
            return null;
        }

        SQLiteDatabase sqLiteDatabase = mDbHelper.getReadableDatabase();
        SQLiteQueryBuilder sqLiteQueryBuilder = new SQLiteQueryBuilder();
        switch (uriMatcher.match(uri)) {
            case 1:
                sqLiteQueryBuilder.setTables("MARs_Policy");
                break;
            case 2:
                sqLiteQueryBuilder.setTables("MARs_ExcludeTarget");
                break;
            case 3:
                sqLiteQueryBuilder.setTables("MARs_AutoRunParameter");
                break;
            case 4:
                sqLiteQueryBuilder.setTables("MARs_IsCurrentImportant");
                break;
            case 5:
                sqLiteQueryBuilder.setTables("MARs_AdjustRestriction");
                break;
            case 6:
                sqLiteQueryBuilder.setTables("MARs_Settings");
                break;
            default:
                throw new IllegalArgumentException("Unknown URI: " + uri);
        }
        // Only the table is chosen per code; projection, selection, arguments and sort order pass
        // through unchanged, with no grouping or having clause.
        Cursor cursor = sqLiteQueryBuilder.query(sqLiteDatabase, projection, selection, selectionArgs, null, null, sortOrder);

        if (cursor != null) {
            // Registers the cursor on the request Uri so it is told of the notifications sent by
            // insert, update and delete.
            cursor.setNotificationUri(atContext.getContentResolver(), uri);
        }

        return cursor;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        SemLog.d("MARsProvider", "update uri = " + uri.toString());

        if (mDbHelper == null) {
            Log.w("MARsProvider", "no helper instance");
            return -1;
        }

        int count;
        SQLiteDatabase sqLiteDatabase = mDbHelper.getWritableDatabase();
        switch (uriMatcher.match(uri)) {
            case 1:
                count = sqLiteDatabase.update("MARs_Policy", values, selection, selectionArgs);
                break;
            case 2:
                count = sqLiteDatabase.update("MARs_ExcludeTarget", values, selection, selectionArgs);
                break;
            case 3:
                count = sqLiteDatabase.update("MARs_AutoRunParameter", values, selection, selectionArgs);
                break;
            case 4:
                count = sqLiteDatabase.update("MARs_IsCurrentImportant", values, selection, selectionArgs);
                break;
            case 5:
                count = sqLiteDatabase.update("MARs_AdjustRestriction", values, selection, selectionArgs);
                break;
            case 6:
                count = sqLiteDatabase.update("MARs_Settings", values, selection, selectionArgs);
                break;
            default:
                throw new IllegalArgumentException("Unknown URI: " + uri);
        }

        // Notifies after every update, even when count is 0.
        atContext.getContentResolver().notifyChange(uri, null);
        return count;
    }
}
