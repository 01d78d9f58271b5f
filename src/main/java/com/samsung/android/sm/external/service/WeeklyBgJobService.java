/*
 * Runs a periodic job that gathers feature status values and records them, mostly as SaLogger
 * status logs. onStartJob stores the parameters in jobParams, hands the work to a new thread and
 * returns true so the job stays active. That thread calls reportAllStatus, which runs each report
 * method in turn, and then calls jobFinished with the stored parameters. onStopJob decides whether
 * an interrupted run is rescheduled, and a one-shot test flag in SecurityPrefs forces no
 * reschedule.
 */
package com.samsung.android.sm.external.service;

import android.annotation.SuppressLint;
import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Context;
import android.provider.Settings;

import app.bravoza.ArSettingInfo;
import app.restore.AppRestoreRepo;
import app.autooptimization.AutoOptRepository;
import app.battery.AodChargingInfoUtils;
import app.battery.AppPowerUtils;
import app.battery.AppRestrictionManager;
import app.battery.BatteryProtectUtils;
import app.battery.BatterySettings;
import app.battery.RemainingTimeUtils;
import app.context.SecurityPrefs;
import app.ram.MemoryStatusUtils;
import app.repair.PritaRenUtils;
import app.reboot.AlraBexSettings;
import app.threat2.DeviceSecurityDbUtils;
import app.threat2.PaymentUtils;
import app.logging4.SaLogger;
import privacy.PrivacyLockdownInfo;
import selberix.EnhancedCpuManager;
import selberix.ProcessingSpeedManager;
import app.lowheat.LowHeatMode;
import feature.ModelFeatureChecker;
import app.util5.LauncherIconUtil;
import app.util5.RamUtils;
import powermode2.AdaptivePowerSavingUtils;
import settings.PowerModeChecker;
import widget2.SMWidgetUtils;

import com.samsung.android.sm_cn.R;
import com.samsung.android.util.SemLog;

@SuppressLint("SpecifyJobSchedulerIdRange")
public class WeeklyBgJobService extends JobService {

    /**
     * Runs on the worker thread; jobFinished with false marks this run done without asking for a
     * retry, so the next run waits for the periodic schedule.
     */
    private void runBackgroundTasks() {
        reportAllStatus(getApplicationContext());
        jobFinished(jobParams, false);
    }

    /**
     * Written by onStartJob before the worker thread starts and read by runBackgroundTasks on that
     * thread to end the job.
     */
    public JobParameters jobParams;

    @Override
    public boolean onStartJob(JobParameters params) {
        jobParams = params;
        SemLog.i("WeeklyBgJobService", "Job started");
        // The reports run on a separate thread because JobService callbacks run on the app's main
        // thread.
        new Thread(this::runBackgroundTasks).start();
        SemLog.i("WeeklyBgJobService", "Job ended");
        // True tells the scheduler the work continues after this method returns, until jobFinished
        // is called.
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        SemLog.i("WeeklyBgJobService", "Job stopped");
        // When the test flag is set it is cleared here, so it affects only one stop, and false
        // asks the scheduler not to retry; otherwise true asks for the job to be rescheduled.
        if(SecurityPrefs.getInstance(getApplicationContext()).isWeeklyStatusLoggingTest()){
            SecurityPrefs.getInstance(getApplicationContext()).setWeeklyStatusLoggingTest(false);
            return false;
        }else {
            return true;
        }
    }

    /**
     * Reports run in this fixed order, one after another on the worker thread; none of them takes
     * a value produced by another.
     */
    public void reportAllStatus(Context context) {
        reportBatteryStatus(context);
        reportSecurityStatus(context);
        reportDeviceStatusG(new AlraBexSettings(context));
        reportMalwareScanStatus(context);
        reportWidgetStatus(context);
        reportAdStatus(context);
        reportCleanupStatus(context);
        reportDeviceStatusE(context);
        reportNetworkStatus(context);
        reportWifiStatus(context);
        reportIbsStatus(context);
        reportDeviceProtectionStatus(context);
        reportPrivacyLockdownStatus(context);
        reportShortcutStatus(context);
        reportDeviceStatusD(context);
        reportAppRestorationStatus(context);
    }

    /**
     * Report the auto optimization status items
     *
     * @param context Application context
     */
    public void reportSecurityStatus(Context context) {
        AutoOptRepository.publishStatus(context);
    }

    /**
     * Report the reboot status item
     * @param alraBexSettings AlraBexSettings instance
     */
    public void reportDeviceStatusG(AlraBexSettings alraBexSettings) {
        alraBexSettings.reportStatus();
    }

    /**
     * Report the Battery Status
     *
     * @param context Application context
     */
    public void reportBatteryStatus(Context context) {
        SemLog.i("WeeklyBgJobService", "reportBatterySettingStatus");
        // Remaining battery usage time
        SaLogger.insertStatusLog(context.getString(R.string.statusID_RemaningUsageTime),
                String.valueOf(RemainingTimeUtils.getRemainingTimeOrDefault(context)));

        // After the remaining-time log, each of the CPU, processing speed, low heat, battery
        // settings, AOD charging and protection utilities publishes its own status from the same
        // context.
        EnhancedCpuManager.publishStatus(context);
        ProcessingSpeedManager.publishStatus(context);

        LowHeatMode.reportStatus(context);
        BatterySettings.reportStatus(context);
        AodChargingInfoUtils.updateChargingInfoStatus(context);
        BatteryProtectUtils.updateGarraTixStatus(context);
    }

    /**
     * Report the IBS switch value when IBS is supported
     */
    public void reportIbsStatus(Context context) {
        // Nothing is logged when IBS is not enabled; otherwise the ibs_switch global setting is
        // logged, which reads as 1 when the setting is absent.
        if (AppPowerUtils.isIbsEnabled()) {
            SaLogger.insertStatusLog(context.getString(R.string.status_ID_IBS),
                    String.valueOf(Settings.Global.getInt(context.getContentResolver(),
                            "ibs_switch", 1)));
        }
    }

    /**
     * Report the Memory Status (Auto Memory Status)
     *
     * @param context Application context
     */
    public void reportAdStatus(Context context) {
        MemoryStatusUtils.updateStatusItems(context);
    }

    /**
     * Report Status for Repair Mode
     *
     * @param context Application context
     */
    public void reportNetworkStatus(Context context) {
        PritaRenUtils.reportPritaRenSupport(context);
    }

    /**
     * Report Status for Payment Safety
     *
     * @param context Application context
     */
    public void reportWifiStatus(Context context) {
        PaymentUtils.reportPaymentSafetyStatus(context);
    }

    /**
     * Report the adaptive power saving and power mode status
     *
     * @param context Application context
     */
    public void reportCleanupStatus(Context context) {
        AdaptivePowerSavingUtils.syncPowerSavingStatus(context);
        PowerModeChecker.reportStatus(context);
    }

    /**
     * Report the Security Status (Malware Scan) and fast app launching
     * Status: Enable/disable auto scan
     *
     * @param context Application context
     */
    public void reportMalwareScanStatus(Context context) {
        String value = new DeviceSecurityDbUtils(context).getValue("permission_function_auto_scan_agreed");
        // A missing value counts as agreed: null gives 1, "true" gives 1, and any other string,
        // such as "false", gives 0.
        String on = (value != null && !"true".equals(value)) ? "0" : "1";
        SaLogger.insertStatusLog(context.getString(R.string.statusID_AutoScanForMalware), on);
        // Fast app launching is logged as 1 when RamUtils reports it enabled and 0 otherwise.
        SaLogger.insertStatusLog(context.getString(R.string.statusID_FastAppLaunching),
                RamUtils.isZlaEnabled(context) ? "1" : "0");
    }

    /**
     * Report the Device Protection (Daily scan & Installing scan)
     * Status: Enable/disable background auto scan and installing auto scan
     *
     * @param context Application context
     */
    public void reportDeviceProtectionStatus(Context context) {
        String background = new DeviceSecurityDbUtils(context).getValue("permission_function_background_auto_scan_agreed");
        String installing = new DeviceSecurityDbUtils(context).getValue("permission_function_install_auto_scan_agreed");
        String master = new DeviceSecurityDbUtils(context).getValue("permission_function_usage");
        // Unlike the malware scan value, each of these is 1 only for the exact string "true", so a
        // missing value is logged as 0.
        SaLogger.insertStatusLog(context.getString(R.string.statusID_Device_Protection_Master), "true".equals(master) ? "1" : "0");
        SaLogger.insertStatusLog(context.getString(R.string.statusID_Device_Protection_Scan_Daily), "true".equals(background) ? "1" : "0");
        SaLogger.insertStatusLog(context.getString(R.string.statusID_Device_Protection_Scan_Installing), "true".equals(installing) ? "1" : "0");
    }

    /**
     * Report privacyLockDown status
     * on: 1, off: 0
     */
    public void reportPrivacyLockdownStatus(Context context) {
        PrivacyLockdownInfo info = new PrivacyLockdownInfo(context);
        boolean value = info.isEnabled();
        // Recorded with insertEventLog rather than insertStatusLog, which the other boolean
        // reports use.
        SaLogger.insertEventLog(context.getString(R.string.status_privacy_lockdown_mode), value ? "1" : "0");
    }

    /**
     * Report shortcut status
     * on: 1, off: 0
     */
    public void reportShortcutStatus(Context context) {
        LauncherIconUtil util = new LauncherIconUtil(context);
        boolean value = util.isAppIconEnabled();
        SaLogger.insertStatusLog(context.getString(R.string.status_app_shortcut), value ? "1" : "0");
    }

    /**
     * Report the app restriction status summary
     */
    public void reportDeviceStatusD(Context context) {
        AppRestrictionManager.getInstance().updateStatusSummary(context);
    }

    /**
     * Report device status E
     */
    public void reportDeviceStatusE(Context context) {
        ModelFeatureChecker.reportStatus(context);
    }

    /**
     * Report app restoration status.
     */
    public final void reportAppRestorationStatus(Context context) {
        AppRestoreRepo appRestoreRepo = new AppRestoreRepo(context);
        ArSettingInfo arSettingInfo = appRestoreRepo.getAppRestoreSetting();

        // Auto restore counts as on only when all three flags are true; any single false flag logs
        // 0.
        boolean isAutoRestoreOn = arSettingInfo.isArEnable() && arSettingInfo.isArDbInitSuccess()
                && arSettingInfo.isArSwitch();

        SaLogger.insertStatusLog(context.getString(R.string.status_app_restoration)
                , isAutoRestoreOn ? "1" : "0");
    }

    /**
     * Report widget status items
     *
     * @param context Application context
     */
    public void reportWidgetStatus(Context context) {
        SemLog.i("WeeklyBgJobService", "reportWidgetStatus");
        SMWidgetUtils.reportWidgetStatus(context);
    }
}
