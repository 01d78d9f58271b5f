/*
 * Applies the schema and data steps for stored versions below 7209, keyed on the version the
 * database had before the upgrade. The checks are independent ifs, not else-ifs, so an old
 * database runs every later block in source order. For example, oldVer 7201 skips the first two
 * blocks and runs all the rest. Each step calls DbTableCreator helpers or default-list loaders
 * directly on the given database handle.
 */
package app.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import app.defaults.DefaultExceptedAppList;
import app.defaults.DefaultFreezeExcludeList;

import com.samsung.android.sm_cn.R;
import com.samsung.android.util.SemLog;

import app.util5.ProviderUtils;

import app.highcpu.contract.SmProvider;

import app.util6.DeviceFeatures;

public class EarlyRoSUpgrader {
    public final void clearHistory(SQLiteDatabase db) {
        // Deletes every row but keeps both tables and their schema; SQLite keeps the AUTOINCREMENT
        // counters, so new ids continue upward.
        db.execSQL("DELETE FROM History");
        db.execSQL("DELETE FROM HistorySummary");
    }

    public final void deletePreExcepted(SQLiteDatabase db) {
        // Removes only rows whose pre_excepted equals typeExcluded; the value is bound to execSQL
        // as a string argument.
        db.execSQL("DELETE FROM ExceptedApps WHERE pre_excepted=?",
                new String[]{String.valueOf(SmProvider.ExceptedAppsColumns.typeExcluded)});
    }

    public void upgrade(Context c, SQLiteDatabase db, int oldVer) {
        if (oldVer <= 7199) {
            db.execSQL("DROP TABLE IF EXISTS excluded_app;");
            db.execSQL("DROP TABLE IF EXISTS AppFreezer;");
            db.execSQL("DROP TABLE IF EXISTS AppFreezerWhiteList;");
            db.execSQL("DROP TABLE IF EXISTS crash_info;");
            db.execSQL("DROP TABLE IF EXISTS crash_info_summary;");
            db.execSQL("DROP TABLE IF EXISTS notification_summary;");
            db.execSQL("DROP TABLE IF EXISTS power_consuming_package;");
            db.execSQL("DROP TABLE IF EXISTS power_consuming_package_history;");
            db.execSQL("DROP TABLE IF EXISTS BatteryLife;");
            db.execSQL("DROP TABLE IF EXISTS AppErrorInfo;");
            db.execSQL("DROP TABLE IF EXISTS scpm_bad_app;");

            // The column is added before rows are inserted from the resource; addColumn skips this
            // when the column already exists.
            DbTableCreator.addColumn(db, "ExceptedApps", "pre_excepted", " INTEGER DEFAULT 0;");
            new DefaultExceptedAppList().insertExceptedFromResource(c, db, R.array.exclude_from_ram);

            ProviderUtils.deleteLpnetConfig();
            // When DefaultWhiteList is absent, renameTable only logs the failure, so the block
            // still reaches clearHistory.
            DbTableCreator.renameTable(db, "DefaultWhiteList", "DefaultAllowedList");
            clearHistory(db);
        }

        if (oldVer <= 7200) {
            db.execSQL("DROP TABLE IF EXISTS scpm_bad_app;");
            DbTableCreator.createRamNotCleanAppsTable(db);
        }

        if (oldVer < 7202) {
            DbTableCreator.createAppIssueHistoryTable(db);
        }

        if (oldVer < 7203) {
            DbChecker.insertOrUpdateSetting(db, true, "spcm_switch", "1");
            DbChecker.insertOrUpdateSetting(db, true, "spcm_locking_time", "168");
        }

        if (oldVer < 7204) {
            DbTableCreator.createFreezeExcludeListTable(db);
        }

        if (oldVer < 7208) {
          new DefaultFreezeExcludeList().initFreezeExcludeList(c, db);
        }

        if (oldVer < 7207) {
            // ProtectedApps is created only when the paymentsafety property is set;
            // createProtectedAppsTable keeps an existing table.
            if (DeviceFeatures.isSystemPropertySet("paymentsafety"))
                DbTableCreator.createProtectedAppsTable(db);
        }

        if (oldVer < 7209) {
            SemLog.i("Dc.UpgradeAfterRoS", "oldVersion < 7209");
            // Clears the rows marked typeExcluded before rows are inserted from exclude_from_ram
            // again.
            deletePreExcepted(db);
            new DefaultExceptedAppList().insertExceptedFromResource(c, db, R.array.exclude_from_ram);
        }
    }
}
