/*
 * Stores app start records in the appstart_history SQLite table and serves them through two
 * content URIs under the com.samsung.android.sm.appstart authority: code 1 for raw history rows
 * and code 2 for a seven-day summary. Every read and write goes through dbHelper, which is set in
 * onCreate, so no other method works before onCreate has run. bulkInsert sends each record either
 * straight to insert or through recordBlock, which folds repeated records for one callee, blocked
 * state and day into a single row with a running block_count. Insert and update notify observers
 * of the URI unless its query carries ignore_notify read as true by hasFlag, while delete notifies
 * only when rows were removed.
 */
package com.samsung.android.sm.database.appstart;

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

import app.util5.AppManagerUtils;

import java.sql.Date;
import java.text.SimpleDateFormat;

/**
 * Content provider for the app start history.
 */
public class AppStartProvider extends ContentProvider {
    /**
     * Built with -1, so match returns -1 for any URI outside the two registered paths, and each
     * switch falls to its Unknown URI exception.
     */
    private static final UriMatcher uriMatcher = new UriMatcher(-1);
    private AppStartDbHelper dbHelper;

    static {
        // tell the Uri Matcher what patterns correspond to which code
        // you can add more code-pattern pairs (btw, it returns -1 if no match)
        uriMatcher.addURI("com.samsung.android.sm.appstart", "appstart_history", 1);
        uriMatcher.addURI("com.samsung.android.sm.appstart", "app_start_up_summary_list", 2);
    }

    /**
     * Reads a boolean flag from the raw query string: absent query or name gives defaultValue,
     * "=0" or "=false" in any case gives false, and any other form gives true. For example,
     * ignore_notify=FALSE gives false, ignore_notify=1 gives true, and a bare ignore_notify also
     * gives true.
     */
    static boolean hasFlag(Uri uri, String flagName, boolean defaultValue) {
        String query = uri.getEncodedQuery();
        if (query == null) {
            return defaultValue;
        }
        // indexOf finds the first occurrence anywhere, so a longer parameter name containing
        // flagName also counts as a match.
        int offset = query.indexOf(flagName);
        if (offset == -1) {
            return defaultValue;
        }
        int endOffset = offset + flagName.length();
        if (matchesFlagAt(query, endOffset, "=0", false)) {
            return false;
        }
        if (matchesFlagAt(query, endOffset, "=false", true)) {
            return false;
        }
        return true;
    }

    /**
     * The value must be followed by the end of the query or '&'. So for "ignore_notify=0x", "=0"
     * matches the region but 'x' follows it, this returns false, and hasFlag returns true.
     */
    private static boolean matchesFlagAt(String query, int offset, String value, boolean ignoreCase) {
        int length = value.length();
        return query.regionMatches(ignoreCase, offset, value, 0, length) && (query.length() == offset + length || query.charAt(offset + length) == '&');
    }

    public AppStartDbHelper createHelper() {
        return AppStartDbHelper.getInstance(getContext());
    }

    /**
     * Returns the number of records handled before any exception, not the number of rows written.
     * Rows written before a failure stay, because the transaction is marked successful after the
     * catch either way.
     */
    public int bulkInsert(Uri uri, ContentValues[] values) {
        Log.i("Dc.AppStartProvider", "Uri : " + uri + ", caller : " + getCallingPackage());
        int result = 0;
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.beginTransaction();
        try {
            for (ContentValues cv : values) {
                String mCalleePackage = cv.getAsString("callerpackage");
                // Records from a named, non-"android" caller that AppManagerUtils.isSystemApp does
                // not report as a system app are stored as their own rows. Records from any other
                // caller are merged per day by recordBlock.
                if (!TextUtils.isEmpty(mCalleePackage) && !"android".equals(mCalleePackage) && !AppManagerUtils.isSystemApp(getContext(), mCalleePackage, 0)) {
                    if (cv.get("block_date") == null) {
                        // Normalises a record that has no block_date: the day comes from
                        // requestTime, the boolean isblocked becomes 1 or 0, and the count starts
                        // at 1. A missing requestTime or isblocked throws here, and the catch
                        // below ends the loop.
                        cv.put("block_date", new SimpleDateFormat("yyyy-MM-dd").format(new Date(cv.getAsLong("requestTime").longValue())));
                        cv.put("isblocked", Integer.valueOf(cv.getAsBoolean("isblocked").booleanValue() ? 1 : 0));
                        cv.put("block_count", 1);
                    }
                    insert(app.highcpu.contract.AppStartProvider.AppStartColumns.historyUri, cv);
                } else {
                    // Rewrites the caller to "android" before merging, so every record on this
                    // branch shares that caller value.
                    cv.put("callerpackage", "android");
                    recordBlock(cv);
                }
                result++;
            }
        } catch (Exception e) {
            Log.e("Dc.AppStartProvider", "bulkInsert ", e);
        }
        db.setTransactionSuccessful();
        db.endTransaction();
        return result;
    }

    @Override // android.content.ContentProvider
    public int delete(Uri uri, String selection, String[] selArgs) {
        Log.i("Dc.AppStartProvider", "delete uri = " + uri + ", caller : " + getCallingPackage());
        int count = 0;
        int uriType = uriMatcher.match(uri);
        SQLiteDatabase sqlDB = dbHelper.getWritableDatabase();
        if (uriType == 1) {
            count = sqlDB.delete("appstart_history", selection, selArgs);
            // Observers are told only when at least one row went away, and the ignore_notify flag
            // is not consulted here.
            if (count > 0) {
                getContext().getContentResolver().notifyChange(uri, null);
            }
            return count;
        }
        throw new IllegalArgumentException("Unknown URI: " + uri);
    }

    @Override // android.content.ContentProvider
    public String getType(Uri uri) {
        int uriType = uriMatcher.match(uri);
        switch (uriType) {
            case 1:
                // Only the history path has a type; the summary URI (code 2) throws here even
                // though query accepts it.
                return "vnd.android.cursor.dir/appstart_history";
            default:
                throw new IllegalArgumentException("Unknown URI: " + uri);
        }
    }

    @Override // android.content.ContentProvider
    public Uri insert(Uri uri, ContentValues values) {
        long id;
        Log.i("Dc.AppStartProvider", "Insert uri = " + uri + ", caller : " + getCallingPackage());
        int uriType = uriMatcher.match(uri);
        boolean ignoreNotify = hasFlag(uri, "ignore_notify", false);
        SQLiteDatabase sqlDB = dbHelper.getWritableDatabase();
        if (uriType == 1) {
            id = sqlDB.insert("appstart_history", null, values);
            // SQLiteDatabase.insert returns -1 on failure, and then null is returned with no
            // change notification.
            if (id < 0) {
                return null;
            }
        } else {
            throw new IllegalArgumentException("Unknown URI: " + uri);
        }
        // The new row id is appended to the request URI, but observers are notified on the URI
        // without the id.
        Uri insertedUri = ContentUris.withAppendedId(uri, id);
        if (!ignoreNotify) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return insertedUri;
    }

    public boolean onCreate() {
        this.dbHelper = createHelper();
        return true;
    }

    @Override // android.content.ContentProvider
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Log.i("Dc.AppStartProvider", "Query uri = " + uri.toString() + " selection = " + selection);
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
        int uriType = uriMatcher.match(uri);
        Cursor cursor;
        switch (uriType) {
            case 1:
                queryBuilder.setTables("appstart_history");
                cursor = queryBuilder.query(db, projection, selection, selectionArgs, null, null, sortOrder);
                break;
            case 2:
                // The summary ignores projection, selection, selectionArgs and sortOrder; its
                // columns, filter and order are fixed in querySummary.
                cursor = querySummary(db);
                break;
            default:
                throw new IllegalArgumentException("Unknown URI: " + uri);
        }
        if (cursor != null) {
            cursor.setNotificationUri(getContext().getContentResolver(), uri);
        }
        return cursor;
    }

    @Override // android.content.ContentProvider
    public int update(Uri uri, ContentValues values, String whereClause, String[] selArgs) {
        Log.i("Dc.AppStartProvider", "update uri = " + uri + ", caller : " + getCallingPackage());
        int uriType = uriMatcher.match(uri);
        SQLiteDatabase sqlDB = dbHelper.getWritableDatabase();
        boolean ignoreNotify = hasFlag(uri, "ignore_notify", false);
        int rowsUpdated = 0;
        if (uriType == 1) {
            // Unlike delete, this notifies observers even when no row matched, unless
            // ignore_notify is set.
            rowsUpdated = sqlDB.update("appstart_history", values, whereClause, selArgs);
            if (!ignoreNotify) {
                getContext().getContentResolver().notifyChange(uri, null);
            }
        } else {
            throw new IllegalArgumentException("Unknown URI: " + uri);
        }
        return rowsUpdated;
    }

    private Cursor querySummary(SQLiteDatabase db) {
        long after24h = System.currentTimeMillis();
        StringBuilder sql = new StringBuilder();
        // The window spans 604800000 ms (7 × 24 × 3600 × 1000, seven days) up to the current time.
        // Rows are grouped per callee, day and blocked state, with counts summed, the latest
        // requestTime kept, and newest groups first. Both bounds are numbers built into the SQL
        // text, so no arguments are bound.
        sql.append("SELECT ").append("calleepackage").append(",").append("isblocked").append(",").append("block_date").append(",").append(" SUM(").append("block_count").append(") AS ").append("block_count").append(",").append("MAX(").append("requestTime").append(") AS ").append("requestTime").append(" FROM ").append("appstart_history").append(" WHERE ").append("requestTime").append(" >= ").append(after24h - 604800000).append(" AND ").append("requestTime").append(" <= ").append(after24h).append(" GROUP BY ").append("calleepackage").append(",").append("block_date").append(",").append("isblocked").append(" ORDER BY ").append("requestTime").append(" DESC;");
        Log.i("Dc.AppStartProvider", "sql for summary list " + sql.toString());
        return db.rawQuery(sql.toString(), null);
    }

    private void recordBlock(ContentValues cv) {
        long now;
        // Falls back to the current time when the record has no requestTime, and that time also
        // decides the day key.
        Long nowObject = cv.getAsLong("requestTime");
        if (nowObject == null) {
            now = System.currentTimeMillis();
        } else {
            now = nowObject.longValue();
        }
        String date = new SimpleDateFormat("yyyy-MM-dd").format(new Date(now));
        // Looks for an existing row for the same callee, blocked state (as "1" or "0") and day. A
        // null isblocked throws here before any lookup.
        try (Cursor cursor = query(app.highcpu.contract.AppStartProvider.AppStartColumns.historyUri, null, "calleepackage=? AND isblocked=? AND block_date=?", new String[]{cv.getAsString("calleepackage"), cv.getAsBoolean("isblocked").booleanValue() ? "1" : "0", date}, null)) {
            // No matching row yet starts a new daily row with block_count 1 through insert, so it
            // is written and notified like any other insert.
            if (cursor == null || cursor.getCount() == 0) {
                cv.put("isblocked", Integer.valueOf(cv.getAsBoolean("isblocked").booleanValue() ? 1 : 0));
                cv.put("block_count", 1);
                cv.put("block_date", date);
                insert(app.highcpu.contract.AppStartProvider.AppStartColumns.historyUri, cv);
            } else if (cursor.moveToFirst()) {
                int count = cursor.getInt(cursor.getColumnIndex("block_count"));
                int index = cursor.getColumnIndex("requestTime");
                long compareTime = cursor.getLong(index);
                // Keeps the later of the stored and incoming times. For example, stored 1000 with
                // now 900 keeps 1000, and block_count 3 becomes 4.
                if (compareTime <= now) {
                    compareTime = now;
                }
                int columnIndex = cursor.getColumnIndex("_id");
                int idchanged = cursor.getInt(columnIndex);
                int count2 = count + 1;
                ContentValues cv2 = new ContentValues();
                cv2.put("requestTime", Long.valueOf(compareTime));
                cv2.put("block_count", Integer.valueOf(count2));
                cv2.put("block_date", date);
                // The update targets the single matched row by _id, so only the first row returned
                // by the lookup is incremented.
                update(app.highcpu.contract.AppStartProvider.AppStartColumns.historyUri, cv2, "_id=?", new String[]{idchanged + ""});
            }
        }
    }
}
