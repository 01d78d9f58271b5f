/*
 * Seeds and maintains key/value rows of the settings table, caps the Logging table, keeps one
 * HistorySummary row per app build, and removes an app's rows from several tables.
 * insertDefaultSettings sends each default through insertOrUpdateSetting, which picks
 * insertSetting or updateSetting depending on whether the key already has a row. The instance
 * methods share no fields; each works only on the database and values passed in and logs its own
 * failures.
 */
package app.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import com.samsung.android.util.SemLog;

import app.util5.ProviderUtils;

import app.highcpu.contract.AppStartProvider;
import app.highcpu.contract.SmProvider;

public class DbChecker {

    /**
     * Whether or not the key has a row, the setting ends up holding "0". If the query returns a
     * null cursor, nothing is written.
     */
    public static void initCompTracingSetting(SQLiteDatabase database) {
        Cursor cursor = database.rawQuery(" SELECT " + "key" + "," + "value" + " FROM " + "settings" +
                " WHERE " + "key" + " IN " + "(?);", new String[]{"ConfigCompTracing"});
        if (cursor != null) {
            // The try-with-resources form on an existing effectively final variable closes the
            // cursor after either branch.
            try (cursor) {
                if (cursor.getCount() == 0) {
                    insertSetting(database, "ConfigCompTracing", "0");
                    SemLog.i("Dc.SmDbChecker", "insert mars component tracker setting : " + 0);
                } else {
                    updateSetting(database, "0", "ConfigCompTracing");
                    SemLog.i("Dc.SmDbChecker", "update mars component tracker setting : " + 0);
                }
            }
        }
    }

    /**
     * Inserts when the key has no row; when it has one, overwrites the value only if update is
     * true. If the cursor is null, the first test fails, so an update still runs when update is
     * true. Any exception is logged rather than thrown, so callers such as insertDefaultSettings
     * carry on with the next key.
     */
    public static void insertOrUpdateSetting(SQLiteDatabase database, boolean update, String key, String value) {
        Cursor cursor = database.rawQuery(" SELECT "  + "key" + "," + "value" + " FROM " + "settings" +
                 " WHERE " + "key" + " IN " + "(?);", new String[]{key});
        try {
            if (cursor != null && cursor.getCount() == 0) {
                insertSetting(database, key, value);
                SemLog.i("Dc.SmDbChecker", "insert setting value : " + key + ", " + value);
            } else if (update) {
                updateSetting(database, value, key);
                SemLog.i("Dc.SmDbChecker", "update setting value : " + key + ", " + value);
            }
        } catch (Exception e) {
            SemLog.w("Dc.SmDbChecker", "insertOrUpdateNotiSettingValue " + key, e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * With isUpdate false, as initDatabase passes, only missing keys are added and existing values
     * are kept; with true, all seven keys are reset to these defaults.
     */
    public static void insertDefaultSettings(SQLiteDatabase database, boolean isUpdate) {
        insertOrUpdateSetting(database, isUpdate, "switch_battery_optimize_settings", "0");
        insertOrUpdateSetting(database, isUpdate, "switch_battery_optimize_brightness", "1");
        insertOrUpdateSetting(database, isUpdate, "switch_battery_optimize_screen_timeout", "1");
        insertOrUpdateSetting(database, isUpdate, "switch_battery_optimize_media_volume", "1");
        insertOrUpdateSetting(database, isUpdate, "disabler_switch", "1");
        insertOrUpdateSetting(database, isUpdate, "spcm_switch", "1");
        insertOrUpdateSetting(database, isUpdate, "spcm_locking_time", "168");
    }

    public static void insertSetting(SQLiteDatabase database, String key, String value) {
        database.execSQL(" INSERT INTO " + "settings" + " (" + "key" + "," + "value" + ") VALUES (?,?);",
                new String[]{key, value});
    }

    /**
     * The argument order is value, then key, because the first placeholder is in SET and the
     * second is in WHERE.
     */
    public static void updateSetting(SQLiteDatabase database, String value, String key) {
        String updateQuery = " UPDATE " + "settings" + " SET " + "value" + " =?" +
                " WHERE " + "key" + "=? ;";
        database.execSQL(updateQuery, new String[]{value, key});
    }

    // Trims the oldest rows of the Logging table, then drops the oldest entry of a key logged 20 or more times.
    public void pruneLoggingTable(SQLiteDatabase database, ContentValues values) {
        int idx = -1;
        int id = -1;
        int count = 0;
        // Rows are read by ascending _id, so position count - 1000 is the newest row that must go
        // to bring the table under 1000 rows. For example, with 1005 rows, position 5 is the
        // sixth-oldest id, and deleting _id <= that id removes 6 rows and leaves 999. With exactly
        // 1000 rows, only the oldest row is removed.
        try (Cursor cursor = database.query("Logging", new String[]{"_id"}, null, null, null, null, "_id ASC")) {
            if (cursor != null) {
                count = cursor.getCount();
                if (count >= 1000 && cursor.moveToPosition(count - 1000)) {
                    idx = cursor.getColumnIndex("_id");
                    id = cursor.getInt(idx);
                }
            }
        } catch (Exception e) {
            SemLog.w("Dc.SmDbChecker", "error", e);
        }
        // id stays -1 when there are fewer than 1000 rows or the query failed, and then nothing is
        // deleted.
        if (id >= 0) {
            try {
                database.delete("Logging", "_id <= ?", new String[]{String.valueOf(id)});
            } catch (Exception e2) {
                SemLog.w("Dc.SmDbChecker", "error", e2);
            }
        }
        // The second pass counts the rows whose key matches the key in values, so one key cannot
        // fill the table.
        String key = values.getAsString("key");
        count = 0;
        int dbLogId = -1;
        // Because of the ascending order, the first row is the oldest entry for this key, and
        // getCount gives the key's total. An empty key skips the block, leaving count at 0.
        try (Cursor similarLogs = database.query("Logging", new String[]{"_id"}, "key=?", new String[]{key}, null, null, "_id ASC")) {
            if (!TextUtils.isEmpty(key) && similarLogs != null && similarLogs.moveToNext()) {
                count = similarLogs.getCount();
                int cId = similarLogs.getColumnIndex("_id");
                dbLogId = similarLogs.getInt(cId);
            }
        } catch (Exception e3) {
            SemLog.w("Dc.SmDbChecker", "error", e3);
        }
        // Only one row is removed per call. For example, 20 rows with the same key lose their
        // oldest entry and leave 19.
        if (count >= 20) {
            try {
                SemLog.w("Dc.SmDbChecker", "delete");
                database.delete("Logging", "_id=?", new String[]{String.valueOf(dbLogId)});
                SemLog.w("Dc.SmDbChecker", "deleted " + dbLogId);
            } catch (Exception e4) {
                SemLog.w("Dc.SmDbChecker", "error", e4);
            }
        }
    }

    /**
     * Returns without writing when uid, versionCode, notificationTime or packageType is missing or
     * negative, or when packageType is 40. packageName itself is not checked.
     */
    public void updateHistorySummary(SQLiteDatabase database, ContentValues values) {
        String packageName = values.getAsString("package_name");
        int uid = ProviderUtils.getIntValue(values, "uid", -1);
        int versionCode = ProviderUtils.getIntValue(values, "versionCode", -1);
        long notificationTime = ProviderUtils.getLongValue(values, "notificationTime", -1L);
        int type = ProviderUtils.getIntValue(values, "packageType", -1);
        if (uid < 0 || versionCode < 0 || notificationTime < 0 || type < 0 || type == 40) {
            return;
        }
        ContentValues cv = new ContentValues();
        String[] allQuery = new String[]{ "package_name", "uid", "versionCode"};
        String[] allArgs = new String[]{packageName, String.valueOf(uid), String.valueOf(versionCode) };
        // A summary row is identified by the package, uid and versionCode together, so each new
        // version code of an app gets its own row.
        String selection = "package_name=? AND uid=? AND versionCode=?";
        try (Cursor cursor = database.query( "HistorySummary", allQuery, selection, allArgs, null, null, null)) {
            if (cursor != null) {
                if (cursor.getCount() == 0) {
                    SemLog.d("Dc.SmDbChecker", "history summary insert : " + packageName);
                    cv.put("package_name", packageName);
                    cv.put("uid", uid);
                    cv.put("versionCode", versionCode);
                    cv.put("notificationTime", notificationTime);
                    cv.put("issueCount", 1);
                    cv.put("badgeCount", 1);
                    database.insert("HistorySummary", null, cv);
                } else {
                    SemLog.d("Dc.SmDbChecker", "history summary update : " + packageName);
                    int issueCount = 0;
                    // Reads the stored issueCount and adds one, so 3 becomes 4. If no row can be
                    // read, it starts again at 1. Each update also stores the latest
                    // notificationTime and sets badgeCount back to 1.
                    try (Cursor cursor2 = database.query("HistorySummary", new String[]{"issueCount"}, selection, allArgs, null, null, null)) {
                        if (cursor2 != null) {
                            if (cursor2.moveToFirst()) {
                                issueCount = cursor2.getInt(0) + 1;
                            } else {
                                issueCount = 1;
                            }
                        } else {
                            issueCount = 1;
                        }
                    }
                    cv.put("issueCount", issueCount);
                    cv.put("notificationTime", notificationTime);
                    cv.put("badgeCount", 1);
                    database.update("HistorySummary", cv, selection, allArgs);
                }
            }
        }
    }

    /**
     * Does nothing unless both package_name and uid are present.
     */
    public void deleteAppRecords(SQLiteDatabase database, ContentValues values, Context context) {
        if (values == null) {
            return;
        }
        String packageName = values.getAsString("package_name");
        Integer uid = values.getAsInteger("uid");
        if (packageName == null || uid == null) {
            return;
        }
        try {
            String[] allArgs = new String[]{ packageName, String.valueOf(uid)};
            String selection = "package_name=? AND uid=?";
            // Content observers are notified only for tables from which rows were actually
            // deleted. RingerModeChangeHistory is cleared without any notification.
            if (database.delete("ExceptedApps", selection, allArgs) > 0) {
                context.getContentResolver().notifyChange(SmProvider.ExceptedAppsColumns.exceptedAppsUri, null);
            }
            if (database.delete("SecureApps", selection, allArgs) > 0) {
                context.getContentResolver().notifyChange(SmProvider.SecureAppsColumns.secureAppsUri, null);
            }
            if (database.delete("AnomalyTable", selection, allArgs) > 0) {
                context.getContentResolver().notifyChange(SmProvider.AnomalyTableColumns.anomalyTableUri, null);
            }
            if (database.delete("AppIssueHistory", selection, allArgs) > 0) {
                context.getContentResolver().notifyChange(SmProvider.AppIssueHistoryColumns.appIssueHistoryUri, null);
            }
            database.delete("RingerModeChangeHistory", selection, allArgs);
            // The app-start history is cleared through a content provider. It matches the package
            // as either callee or caller, whatever the uid.
            context.getContentResolver().delete(AppStartProvider.AppStartColumns.historyUri, "calleepackage=? OR callerpackage=?", new String[]{packageName, packageName});
        } catch (Exception e) {
            Log.e("Dc.SmDbChecker", "verifyOtherTable cause excetpion ", e);
        }
    }
}
