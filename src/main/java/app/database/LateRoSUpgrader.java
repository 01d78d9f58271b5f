/*
 * Carries the database and related settings forward for stored versions below 7516. It does this
 * through a series of independent version checks run top to bottom, so one call from an old
 * version performs every later step. initAllowList runs at 7506, 7509 and 7513, so a database from
 * below 7506 runs it three times.
 */
package app.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.samsung.android.sm_cn.R;
import com.samsung.android.util.SemLog;

import app.datausage.ManageAppDataPolicy;

import app.ringer.RingerModeNames;

import autoreset.AlraBexData;

import app.defaults.DefaultAllowList;
import app.defaults.DefaultExceptedAppList;
import app.defaults.DefaultFreezeExcludeList;

import powermode2.PowerModeInitUtils;

public class LateRoSUpgrader {
    public void upgrade(Context c, SQLiteDatabase db, int oldVer) {
        if (oldVer < 7211) {
            db.execSQL("DROP TABLE IF EXISTS scpm_sys_warn;");
            db.execSQL("DROP TABLE IF EXISTS scpm_policy_version;");
        }

        if (oldVer < 7502) {
            // A table built by the current createAppIssueHistoryTable already has reddot_enabled,
            // in which case addColumn returns without altering anything.
            DbTableCreator.addColumn(db, "AppIssueHistory", "reddot_enabled", " INTEGER DEFAULT 0;");
        }

        if (oldVer < 7503)
            DbTableCreator.createRingerModeChangeHistoryTable(db);

        if (oldVer < 7504) {
            SemLog.i("Dc.UpgradeAfterRoS", "oldVersion <= 7503");
            DbChecker.initCompTracingSetting(db);
        }

        if (oldVer < 7505) {
            SemLog.i("Dc.UpgradeAfterRoS", "oldVersion < 7505");
            DbTableCreator.createDbHistoryTable(db);
        }

        if (oldVer < 7506) {
            new DefaultAllowList().initAllowList(c, db);
        }

        if (oldVer < 7507) {
            RingerModeNames.refreshRingerModes(c);
        }

        if (oldVer < 7509) {
            new DefaultAllowList().initAllowList(c, db);
            // AutoRestartData is dropped and recreated empty before AlraBexData.migrate runs.
            DbTableCreator.createAutoRestartDataTable(db);
            new AlraBexData().migrate(c, db);
            new ManageAppDataPolicy(c).applyMobileOnlyRulesAsync();
        }


      if (oldVer < 7510) {
        new DefaultExceptedAppList().resetExceptedApps(c, db, R.array.exclude_from_ram);
      }

      if (oldVer < 7516) {
        new DefaultFreezeExcludeList().initFreezeExcludeList(c, db);
      }

      if (oldVer < 7512) {
        PowerModeInitUtils.turnOffPowerMode5GOnce(c);
      }

      if (oldVer < 7513) {
        new DefaultAllowList().initAllowList(c, db);
      }
    }
}
