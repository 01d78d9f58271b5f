/*
 * Exposes a set of SQLite tables as a content provider: each call is resolved by the static
 * UriMatcher to an integer code, a few codes get special handling inside query, insert, update or
 * delete, and the rest fall through to table-mapping helpers that throw IllegalArgumentException
 * for codes they do not list. All database work goes through the dbHelper created in onCreate, and
 * each read and write entry point returns null or -1 while that helper is null. Writes notify
 * observers of the request URI unless it carries the ignore_notify query flag, which bulkInsert
 * sets on its per-row inserts so the batch sends a single notification. Query cursors register for
 * those notifications on the same URI. Two paths leave this database: code 1015 is read through
 * IafdDbManager, and the incompatibility lookup calls other providers through the content
 * resolver.
 */
package com.samsung.android.sm.database;

import app.database.DbChecker;
import app.database.SmDatabaseHelper;
import app.dump.SmDumper;
import data.contract.AlreToContract;
import fenlevex.IafdDbManager;
import app.util5.ProviderUtils;
import app.util6.SepGlobalCompat;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;

import com.samsung.android.util.SemLog;

import java.io.FileDescriptor;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Routing depends on the match code alone, so a new path needs both a registration in the static
 * block and a case in each method that should accept it; a code a method does not list ends in
 * that method's default branch.
 */
public class SmProvider extends ContentProvider {
    /**
     * Shared by all instances and filled once in the static initializer. Query parameters play no
     * part in matching, so a URI with ignore_notify=true resolves to the same code as the bare
     * path, and an unregistered path yields NO_MATCH (-1), which every default branch rejects.
     */
    public static final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
    /**
     * Set only by onCreate through createDbHelper; every data method checks it for null before
     * touching the database.
     */
    public SmDatabaseHelper dbHelper;

    static {
        // Codes are spaced and not ordered by table; for example History is 190 and HistorySummary
        // 200. Code 1000 has no table in any helper: query returns null for it, while getType,
        // insert, update and delete end in IllegalArgumentException.
        uriMatcher.addURI("com.samsung.android.sm", "scpm_bad_app", 1000);
        uriMatcher.addURI("com.samsung.android.sm", "ProtectedApps", 1005);
        uriMatcher.addURI("com.samsung.android.sm", "scpm_best_rut", 1010);
        uriMatcher.addURI("com.samsung.android.sm", "IAFD_TB", 1015);
        uriMatcher.addURI("com.samsung.android.sm", "ThirdAppError", 1020);
        uriMatcher.addURI("com.samsung.android.sm", "RingerModeChangeHistory", 1025);
        uriMatcher.addURI("com.samsung.android.sm", "settings", 30);
        uriMatcher.addURI("com.samsung.android.sm", "ultra_data_savings_package", 110);
        uriMatcher.addURI("com.samsung.android.sm", "res_archive", 130);
        uriMatcher.addURI("com.samsung.android.sm", "Logging", 160);
        uriMatcher.addURI("com.samsung.android.sm", "SamsungAnalysis", 165);
        uriMatcher.addURI("com.samsung.android.sm", "high_cpu_consuming_process", 170);
        uriMatcher.addURI("com.samsung.android.sm", "History", 190);
        uriMatcher.addURI("com.samsung.android.sm", "HistorySummary", 200);
        uriMatcher.addURI("com.samsung.android.sm", "ForcedAppStandby", 230);
        uriMatcher.addURI("com.samsung.android.sm", "DefaultAllowedList", 240);
        uriMatcher.addURI("com.samsung.android.sm", "AnomalyTable", 250);
        uriMatcher.addURI("com.samsung.android.sm", "ExceptedApps", 270);
        uriMatcher.addURI("com.samsung.android.sm", "SecureApps", 275);
        uriMatcher.addURI("com.samsung.android.sm", "VerifyOtherTable", 280);
        uriMatcher.addURI("com.samsung.android.sm", "MalwareNotified", 300);
        uriMatcher.addURI("com.samsung.android.sm", "AbnormalReset", 310);
        uriMatcher.addURI("com.samsung.android.sm", "ram_not_clean_apps", 320);
        uriMatcher.addURI("com.samsung.android.sm", "AppIssueHistory", 330);
        uriMatcher.addURI("com.samsung.android.sm", "FreezeExcludeList", 340);
        uriMatcher.addURI("com.samsung.android.sm", "VerifyForcedAppStandby", 350);
        uriMatcher.addURI("com.samsung.android.sm", "AutoRestartData", 360);
        uriMatcher.addURI("com.samsung.android.sm", "IncompatibleAppsInfo", 370);
        uriMatcher.addURI("com.samsung.android.sm", "AppIncompatibleInfo", 380);
        uriMatcher.addURI("com.samsung.android.sm", "sleep_standby_optimization_history", 390);
        uriMatcher.addURI("com.samsung.android.sm", "app_preload_recovery", 400);
    }

    /**
     * Inserts each ContentValues through insert inside one transaction and returns how many of
     * those calls produced a row URI. For example, three entries where one is a History row
     * lacking versionCode give 2, since that insert returns null without throwing. An entry with
     * an unhandled code throws out of the loop; finally then ends the transaction without the
     * success mark and no notification is sent. Returns -1 when no helper exists.
     */
    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {
        SemLog.i("SmProvider", "bulkInsert Uri : " + uri
                + ", caller : " + this.getCallingPackage());
        if (dbHelper == null) {
            Log.w("SmProvider", "no helper instance");
            return -1;
        }
        int returnVal = 0;
        // Single inserts skip their own notification; one notification is sent for the whole batch
        Uri notiUri = uri.buildUpon().appendQueryParameter("ignore_notify", "true").build();
        final SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.beginTransaction();
        try {
            for (ContentValues value : values) {
                // insert sees the flagged URI, matches the same code, and so skips its own
                // notifyChange.
                Uri uriReturn = this.insert(notiUri, value);
                if (uriReturn != null) {
                    returnVal++;
                }
            }
            // Reached only after every insert returned, so the work is committed when
            // endTransaction runs below.
            db.setTransactionSuccessful();
            // Observers get one change for the whole batch on the caller's URI, which does not
            // carry the ignore_notify flag.
            getContext().getContentResolver().notifyChange(uri, null);
        } finally {
            db.endTransaction();
        }
        return returnVal;
    }

    /**
     * Deletes rows for the matched table and returns the count, or -1 without a helper. Code 165
     * is refused and ForcedAppStandby is deleted from only when it exists; both leave count at 0.
     * Every other code goes to deleteFromTable, which throws for codes it lacks, such as 1000 or
     * NO_MATCH. A null whereClause removes all rows of the table, as SQLiteDatabase.delete
     * defines.
     */
    @Override
    public int delete(Uri uri, String whereClause, String[] whereArgs) {
        SemLog.d("SmProvider", "delete uri = " + uri);
        int count = 0;
        if (dbHelper == null) {
            Log.w("SmProvider", "no helper instance");
            return -1;
        }

        final int match = uriMatcher.match(uri);
        // Read with false as the default, so only a URI that explicitly carries the flag
        // suppresses the notification below.
        boolean ignoreNotice = ProviderUtils.hasQueryFlag(uri, "ignore_notify", false);
        final SQLiteDatabase db = dbHelper.getWritableDatabase();
        switch (match) {
            case 165:
                SemLog.w("SmProvider", "delete ignored");
                break;
            case 230:
                String table = "ForcedAppStandby";

                // The table is probed first because SQLite rejects a DELETE on a table that is not
                // present; when it is absent nothing is done.
                if (!isTableExists(db, table)) {
                    break;
                }

                // The deleted row count is not reported for this table
                db.delete(table, whereClause, whereArgs);
                break;
            default:
                count = deleteFromTable(uri, db, whereClause, whereArgs);
                break;
        }

        // Notification depends on the row count, so codes 165 and 230, and deletes matching no
        // rows, never notify.
        if (!ignoreNotice && count > 0) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return count;
    }

    /**
     * Writes what SmDumper collects for this context to the dump writer; fd and args are not used.
     * Any exception is caught and logged, so a failure never propagates out of the dump call.
     */
    @Override
    public void dump(FileDescriptor fd, PrintWriter writer, String[] args) {
        try {
            SmDumper dumper = new SmDumper();
            dumper.dump(getContext(), writer);
        } catch (Exception e) {
            Log.w("SmProviderDump", "error", e);
        }
    }

    /**
     * Returns a directory MIME type naming the table for the codes listed here. Registered codes
     * that are not listed, for example History (190), HistorySummary (200), SecureApps (275) or
     * IAFD_TB (1015), throw IllegalArgumentException just as an unmatched URI does.
     */
    @Override
    public String getType(Uri uri) {
        switch (uriMatcher.match(uri)) {
            case 30:
                return "vnd.android.cursor.dir/Settings";
            case 110:
                return "vnd.android.cursor.dir/ultra_data_savings_package";
            case 130:
                return "vnd.android.cursor.dir/res_archive";
            case 160:
                return "vnd.android.cursor.dir/Logging";
            case 170:
                return "vnd.android.cursor.dir/high_cpu_consuming_process";
            case 230:
                return "vnd.android.cursor.dir/ForcedAppStandby";
            case 240:
                return "vnd.android.cursor.dir/DefaultAllowedList";
            case 250:
                return "vnd.android.cursor.dir/AnomalyTable";
            case 270:
                return "vnd.android.cursor.dir/ExceptedApps";
            case 300:
                return "vnd.android.cursor.dir/MalwareNotified";
            case 310:
                return "vnd.android.cursor.dir/AbnormalReset";
            case 320:
                return "vnd.android.cursor.dir/ram_not_clean_apps";
            case 340:
                return "vnd.android.cursor.dir/FreezeExcludeList";
            case 1005:
                return "vnd.android.cursor.dir/ProtectedApps";
            case 1010:
                return "vnd.android.cursor.dir/scpm_best_rut";
            case 360:
                return "vnd.android.cursor.dir/AutoRestartData";
            case 390:
                return "vnd.android.cursor.dir/sleep_standby_optimization_history";
            case 400:
                return "vnd.android.cursor.dir/app_preload_recovery";
            default:
                throw new IllegalArgumentException("Unknown URI: " + uri);
        }
    }

    /**
     * Returns the request URI with the new row id appended, or null when there is no helper, a
     * History row lacks required values, or the insert yields no id. Codes 165 and 230 leave id at
     * -1 and so also return null. Logging, History and scpm_best_rut are written here; other codes
     * go to insertIntoTable, which throws for unlisted codes. Observers are notified only on
     * success and only without ignore_notify.
     */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        SemLog.d("SmProvider", "Insert uri = " + uri);
        if (dbHelper == null) {
            Log.w("SmProvider", "no helper instance");
            return null;
        }
        long id = -1;
        final SQLiteDatabase db = dbHelper.getWritableDatabase();
        int match = uriMatcher.match(uri);
        boolean ignoreNotice = ProviderUtils.hasQueryFlag(uri, "ignore_notify", false);
        switch (match) {
            case 160:
                // For Logging the order is DbChecker pruning, then stamping, then the insert, then
                // a perf-mode log through ProviderUtils only when the insert returned a row id.
                new DbChecker().pruneLoggingTable(db, values);
                // Any timeStamp supplied by the caller is overwritten with the current time.
                putTimeStamp(values);
                id = db.insert("Logging", null, values);
                if (id != -1) {
                    ProviderUtils.logPerfModeChange(getContext(), db, values);
                }
                break;
            case 165:
                SemLog.w("SmProvider", "insert ignored");
                break;
            case 190:
                String packageName = values.getAsString("package_name");
                Integer uid = values.getAsInteger("uid");
                Integer versionCode = values.getAsInteger("versionCode");
                Long notiTime = values.getAsLong("notificationTime");
                // package_name and versionCode are required; missing either logs an
                // IllegalArgumentException with its stack trace instead of throwing it and returns
                // null, which bulkInsert counts as a failed row.
                if (packageName == null || versionCode == null) {
                    Log.e("SmProvider", "should set package name and version code",
                            new IllegalArgumentException());
                    return null;
                }

                // uid and notificationTime are optional; their defaults are written into the
                // caller's ContentValues object itself, so the same object carries them into
                // updateHistorySummary below.
                if (uid == null) {
                    values.put("uid", SepGlobalCompat.getMyUserId());
                }

                if (notiTime == null) {
                    values.put("notificationTime", System.currentTimeMillis());
                }

                id = db.insert("History", null, values);
                new DbChecker().updateHistorySummary(db, values);
                break;
            case 230:
                break;
            // scpm_best_rut is inserted here because insertIntoTable has no case for 1010 and
            // would throw; updateTable refuses this code outright.
            case 1010:
                id = db.insert("scpm_best_rut", null, values);
                break;
            default:
                id = insertIntoTable(uri, db, values);
                break;
        }

        // SQLiteDatabase.insert returns -1 on failure, and -1 is also what the ignored codes keep.
        // For a row id of 7 on the ProtectedApps path, the returned URI ends in ProtectedApps/7.
        if (id < 0) {
            return null;
        } else {
            Uri retUri = ContentUris.withAppendedId(uri, id);
            if (!ignoreNotice) {
                getContext().getContentResolver().notifyChange(uri, null);
            }
            return retUri;
        }
    }

    /**
     * Returns true without checking the helper; the data methods each check dbHelper for null
     * themselves.
     */
    @Override
    public boolean onCreate() {
        SemLog.d("SmProvider", "onCreate");
        dbHelper = createDbHelper();
        return true;
    }

    /**
     * Builds the query on a readable database. Some codes return early: Logging with the dump flag
     * and code 1000 give null, 165 is passed to ProviderUtils.handleEventUri and gives null, 1015
     * is answered by IafdDbManager and 380 by a MatrixCursor, so none of those results is
     * registered for change notifications. ForcedAppStandby is read with DISTINCT and yields null
     * when the table is missing. Remaining codes get their table from setTablesForUri, which
     * throws for unknown ones.
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
                        String[] selectionArgs, String sortOrder) {
        SemLog.d("SmProvider",
                "Query uri = " + uri.toString() + " selection = " + selection);
        if (dbHelper == null) {
            Log.w("SmProvider", "no helper instance");
            return null;
        }

        final SQLiteDatabase db = dbHelper.getReadableDatabase();
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        int uriType = uriMatcher.match(uri);
        switch (uriType) {
            case 160:
                if (ProviderUtils.hasQueryFlag(uri, "dump", false)) {
                    return null;
                }
                qb.setTables("Logging");
                break;
            case 230:
                if (!isTableExists(db, "ForcedAppStandby")) {
                    return null;
                }
                qb.setTables("ForcedAppStandby");
                // DISTINCT drops duplicate rows across the requested projection.
                qb.setDistinct(true);
                break;
            case 165:
                ProviderUtils.handleEventUri(uri);
                return null;
            case 1000:
                return null;
            case 1015:
                // Rows for this code come from IafdDbManager, whereas delete on the same code
                // removes rows from the IAFD_TB table of this database.
                return new IafdDbManager(getContext()).queryIafdTable(projection, selection,
                        selectionArgs, sortOrder);
            case 380:
                return queryIncompatibleInfo(uri);
            default:
                qb = setTablesForUri(qb, uri);
                break;
        }

        // No GROUP BY or HAVING is used; projection, selection, arguments and sort order pass
        // through unchanged.
        Cursor cursor = qb.query(db, projection, selection, selectionArgs, null, null, sortOrder);
        if (cursor != null) {
            // Registering the request URI lets this cursor observe the notifyChange calls that the
            // write methods make on the same URI.
            cursor.setNotificationUri(
                    getContext().getContentResolver(), uri);
        }
        return cursor;
    }

    /**
     * Updates rows and returns the count, or -1 without a helper. Codes 160, 165, 230, 280 and 350
     * return 0, with 280 handing the values to DbChecker.deleteAppRecords instead. settings and
     * HistorySummary are updated here, and the rest go to updateTable, which throws for unlisted
     * codes and for 1010. Unlike delete, observers are notified whenever ignore_notify is absent,
     * even when count is 0.
     */
    @Override
    public int update(Uri uri, ContentValues values, String whereClause, String[] whereArgs) {
        final String caller = this.getCallingPackage();
        SemLog.d("SmProvider",
                "update uri = " + uri  + "  ContentValues=" + values + ", caller : " + caller);
        if (dbHelper == null) {
            Log.w("SmProvider", "no helper instance");
            return -1;
        }

        int count = 0;
        final int match = uriMatcher.match(uri);
        final SQLiteDatabase db = dbHelper.getWritableDatabase();
        boolean ignoreNotice = ProviderUtils.hasQueryFlag(uri, "ignore_notify", false);
        switch (match) {
            case 160:
                SemLog.w("SmProvider", "update ignored");
                break;
            case 165:
                SemLog.w("SmProvider", "update ignored");
                break;
            case 200:
                // HistorySummary accepts the update only when badgeCount resolves to 0, with 0 as
                // the default when absent; for example badgeCount 3 logs an error with a stack
                // trace and leaves count at 0.
                int badgeCount = ProviderUtils.getIntValue(values, "badgeCount", 0);
                if (badgeCount == 0) {
                    count = db.update("HistorySummary", values,
                            whereClause, whereArgs);
                } else {
                    Log.e("SmProvider",
                            "cannot update history summary table", new Exception());
                }
                break;
            case 230:
                break;
            case 280:
                // The outcome of deleteAppRecords is not counted, so this code returns 0.
                new DbChecker().deleteAppRecords(db, values, getContext());
                break;
            case 30:
                // settings is updated directly because updateTable has no case for code 30.
                count = db.update("settings", values, whereClause, whereArgs);
                break;
            case 350:
                // getAsInteger yields null when dump is absent or cannot be converted; this branch
                // only logs and writes nothing.
                Integer dump = values.getAsInteger("dump");
                if (dump != null && dump == 1) {
                    Log.i("SmProvider", "Just prepare for dump");
                }
                break;
            default:
                count = updateTable(uri, db, values, whereClause, whereArgs);
                break;
        }

        // Runs for every code that got this far, including the ignored ones, unless the flag is
        // set.
        if (!ignoreNotice) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return count;
    }

    /**
     * Bundle-based update, used only to replace a list of rows in ram_not_clean_apps (code 320).
     * Any other code goes to ContentProvider's default, which forwards to the four-argument update
     * above using the selection and arguments stored in extras. Returns -1 without a helper and 0
     * when extras is null.
     */
    @Override
    public int update(Uri uri, ContentValues values, Bundle extras) {
        SemLog.d("SmProvider", "update uri = " + uri + "caller : " + this.getCallingPackage());
        if (dbHelper == null) {
            Log.w("SmProvider", "no helper instance");
            return -1;
        }

        if (uriMatcher.match(uri) != 320) {
            return super.update(uri, values, extras);
        }
        if (extras == null) {
            return 0;
        }
        int count = 0;
        final SQLiteDatabase db = dbHelper.getWritableDatabase();
        // The rows arrive as a ContentValues list under key_list; a null or empty list returns 0
        // without opening a transaction or notifying.
        ArrayList<ContentValues> list = extras.getParcelableArrayList("key_list");
        if (list != null && !list.isEmpty()) {
            Log.i("SmProvider", "update RAM_ESSENTIAL:  list: " + list.size());
            db.beginTransaction();
            try {
                for (ContentValues value : list) {
                    // replace inserts each row or replaces the row it conflicts with on a unique
                    // key, so resending an entry does not fail on a uniqueness conflict.
                    count += db.replace("ram_not_clean_apps", null, value);
                }
                db.setTransactionSuccessful();
                // The notification goes out only after the whole list has been written without an
                // exception.
                getContext().getContentResolver().notifyChange(uri, null);
            } finally {
                db.endTransaction();
            }
        }
        return count;
    }

    /**
     * Called from onCreate; returns the shared SmDatabaseHelper instance for this provider's
     * context.
     */
    public SmDatabaseHelper createDbHelper() {
        return SmDatabaseHelper.getInstance(getContext());
    }

    /**
     * Looks the name up in sqlite_master with the name bound as an argument, so it is never
     * spliced into the SQL; a count above 0 means the table is present.
     */
    public final boolean isTableExists(SQLiteDatabase db, String tableName) {
        String sql = "select count(*) from sqlite_master where type='table' and name=?";
        long count = DatabaseUtils.longForQuery(db, sql, new String[] { tableName });
        return count > 0;
    }

    /**
     * Maps a match code to its table and deletes with the caller's clause, returning the row count
     * from SQLiteDatabase.delete. Codes without a case here, such as 1000, 280, 350, 370, 380 and
     * NO_MATCH, throw IllegalArgumentException; 165 and 230 never arrive because delete handles
     * them first.
     */
    public final int deleteFromTable(Uri uri, SQLiteDatabase db, String whereClause, String[] whereArgs) {
        int rowsDeleted;
        switch (uriMatcher.match(uri)) {
            case 30:
                rowsDeleted = db.delete("settings", whereClause, whereArgs);
                break;
            case 110:
                rowsDeleted = db.delete("ultra_data_savings_package", whereClause, whereArgs);
                break;
            case 130:
                rowsDeleted = db.delete("res_archive", whereClause, whereArgs);
                break;
            case 160:
                rowsDeleted = db.delete("Logging", whereClause, whereArgs);
                break;
            case 170:
                rowsDeleted = db.delete("high_cpu_consuming_process", whereClause, whereArgs);
                break;
            case 1005:
                rowsDeleted = db.delete("ProtectedApps", whereClause, whereArgs);
                break;
            case 1010:
                rowsDeleted = db.delete("scpm_best_rut", whereClause, whereArgs);
                break;
            case 1015:
                rowsDeleted = db.delete("IAFD_TB", whereClause, whereArgs);
                break;
            case 1020:
                rowsDeleted = db.delete("ThirdAppError", whereClause, whereArgs);
                break;
            case 190:
                rowsDeleted = db.delete("History", whereClause, whereArgs);
                break;
            case 200:
                rowsDeleted = db.delete("HistorySummary", whereClause, whereArgs);
                break;
            case 240:
                rowsDeleted = db.delete("DefaultAllowedList", whereClause, whereArgs);
                break;
            case 250:
                rowsDeleted = db.delete("AnomalyTable", whereClause, whereArgs);
                break;
            case 270:
                rowsDeleted = db.delete("ExceptedApps", whereClause, whereArgs);
                break;
            case 275:
                rowsDeleted = db.delete("SecureApps", whereClause, whereArgs);
                break;
            case 300:
                rowsDeleted = db.delete("MalwareNotified", whereClause, whereArgs);
                break;
            case 1025:
                rowsDeleted = db.delete("RingerModeChangeHistory", whereClause, whereArgs);
                break;
            case 310:
                rowsDeleted = db.delete("AbnormalReset", whereClause, whereArgs);
                break;
            case 320:
                rowsDeleted = db.delete("ram_not_clean_apps", whereClause, whereArgs);
                break;
            case 330:
                rowsDeleted = db.delete("AppIssueHistory", whereClause, whereArgs);
                break;
            case 340:
                rowsDeleted = db.delete("FreezeExcludeList", whereClause, whereArgs);
                break;
            case 360:
                rowsDeleted = db.delete("AutoRestartData", whereClause, whereArgs);
                break;
            case 390:
                rowsDeleted = db.delete("sleep_standby_optimization_history", whereClause, whereArgs);
                break;
            case 400:
                rowsDeleted = db.delete("app_preload_recovery", whereClause, whereArgs);
                break;
            default:
                throw new IllegalArgumentException("Unknown URI: " + uri);
        }
        return rowsDeleted;
    }

    /**
     * Maps a code to its table and returns the updated row count. Code 1010 is refused with an
     * explicit exception, and codes without a case, such as 1015, 1020, 1025, 370, 390 or
     * NO_MATCH, throw IllegalArgumentException; the codes that update handles itself never reach
     * here.
     */
    public final int updateTable(Uri uri, SQLiteDatabase db, ContentValues values,
                                   String selection, String[] selectionArgs) {
        int rowsUpdated;
        switch (uriMatcher.match(uri)) {
            case 110:
                rowsUpdated = db.update(
                        "ultra_data_savings_package", values, selection,
                        selectionArgs);
                break;
            case 130:
                rowsUpdated = db.update(
                        "res_archive", values, selection,
                        selectionArgs);
                break;
            case 1005:
                rowsUpdated = db.update("ProtectedApps", values, selection, selectionArgs);
                break;
            case 1010:
                // scpm_best_rut rows can be inserted, queried and deleted through this provider,
                // but any update of them ends here.
                throw new IllegalArgumentException("Never update BestRutInfo!");
            case 170:
                rowsUpdated = db.update(
                        "high_cpu_consuming_process", values, selection, selectionArgs);
                break;
            case 190:
                rowsUpdated = db.update(
                        "History", values, selection, selectionArgs);
                break;
            case 240:
                rowsUpdated = db.update("DefaultAllowedList", values, selection, selectionArgs);
                break;
            case 250:
                rowsUpdated = db.update("AnomalyTable", values, selection, selectionArgs);
                break;
            case 270:
                rowsUpdated = db.update("ExceptedApps", values, selection, selectionArgs);
                break;
            case 275:
                rowsUpdated = db.update("SecureApps", values, selection, selectionArgs);
                break;
            case 300:
                rowsUpdated = db.update("MalwareNotified", values, selection, selectionArgs);
                break;
            case 310:
                rowsUpdated = db.update("AbnormalReset", values, selection,
                        selectionArgs);
                break;
            case 320:
                rowsUpdated = db.update("ram_not_clean_apps", values, selection,
                        selectionArgs);
                break;
            case 330:
                rowsUpdated = db.update("AppIssueHistory", values,
                        selection, selectionArgs);
                break;
            case 340:
                rowsUpdated = db.update(
                        "FreezeExcludeList", values, selection, selectionArgs);
                break;
            case 360:
                rowsUpdated = db.update("AutoRestartData", values, selection,
                        selectionArgs);
                break;
            case 400:
                rowsUpdated = db.update("app_preload_recovery", values, selection,
                        selectionArgs);
                break;
            default:
                throw new IllegalArgumentException("Unknown URI: " + uri);
        }
        return rowsUpdated;
    }

    /**
     * Maps a code to its table and returns the row id from SQLiteDatabase.insert, which is -1 when
     * SQLite reports an error. Codes without a case, such as 1000, 1015, 1020, 200 or 370, throw
     * IllegalArgumentException; Logging, History and 1010 are inserted directly by insert.
     */
    public final long insertIntoTable(Uri uri, SQLiteDatabase db, ContentValues values) {
        long id;
        switch (uriMatcher.match(uri)) {
            case 110:
                id = db.insert("ultra_data_savings_package", null, values);
                break;
            case 130:
                id = db.insert("res_archive", null, values);
                break;
            case 1005:
                id = db.insert("ProtectedApps", null, values);
                break;
            case 170:
                id = db.insert("high_cpu_consuming_process", null, values);
                break;
            case 240:
                id = db.insert("DefaultAllowedList", null, values);
                break;
            case 250:
                id = db.insert("AnomalyTable", null, values);
                break;
            case 270:
                id = db.insert("ExceptedApps", null, values);
                break;
            case 275:
                id = db.insert("SecureApps", null, values);
                break;
            case 300:
                id = db.insert("MalwareNotified", null, values);
                break;
            case 1025:
                id = db.insert("RingerModeChangeHistory", null, values);
                break;
            case 310:
                id = db.insert("AbnormalReset", null, values);
                break;
            case 320:
                id = db.insert("ram_not_clean_apps", null, values);
                break;
            case 330:
                id = db.insert("AppIssueHistory", null, values);
                break;
            case 340:
                id = db.insert("FreezeExcludeList", null, values);
                break;
            case 30:
                id = db.insert("settings", null, values);
                break;
            case 360:
                id = db.insert("AutoRestartData", null, values);
                break;
            case 390:
                id = db.insert("sleep_standby_optimization_history", null, values);
                break;
            case 400:
                id = db.insert("app_preload_recovery", null, values);
                break;
            default:
                throw new IllegalArgumentException("Unknown URI: " + uri);
        }
        return id;
    }

    /**
     * Sets the table on the given builder and returns that same builder. Codes without a case,
     * such as 280, 350 or NO_MATCH, throw IllegalArgumentException; Logging, ForcedAppStandby and
     * the codes that query answers early never reach here.
     */
    public final SQLiteQueryBuilder setTablesForUri(SQLiteQueryBuilder qb, Uri uri) {
        switch (uriMatcher.match(uri)) {
            case 30:
                qb.setTables("settings");
                break;
            case 110:
                qb.setTables("ultra_data_savings_package");
                break;
            case 130:
                qb.setTables("res_archive");
                break;
            case 1005:
                qb.setTables("ProtectedApps");
                break;
            case 1010:
                qb.setTables("scpm_best_rut");
                break;
            case 170:
                qb.setTables("high_cpu_consuming_process");
                break;
            case 190:
                qb.setTables("History");
                break;
            case 200:
                qb.setTables("HistorySummary");
                break;
            case 240:
                qb.setTables("DefaultAllowedList");
                break;
            case 250:
                qb.setTables("AnomalyTable");
                break;
            case 270:
                qb.setTables("ExceptedApps");
                break;
            case 275:
                qb.setTables("SecureApps");
                break;
            case 300:
                qb.setTables("MalwareNotified");
                break;
            case 1025:
                qb.setTables("RingerModeChangeHistory");
                break;
            case 1020:
                qb.setTables("ThirdAppError");
                break;
            case 310:
                qb.setTables("AbnormalReset");
                break;
            case 320:
                qb.setTables("ram_not_clean_apps");
                break;
            case 330:
                qb.setTables("AppIssueHistory");
                break;
            case 340:
                qb.setTables("FreezeExcludeList");
                break;
            case 360:
                qb.setTables("AutoRestartData");
                break;
            case 370:
                qb.setTables("IncompatibleAppsInfo");
                break;
            case 390:
                qb.setTables("sleep_standby_optimization_history");
                break;
            case 400:
                qb.setTables("app_preload_recovery");
                break;
            default:
                throw new IllegalArgumentException("Unknown URI: " + uri);
        }
        return qb;
    }

    /**
     * Stores the current wall-clock time in milliseconds under timeStamp, replacing any existing
     * value.
     */
    public final void putTimeStamp(ContentValues values) {
        values.put("timeStamp", System.currentTimeMillis());
    }

    /**
     * Returns a one-column cursor with at most one row: the prompt text of the first record
     * matching pkg_name and version_code. The cursor stays empty when IAFD is disabled, pkg_name
     * is absent, or the lookup finds nothing.
     */
    public final Cursor queryIncompatibleInfo(Uri uri) {

        MatrixCursor cursor = new MatrixCursor(new String[] {"incompatible_desc"});
        if (!isIafdEnabled()) {
            return cursor;
        }

        String versionCode = uri.getQueryParameter("version_code");
        String packageName = uri.getQueryParameter("pkg_name");
        if (packageName != null) {
            // The lookup matches on the Base64 form of the package name, encoded with
            // Base64.DEFAULT (flag 0) from its UTF-8 bytes, not on the raw name.
            String encodedPackageName = new String(Base64.encode(
                    packageName.getBytes(StandardCharsets.UTF_8), 0), StandardCharsets.UTF_8);
            Locale currentLanguage = Locale.getDefault();
            Log.i("SmProvider", " version code " + versionCode);
            Log.i("SmProvider", " pkgName " + encodedPackageName);
            String promptKey;
            // The language is chosen by substring of the default locale's string form, checked in
            // this order: zh_CN or zh_TW give promptCN, ko_KR gives promptKO, and anything else,
            // such as en_US, gives promptEN.
            if (currentLanguage.toString().contains("zh")) {
                promptKey = "promptCN";
            } else if (currentLanguage.toString().contains("ko")) {
                promptKey = "promptKO";
            } else {
                promptKey = "promptEN";
            }
            // Only the prompt column for the current language is read
            try (Cursor declaredCursor = getContext().getContentResolver().
                    query(AlreToContract.IncompatibleAppsColumns.incompatibleAppsInfoUri,
                            new String[] {promptKey},
                            "versionCode=?" + " AND packageName=?",
                            new String[] {versionCode, encodedPackageName}, null)) {
                // moveToFirst is false for an empty cursor, so only the first matching row is
                // copied; try-with-resources closes the lookup cursor either way.
                if (declaredCursor != null && declaredCursor.moveToFirst()) {
                    Object[] temp = new Object[1];
                    temp[0] = declaredCursor.getString(0);
                    Log.i("SmProvider", "object 1" + temp[0]);
                    cursor.addRow(temp);
                }
            }
        }
        return cursor;
    }

    /**
     * Asks another provider through ContentResolver.call with the method checkIafdEnable and reads
     * key_enable from the reply. A null context, a null reply or a missing key all count as
     * disabled.
     */
    public final boolean isIafdEnabled() {
        Context context = getContext();
        if (context == null) {
            return false;
        }
        Bundle result = context.getContentResolver().
                call("com.samsung.android.sm.dcapi", "checkIafdEnable", null, new Bundle());
        if (result == null) {
            return false;
        } else {
            return result.getBoolean("key_enable", false);
        }
    }
}
