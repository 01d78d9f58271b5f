/*
 * Runs the steps for stored versions below 8511 as independent ascending checks. Beyond schema
 * work, it starts services, changes power-mode settings and queues background work, so some
 * effects finish after upgrade returns. For example, runStartupTask runs on TaskRunner only after
 * the app_preload_recovery table has been created synchronously.
 */
package app.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.provider.Settings;
import android.util.Log;

import com.samsung.android.sm_cn.R;

import settings.PowerModeChecker;
import settings.PowerModeComponent;
import settings.PowerModeSwitch;

import app.appmanagement.data.PreloadAppRepo;
import app.battery.AppPowerUtils;
import app.context.AppContextHolder;
import app.defaults.DefaultExceptedAppList;
import beldalor.BeldaLorOptimizationManager;
import app.threat2.PaymentUtils;
import app.util5.AppUtils;
import app.util5.TaskRunner;
import app.util6.DeviceFeatures;

public class UosUpgrader {
    public final void updateIbsSwitch() {
        // When isIbsEnabled is true, the Global ibs_switch value is mirrored, with an unset value
        // counting as 1 and so enabled, while 0 gives false. Otherwise the optimization is forced
        // on.
        if (AppPowerUtils.isIbsEnabled()) {
            boolean enabled = Settings.Global.getInt(AppContextHolder.getAppContext().getContentResolver(),
                    "ibs_switch", 1) == 1;
            new BeldaLorOptimizationManager(AppContextHolder.getAppContext()).setBeldaLorOptEnabled(enabled);
        } else {
            new BeldaLorOptimizationManager(AppContextHolder.getAppContext()).setBeldaLorOptEnabled(true);
        }
    }

    public void upgrade(Context c, SQLiteDatabase db, int oldVer) {
        Log.i("Dc.UpgradeAfterUos", "old version " + oldVer);

        if (oldVer < 8500)
          PaymentUtils.initPaymentSafetyDb(c);

        if (oldVer < 8504) {
            new DefaultExceptedAppList().resetExceptedApps(c, db, R.array.exclude_from_ram);
        }

        if (oldVer < 8505)
            DbTableCreator.addColumn(db, "FreezeExcludeList", "type", " INTEGER DEFAULT 1");

        if (oldVer < 8506)
            DbTableCreator.addColumn(db, "AnomalyTable", "reminder_flag", " INTEGER DEFAULT 1");

        if (oldVer < 8507)
            AppUtils.startAnomalyRestoreService(c);

        if (oldVer < 8508)
            disable5gInPsm(c);

        if (oldVer < 8509)
          AppUtils.startRebootHistoryBackup(c);

        if (oldVer < 8510) {
            DbTableCreator.createBeldaLorOptimizationHistoryTable(db);
            updateIbsSwitch();
        }

        if (oldVer < 8511) {
            DbTableCreator.createAppPreloadRecoveryTable(db);
            TaskRunner.getInstance().execute(() -> runStartupTask(c));
        }
    }

    public static void runStartupTask(Context context) {
        PreloadAppRepo repo = new PreloadAppRepo(context);
        repo.initPreloadRecoveryDb();
    }

    public final void disable5gInPsm(Context context) {
        // When the disable.5gOptionInPsm property is set, nothing is changed.
        if (DeviceFeatures.isSystemPropertySet("disable.5gOptionInPsm")) {
            return;
        }

        PowerModeChecker checker = new PowerModeChecker.Builder(context).build();
        if (!checker.isAvailable()) {
            return;
        }

        // The cast below assumes the component at index 3 is a PowerModeSwitch.
        PowerModeComponent component = checker.getComponents().get(3);
        if (component == null) {
            return;
        }

        PowerModeSwitch option = (PowerModeSwitch)component;
        // Only an unset or 0 turn_off_5g_by_psm leads to setOptionEnabled(false); any nonzero
        // value leaves the option as it is.
        boolean enabledBefore = Settings.Global.getInt(context.getContentResolver(), "turn_off_5g_by_psm", 0) != 0;
        if (!enabledBefore) {
            option.setOptionEnabled(false);
        }
    }
}
