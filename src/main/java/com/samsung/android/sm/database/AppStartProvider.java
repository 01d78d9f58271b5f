/*
 * Stores and serves records of blocked app starts in the appstart_history table through a content
 * provider. bulkInsert sends each record one of two ways. Starts whose caller is empty, "android"
 * or a system app are relabelled "android" and merged by recordBlock into one row per package,
 * block state and day. Other records get a date, a block flag and a count of 1, and each is
 * inserted as its own row. Both paths end in this provider's own insert, query and update, which
 * use the helper made in onCreate, and the summary path totals the last seven days per package.
 */
package com.samsung.android.sm.database;

import app.database.AppStartDbHelper;
import contract.AppStartContract.AppStartColumns;

import android.annotation.SuppressLint;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import java.sql.Date;
import java.text.SimpleDateFormat;

import app.util5.AppManagerUtils;
import app.util5.ProviderUtils;

import app.util6.SepGlobalCompat;

public class AppStartProvider extends ContentProvider {

    /**
     * Code 1 is the raw history table and accepts query, insert, update and delete; code 2 is the
     * summary, which only query serves, and every other method throws for it.
     */
    public static final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        uriMatcher.addURI("com.samsung.android.sm.appstart", "appstart_history", 1);
        uriMatcher.addURI("com.samsung.android.sm.appstart", "app_start_up_summary_list", 2);
    }

    public AppStartDbHelper mDbHelper;

    public AppStartDbHelper createDbHelper() {
        return AppStartDbHelper.getInstance(getContext());
    }

    // True if param occurs at index and is followed by the end of the query or the next '&'.
    public static boolean matchesParam(String query, int index, String param, boolean ignoreCase) {
        // Example: for query "ignore_notify=0&x=1" with index 13 and param "=0", the region
        // matches and position 15 holds '&', so this returns true; for "ignore_notify=00" position
        // 15 holds '0' and it returns false.
        return query.regionMatches(ignoreCase, index, param, 0, param.length())
            && (query.length() == index + param.length() || query.charAt(index + param.length()) == '&');
    }

    // A present query parameter counts as enabled unless it is set to "0" or "false".
    public static boolean isParamEnabled(Uri param, String key, boolean def) {
        String queryStr = param.getEncodedQuery();
        if (queryStr == null) {
            return def;
        }
        // Uses the first place the key text appears in the encoded query; a key with no value,
        // such as "?ignore_notify", counts as enabled, and "ignore_notify=FALSE" counts as
        // disabled because the "=false" check ignores case.
        int ix = queryStr.indexOf(key);
        if (ix != -1) {
            return !matchesParam(queryStr, ix + key.length(), "=0", false)
                && !matchesParam(queryStr, ix + key.length(), "=false", true);
        }
        return def;
    }

    // Per-package block summary of the last seven days.
    public final Cursor querySummaryList(SQLiteDatabase database) {
        final long currentTime = System.currentTimeMillis();
        // 1000*60*60*24*7 = 604,800,000 ms, which still fits in int arithmetic before it is
        // widened to long.
        final long offset = 1000 * 60 * 60 * 24 * 7;
        final long from = currentTime - offset;
        final long to = currentTime;
        // Rows sharing package, day and block state collapse into one, with block_count summed and
        // the latest requestTime kept; the time bounds are written into the SQL as plain numbers,
        // so rawQuery gets no arguments.
        String sql = "SELECT " + "calleepackage"
            + "," + "isblocked"
            + "," + "block_date"
            + ", SUM(" + "block_count" + ") AS " + "block_count"
            + ",MAX(" + "requestTime" + ") AS " + "requestTime"
            + " FROM " + "appstart_history"
            + " WHERE " + "requestTime" + " >= " + from
            + " AND " + "requestTime" + " <= " + to
            + " GROUP BY " + "calleepackage"
            + "," + "block_date"
            + "," + "isblocked"
            + " ORDER BY " + "requestTime" + " DESC;";
        Log.i("Dc.AppStartProvider", "sql for summary list " + sql);
        return database.rawQuery(sql, null);
    }

    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {
        Log.i("Dc.AppStartProvider", "Uri : " + uri + ", caller : " + getCallingPackage());

        SQLiteDatabase database = mDbHelper.getWritableDatabase();

        database.beginTransaction();
        int result = 0;
        try {
            for (ContentValues value : values) {
                String caller = value.getAsString("callerpackage");
                Log.i("Dc.AppStartProvider", "caller = " + caller);
                // Caller packages that are empty, "android" or a system app for the current user
                // are merged under the caller "android".
                if (TextUtils.isEmpty(caller) || "android".equals(caller)
                    || AppManagerUtils.isSystemApp(getContext(), caller, SepGlobalCompat.getMyUserId())) {
                    value.put("callerpackage", "android");
                    recordBlock(value);
                } else {
                    // Defaults are filled only when block_date is missing: a record with only a
                    // requestTime gets that time's yyyy-MM-dd date, isblocked 1 unless given as
                    // false, and block_count 1; with block_date present the other columns stay as
                    // supplied.
                    if (value.get("block_date") == null) {
                        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                        value.put(
                            "block_date",
                            dateFormat.format(new Date(
                                ProviderUtils.getLongValue(value, "requestTime",
                                    System.currentTimeMillis()))));
                        value.put(
                            "isblocked",
                            ProviderUtils.getBooleanValue(value, "isblocked", true) ? 1 : 0);
                        value.put("block_count", 1);
                    }
                    insert(AppStartColumns.historyUri, value);
                }
                // Counts each record handled; an exception ends the loop, so the result is the
                // number handled before the failure.
                result++;
            }
        } catch (Exception e) {
            Log.e("Dc.AppStartProvider", "bulkInsert ", e);
        }

        // Runs after the catch, so records written before a failing one stay committed.
        database.setTransactionSuccessful();
        database.endTransaction();

        return result;
    }

    // Adds to the day's existing row for the package and block state, or inserts a new one.
    public final void recordBlock(ContentValues value) {
        Long reqTime = value.getAsLong("requestTime");
        // The day key comes from requestTime, or from the current time when it is absent.
        long reqTimeValue = (reqTime == null) ? System.currentTimeMillis() : reqTime;
        @SuppressLint("SimpleDateFormat")
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String today = dateFormat.format(new Date(reqTimeValue));
        try {
            Uri uri = AppStartColumns.historyUri;
            // Uses this provider's own query on the history Uri to find the day's row for the same
            // callee, block state and date.
            try (
                Cursor query = query(
                    uri,
                    null,
                    "calleepackage=? AND isblocked=? AND block_date=?",
                    new String[]{value.getAsString("calleepackage"),
                        ProviderUtils.getBooleanValue(value, "isblocked", true) ? "1" : "0",
                        today}, null)
            ) {
                // With no row yet, the record becomes a new row with block_count 1 and the day key
                // as block_date.
                if (query == null || query.getCount() == 0) {
                    value.put("isblocked",
                        ProviderUtils.getBooleanValue(value, "isblocked", true) ? 1 : 0);
                    value.put("block_count", 1);
                    value.put("block_date", today);
                    insert(uri, value);
                } else if (query.moveToFirst()) {
                    @SuppressLint("Range")
                    long old_requestTime = query.getLong(query.getColumnIndex("requestTime"));
                    // Keeps the later of the stored and incoming times, so requestTime on the row
                    // only moves forward.
                    long requestTime = (old_requestTime > reqTimeValue) ? old_requestTime : reqTimeValue;
                    @SuppressLint("Range")
                    int i = query.getInt(query.getColumnIndex("block_count")) + 1;
                    @SuppressLint("Range")
                    int rowId = query.getInt(query.getColumnIndex("_id"));
                    ContentValues values = new ContentValues();
                    values.put("requestTime", requestTime);
                    values.put("block_count", i);
                    values.put("block_date", today);
                    update(uri, values, "_id=?", new String[] {"" + rowId});
                }
            }
        } catch (Exception e) {
            // Any failure is logged and the record dropped, and bulkInsert still counts it.
            Log.i("Dc.AppStartProvider", "processingWithAutoRun", e);
        }
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        Log.i("Dc.AppStartProvider", "delete uri = " + uri + ", caller : " + getCallingPackage());

        int uriType = uriMatcher.match(uri);
        int count;
        SQLiteDatabase sqLiteDatabase = mDbHelper.getWritableDatabase();
        if (uriType == 1) {
            count = sqLiteDatabase.delete("appstart_history", selection, selectionArgs);
        } else {
            throw new IllegalArgumentException("Unknown URI: " + uri);
        }

        // Observers are told only when at least one row was removed.
        if (count > 0) {
            getContext().getContentResolver().notifyChange(uri, null);
        }

        return count;
    }

    @Override
    public String getType(Uri uri) {
        int uriType = uriMatcher.match(uri);

        if (uriType == 1) {
            return "vnd.android.cursor.dir/appstart_history";
        } else {
            throw new IllegalArgumentException("Unknown URI: " + uri);
        }

    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        Log.i("Dc.AppStartProvider", "Insert uri = " + uri + ", caller : " + getCallingPackage());

        Uri returnUri;
        long id;
        int uriType = uriMatcher.match(uri);
        // A Uri such as ".../appstart_history?ignore_notify=true" suppresses the change
        // notification; UriMatcher matches on the path, so the query part does not change the
        // match.
        boolean ignoreNotify = isParamEnabled(uri, "ignore_notify", false);

        SQLiteDatabase sqLiteDatabase = mDbHelper.getWritableDatabase();
        if (uriType == 1) {
            id = sqLiteDatabase.insert("appstart_history", null, values);
        } else {
            throw new IllegalArgumentException("Unknown URI: " + uri);
        }

        // A failed SQLite insert returns -1; the caller then gets null and no notification is
        // sent.
        if (id < 0) {
            return null;
        }

        returnUri = ContentUris.withAppendedId(uri, id);
        if (!ignoreNotify) {
            getContext().getContentResolver().notifyChange(uri, null);
        }

        return returnUri;
    }

    @Override
    public boolean onCreate() {
        mDbHelper = createDbHelper();
        return true;
    }

    @SuppressLint("Recycle")
    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
        String[] selectionArgs, String sortOrder) {
        Log.i("Dc.AppStartProvider", "Query uri = " + uri.toString() + " selection = " + selection);

        Cursor cursor;
        SQLiteQueryBuilder sqLiteQueryBuilder;
        SQLiteDatabase sqLiteDatabase = mDbHelper.getReadableDatabase();
        sqLiteQueryBuilder = new SQLiteQueryBuilder();
        int uriType = uriMatcher.match(uri);

        switch (uriType) {
            case 1:
                sqLiteQueryBuilder.setTables("appstart_history");
                cursor = sqLiteQueryBuilder.query(sqLiteDatabase, projection, selection,
                    selectionArgs, null, null, sortOrder);
                break;
            case 2:
                // The summary ignores projection, selection, arguments and sort order.
                cursor = querySummaryList(sqLiteDatabase);
                break;
            default:
                throw new IllegalArgumentException("Unknown URI: " + uri);
        }

        if (cursor != null) {
            // Lets the cursor observe the notifications that insert, update and delete send on the
            // same Uri.
            cursor.setNotificationUri(getContext().getContentResolver(), uri);
        }

        return cursor;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection,
        String[] selectionArgs) {
        Log.i("Dc.AppStartProvider", "update uri = " + uri + ", caller : " + getCallingPackage());

        int count;
        int uriType = uriMatcher.match(uri);
        SQLiteDatabase sqLiteDatabase = mDbHelper.getWritableDatabase();
        boolean ignoreNotify = isParamEnabled(uri, "ignore_notify", false);

        if (uriType == 1) {
            count = sqLiteDatabase.update("appstart_history", values, selection, selectionArgs);
        } else {
            throw new IllegalArgumentException("Unknown URI: " + uri);
        }
        // Unlike delete, this notifies even when no row changed, unless ignore_notify is set.
        if (!ignoreNotify) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return count;
    }
}
