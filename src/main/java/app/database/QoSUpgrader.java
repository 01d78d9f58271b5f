/*
 * Brings a database and related settings forward for stored versions below 7000, through
 * independent version checks in ascending order. It also moves the adaptive power saving value
 * from Settings.Secure to Settings.Global and preloads the doze allow list. Those two steps touch
 * system settings, not the given database.
 */
package app.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.provider.Settings;
import android.util.Log;

import app.doze.DozeAllowList;
import powermode2.AdaptivePowerSavingUtils;
import app.util5.LogUtils;
import app.util6.DeviceFeatures;

public class QoSUpgrader {
    public final void migrateAdaptivePowerSaving(Context context) {
        if (!AdaptivePowerSavingUtils.isAiPowerSavingSupported()) {
            Log.w("Dc.UpgradeAfterQoS", "This model does not support adaptive power saving, so we do nothing");
            return ;
        }

        String migrationKey = "adaptive_power_saving_setting";

        // -1 stands for an absent value in both reads, so a stored -1 looks the same as no entry.
        int secureApsSetting = Settings.Secure.getInt(context.getContentResolver(), migrationKey, -1);
        int globalApsSetting = Settings.Global.getInt(context.getContentResolver(), migrationKey, -1);

        Log.i("Dc.UpgradeAfterQoS", "secureApsSetting = " + secureApsSetting + " globalApsSetting = " + globalApsSetting);

        // Copies only when Secure holds a value and Global holds none. For example, secure 1 with
        // global -1 writes 1 to Global, while a Global value of 0 stays 0.
        if (secureApsSetting == -1 || globalApsSetting != -1) {
            return ;
        }

        Log.i("Dc.UpgradeAfterQoS", "This case is upgrade case from secure to global, so we restore secure value to global value");
        Settings.Global.putInt(context.getContentResolver(), migrationKey, secureApsSetting);
        // Reads Global again so the log records the value actually stored after the write.
        LogUtils.logAsync("checkAndMigrationAPSsettings", "secureApsSetting = " + secureApsSetting + " old globalApsSetting = " +
                globalApsSetting + " new globalApsSetting = " + Settings.Global.getInt(context.getContentResolver(), migrationKey, -1), System.currentTimeMillis());
    }

    public final void dropAutoRunView(SQLiteDatabase db) {
        // A null database skips both drops without error.
        if (null != db) {
            db.execSQL("DROP VIEW IF EXISTS AutoRunView");
            db.execSQL("DROP TABLE IF EXISTS AppIconLabel");
        }
    }

    public void upgrade(Context context, SQLiteDatabase db, int oldVer) {
        if (oldVer <= 6899)
            migrateAdaptivePowerSaving(context);
    
        if (oldVer <= 6900) {
            DbTableCreator.createSecureAppsTable(db);

            if (DeviceFeatures.isSystemPropertySet("paymentsafety"))
                DbTableCreator.createProtectedAppsTable(db);
        }
        if (oldVer <= 6905)
            DbTableCreator.createMalwareNotifiedTable(db);

        if (oldVer <= 6909) {
            DozeAllowList allowList = DozeAllowList.getInstance(context);
            allowList.preloadAllowList();
        }

        if (oldVer < 7000) {
            dropAutoRunView(db);
            DbTableCreator.createAbnormalResetTable(db);
        }
    }
}
