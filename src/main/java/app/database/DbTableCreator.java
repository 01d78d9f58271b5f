/*
 * Creates the app's SQLite tables and provides the small schema helpers that the version upgraders
 * use. createAllTables runs every per-table creator for a fresh database. The upgraders instead
 * call single creators, addColumn and renameTable to bring an older database forward. Most
 * creators drop the table first and so discard its rows. The AbnormalReset, SecureApps and
 * ProtectedApps creators return early when tableExists finds the table, which keeps their data.
 * addColumn checks columnExists first, so a repeated upgrade does not add a column twice.
 */
package app.database;

import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.samsung.android.util.SemLog;

import app.util6.SepGlobalCompat;

public abstract class DbTableCreator {
    public static boolean tableExists(SQLiteDatabase db, String tableName) {
        // Counts the sqlite_master rows of type 'table' with the given name, which is bound as a
        // parameter; a view or index with the same name does not count.
        final String sql = "select count(*) from sqlite_master where type='table' and name=?";
        // longForQuery reads the first column of the first row, so a count of 0 gives false and 1
        // gives true.
        return DatabaseUtils.longForQuery(db, sql, new String[] { tableName }) > 0;
    }

    public static void addColumn(SQLiteDatabase db, String table, String column, String type) {
        // Returns quietly when the column is already there, so an upgrade step can run again; in
        // that case the type check below is skipped too.
        if (columnExists(db, table, column)) {
            Log.i("Dc.SmDbTableCreator", "columnExist");
            return;
        }
        // The type is appended directly after the column name with no separator, so it must supply
        // the space. Column "reddot_enabled" with type " INTEGER DEFAULT 0;" yields "ALTER TABLE
        // AppIssueHistory ADD reddot_enabled INTEGER DEFAULT 0;".
        if (!type.startsWith(" "))
            throw new IllegalArgumentException("please check type, should be start with a blank space");
        // If the table itself is missing, columnExists sees no rows and returns false, and this
        // statement then throws from SQLite.
        db.execSQL("ALTER TABLE " + table + " ADD " + column + type);
    }

    // 创建非法重启记录表
    public static void createAbnormalResetTable(SQLiteDatabase db) {
        // Unlike most creators here, this keeps an existing AbnormalReset table with its rows; the
        // drop below runs only when the name check found no table.
        if (tableExists(db, "AbnormalReset")) {
            Log.i("Dc.SmDbTableCreator", "has AbnormalReset,just return");
            return;
        }
        db.execSQL("DROP TABLE IF EXISTS AbnormalReset");
        // time_stamp is NOT NULL with a default of -1, so an insert that omits it stores -1 rather
        // than null.
        db.execSQL("CREATE TABLE AbnormalReset"
                + " ("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "time_stamp LONG NOT NULL DEFAULT -1, "
                + "memory_leakable_history INTEGER DEFAULT -1"
                + ");");
        SemLog.d("Dc.SmDbTableCreator", "createAbnormalResetTable");
    }

    /**
     * Calls each creator once, in this order. Every creator except the three guarded by
     * tableExists drops any existing table, so running this on a populated database erases those
     * tables' rows. ProtectedApps is created here without the paymentsafety property check that
     * the upgraders apply.
     */
    public static void createAllTables(SQLiteDatabase db) {
        createSettingsTable(db);
        createHighCpuConsumingProcessTable(db);
        createResArchiveTable(db);
        createLoggingTable(db);
        createHistoryTable(db);
        createHistorySummaryTable(db);
        createDefaultAllowedListTable(db);
        createAnomalyTable(db);
        createExceptedAppsTable(db);
        createSecureAppsTable(db);
        createMalwareNotifiedTable(db);
        createAbnormalResetTable(db);
        createScpmBestRutTable(db);
        createAppIssueHistoryTable(db);
        createFreezeExcludeListTable(db);
        createProtectedAppsTable(db);
        createRamNotCleanAppsTable(db);
        createRingerModeChangeHistoryTable(db);
        createDbHistoryTable(db);
        createAutoRestartDataTable(db);
        createBeldaLorOptimizationHistoryTable(db);
        createAppPreloadRecoveryTable(db);
    }

    /**
     * create AnomalyTable.
     * */
    public static void createAnomalyTable(SQLiteDatabase db) {
        // Drops the table first, so an existing database loses all its anomaly rows. UosUpgrader
        // adds reminder_flag with addColumn, which finds the column already present in a table
        // made here.
        db.execSQL("DROP TABLE IF EXISTS AnomalyTable");
        db.execSQL("CREATE TABLE AnomalyTable"
                + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "package_name TEXT NOT NULL, "
                + "uid INTEGER NOT NULL DEFAULT -1, "
                + "type INTEGER DEFAULT -1, "
                + "time LONG DEFAULT 0, "
                + "day INTEGER DEFAULT 1 , "
                + "reminder_flag INTEGER DEFAULT 1 "
                + "); ");
    }

    public static void createAppIssueHistoryTable(SQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS AppIssueHistory");
        // The uid default is the value of SepGlobalCompat.getMyUserId() at the moment of creation,
        // written into the schema as a literal. The same holds for History, HistorySummary and
        // RingerModeChangeHistory. reddot_enabled is already declared here, so LateRoSUpgrader's
        // addColumn for it changes nothing on such a table.
        db.execSQL("CREATE TABLE AppIssueHistory"
            + " ("
            + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
            + "package_name TEXT NOT NULL, "
            + "uid INTEGER DEFAULT " +  SepGlobalCompat.getMyUserId() + ", "
            + "detect_time LONG DEFAULT 0, "
            + "anomaly_type INTEGER DEFAULT 0, "
            + "action_type TEXT NOT NULL, "
            + "auto_restriction INTEGER DEFAULT 0, "
            + "reddot_enabled INTEGER DEFAULT 0"
            + ");");
    }

    public static void createAppPreloadRecoveryTable(SQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS app_preload_recovery");
        // Every text column is NOT NULL with no default, so each insert must give package_name,
        // path, version_code and version_name; version_code is stored as TEXT.
        db.execSQL("CREATE TABLE app_preload_recovery" +
                " (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "package_name TEXT NOT NULL, "
                + "path TEXT NOT NULL, "
                + "version_code TEXT NOT NULL, "
                + "version_name TEXT NOT NULL, "
                + "is_system_app INTEGER DEFAULT -1, "
                + "show_red_dot  INTEGER DEFAULT -1"
                + ");");
        SemLog.d("Dc.SmDbTableCreator", "create createAppPreloadRecoveryTable");
    }

    public static void createAutoRestartDataTable(SQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS AutoRestartData");
        // Rows are plain key/value text pairs with no uniqueness constraint, so the same key can
        // appear in more than one row.
        db.execSQL("CREATE TABLE AutoRestartData"
                + " ("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "key TEXT NOT NULL,"
                + "value TEXT NOT NULL"
                + ");");
        SemLog.d("Dc.SmDbTableCreator", "create AutoRestartDataTable");
    }

    public static void createDbHistoryTable(SQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS DB_HISTORY");
        // db_from, db_to, app_ver and timeStamp default to -1, but reason has no default and is
        // NOT NULL, so every insert must supply it.
        db.execSQL("CREATE TABLE DB_HISTORY"
                + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "db_from INTEGER NOT NULL DEFAULT -1, "
                + "db_to INTEGER NOT NULL DEFAULT -1, "
                + "reason TEXT NOT NULL, "
                + "app_ver INTEGER NOT NULL DEFAULT -1, "
                + "timeStamp LONG NOT NULL DEFAULT -1 "
                + "); ");
    }

    public static void createDefaultAllowedListTable(SQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS DefaultAllowedList");
        db.execSQL("CREATE TABLE DefaultAllowedList"
                + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "package_name TEXT NOT NULL, "
                + "type INTEGER DEFAULT 0"
                + ");");
    }

    public static void createExceptedAppsTable(SQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS ExceptedApps");
        // uid is declared TEXT here, as in ProtectedApps, while SecureApps declares it INTEGER.
        // pre_excepted is the flag that EarlyRoSUpgrader.deletePreExcepted matches against
        // SmProvider.ExceptedAppsColumns.typeExcluded.
        db.execSQL("CREATE TABLE ExceptedApps"
                + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "package_name TEXT NOT NULL, "
                + "uid TEXT NOT NULL, "
                + "pre_excepted INTEGER DEFAULT 0"
                + ");");
    }

    public static void createFreezeExcludeListTable(SQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS FreezeExcludeList");
        // There is no _id and no declared key, so nothing in the schema stops duplicate
        // package_name rows. type defaults to 1, the same default UosUpgrader gives when it adds
        // this column.
        db.execSQL("CREATE TABLE FreezeExcludeList ("
                + "package_name TEXT NOT NULL, "
                + "type INTEGER DEFAULT 1 "
                + ");");
        SemLog.d("Dc.SmDbTableCreator", "createAbnormalResetTable");
    }

    public static void createHighCpuConsumingProcessTable(SQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS high_cpu_consuming_process");
        // cpu_consumption is declared DOUBLE, which SQLite gives REAL affinity. The LONG columns
        // here and in the other tables get NUMERIC affinity, which still stores whole numbers as
        // integers.
        db.execSQL("CREATE TABLE high_cpu_consuming_process"
                + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "uid INTEGER, "
                + "pid INTEGER, "
                + "process_name TEXT NOT NULL, "
                + "cpu_consumption DOUBLE, "
                + "action_type TEXT NOT NULL, "
                + "time LONG, "
                + "notified_time LONG, "
                + "read INTEGER DEFAULT 0 "
                + "); ");
    }

    public static void createHistorySummaryTable(SQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS HistorySummary");
        // Has the same per-package layout as History, minus size, notifiedCount and packageType
        // and plus issueCount.
        db.execSQL("CREATE TABLE HistorySummary"
                + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "package_name TEXT NOT NULL, "
                + "uid INTEGER DEFAULT " + SepGlobalCompat.getMyUserId() + ", "
                + "versionCode INTEGER DEFAULT 0, "
                + "notificationTime LONG DEFAULT 0, "
                + "issueCount INTEGER DEFAULT 0, "
                + "badgeCount INTEGER DEFAULT 0, "
                + "extras TEXT NOT NULL DEFAULT '0'"
                + ");");
    }

    public static void createHistoryTable(SQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS History");
        // extras is NOT NULL with the text '0' as its default, and size defaults to -1.
        // EarlyRoSUpgrader.clearHistory empties this table and HistorySummary without dropping
        // them.
        db.execSQL("CREATE TABLE History"
                + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "package_name TEXT NOT NULL, "
                + "uid INTEGER DEFAULT " + SepGlobalCompat.getMyUserId() + ", "
                + "versionCode INTEGER DEFAULT 0, "
                + "notificationTime LONG DEFAULT 0, "
                + "size LONG DEFAULT -1, "
                + "extras TEXT NOT NULL DEFAULT '0', "
                + "notifiedCount INTEGER DEFAULT 0, "
                + "badgeCount INTEGER DEFAULT 0, "
                + "packageType INTEGER DEFAULT 0"
                + ");");
    }

    public static void createLoggingTable(SQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS Logging");
        db.execSQL("CREATE TABLE Logging"
                + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "key TEXT NOT NULL, "
                + "value TEXT NOT NULL, "
                + "timeStamp LONG NOT NULL DEFAULT -1 "
                + "); ");
    }

    /**
     * create MalwareNotified table.
     * */
    public static void createMalwareNotifiedTable(SQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS MalwareNotified");
        // Holds only package names, with no uid column, so a row cannot tell one user from
        // another.
        db.execSQL("CREATE TABLE MalwareNotified"
                + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "package_name TEXT NOT NULL"
                + ");");
        SemLog.d("Dc.SmDbTableCreator", "createMalwareNotifiedTable");
    }

    public static void createProtectedAppsTable(SQLiteDatabase db) {
        // Kept if present, like AbnormalReset, so existing rows survive createAllTables and
        // repeated upgrade calls.
        if (tableExists(db, "ProtectedApps")) {
            Log.i("Dc.SmDbTableCreator", "has Protected Apps Table just return");
            return;
        }
        db.execSQL("DROP TABLE IF EXISTS ProtectedApps");
        db.execSQL("CREATE TABLE ProtectedApps"
                + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "package_name TEXT NOT NULL, "
                + "uid TEXT NOT NULL, "
                + "mode INTEGER DEFAULT 0"
                + ");");
    }

    public static void createRamNotCleanAppsTable(SQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS ram_not_clean_apps");
        // pkgname_uid is the primary key, so a second insert with the same value fails unless it
        // uses a conflict clause such as INSERT OR REPLACE.
        db.execSQL("CREATE TABLE ram_not_clean_apps ("
                + "package_name TEXT NOT NULL, "
                + "pkgname_uid TEXT PRIMARY KEY NOT NULL, "
                + "uid INTEGER NOT NULL DEFAULT 0, "
                + "last_choose_type INTEGER NOT NULL DEFAULT 0"
                + ");");
    }

    public static void createResArchiveTable(SQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS res_archive");
        db.execSQL("CREATE TABLE res_archive ("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "res_id TEXT, "
                + "contents TEXT, "
                + "locale TEXT "
                + "); ");
    }

    public static void createRingerModeChangeHistoryTable(SQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS RingerModeChangeHistory");
        // newMode and oldMode default to -1 when an insert does not give them.
        db.execSQL("CREATE TABLE RingerModeChangeHistory"
            + " ("
            + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
            + "package_name TEXT NOT NULL, "
            + "uid INTEGER DEFAULT " + SepGlobalCompat.getMyUserId() + ", "
            + "newMode INTEGER DEFAULT -1, "
            + "oldMode INTEGER DEFAULT -1, "
            + "time LONG DEFAULT 0"
            + ");");
        SemLog.d("Dc.SmDbTableCreator", "create ThirdAppErrorTable");
    }

    public static void createScpmBestRutTable(SQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS scpm_best_rut");
        db.execSQL("CREATE TABLE scpm_best_rut"
                + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "model_name TEXT NOT NULL, "
                + "rut_value INTEGER NOT NULL DEFAULT 8 "
                + ");");
    }

    public static void createSecureAppsTable(SQLiteDatabase db) {
        // Returns early when the table exists, so re-running the QoS upgrade step or
        // createAllTables keeps the SecureApps rows.
        if (tableExists(db, "SecureApps")) {
            Log.i("Dc.SmDbTableCreator", "has SecureApps,just return");
            return;
        }
        db.execSQL("DROP TABLE IF EXISTS SecureApps");
        db.execSQL("CREATE TABLE SecureApps"
                + " ("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "package_name TEXT NOT NULL, "
                + "uid INTEGER NOT NULL, "
                + "isMalware INTEGER NOT NULL DEFAULT 0"
                + ");");
    }

    public static void createSettingsTable(SQLiteDatabase db) {
        // Dropped and rebuilt empty, so any stored key/value settings are lost if this runs on an
        // existing database.
        db.execSQL("DROP TABLE IF EXISTS settings");
        db.execSQL("CREATE TABLE settings"
                + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "key TEXT NOT NULL, "
                + "value TEXT NOT NULL "
                + "); ");
    }

    public static void createBeldaLorOptimizationHistoryTable(SQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS sleep_standby_optimization_history");
        // Creates the table named sleep_standby_optimization_history; UosUpgrader calls this
        // before updateIbsSwitch.
        db.execSQL("CREATE TABLE sleep_standby_optimization_history ("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "optimization_type INTEGER DEFAULT -1, "
                + "optimization_status INTEGER DEFAULT -1, "
                + "optimization_time  LONG DEFAULT 0"
                + ");");
        SemLog.d("Dc.SmDbTableCreator", "create BeldaLorOptimizationHistoryTable");
    }

    public static boolean columnExists(SQLiteDatabase db, String table, String column) {
        Cursor cursor = db.rawQuery("PRAGMA table_info(" + table + ")", null);
        boolean found = false;
        if (cursor != null) {
            // The match uses String.equals, so callers must pass the column name in the exact case
            // it was declared; a null cursor or no match returns false.
            while (cursor.moveToNext()) {
                // column 1 of table_info is the column name
                if (column.equals(cursor.getString(1))) {
                    found = true;
                    break;
                }
            }
            cursor.close();
        }
        return found;
    }

    public static void renameTable(SQLiteDatabase db, String oldTable, String newTable) {
        try {
            // SQLite fails when oldTable is missing or newTable already exists. The catch logs the
            // failure and returns normally, so an upgrade step such as EarlyRoSUpgrader's
            // DefaultWhiteList rename carries on.
            db.execSQL("ALTER TABLE " + oldTable + " RENAME TO " + newTable + ";");
            SemLog.i("Dc.SmDbTableCreator", "Rename table success : " + oldTable + " -> " + newTable);
        } catch (Exception e) {
            Log.e("Dc.SmDbTableCreator", "ERROR on renameDbTable e=", e);
        }
    }
}
