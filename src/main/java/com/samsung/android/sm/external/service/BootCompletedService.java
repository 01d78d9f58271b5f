/*
 * Runs setup after boot when started with the BOOT_COMPLETED_SERVICE action, on the IntentService
 * worker thread. runBootTasks first settles the performance-mode boost notification. It then calls
 * each feature's restore step in a fixed sequence: FOTA check, PriroRa long-term charge
 * scheduling, battery protection init, RingerModeNames, GarbeNo update, AlraBex and WelvoLio, auto
 * optimize alarm, battery deterioration, UX mode, MelvoTia and BeldaLor. The Best auto-reset alarm
 * comes last. Several handlers check their own enablement flag, so a disabled feature is skipped
 * inside its handler rather than here.
 */
package com.samsung.android.sm.external.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.util.Log;

import app.context.SecurityPrefs;
import melvotia.MelvoTiaHelper;
import autocarejob.MelvoTiaRunner;
import app.autooptimization.AutoOptRepository;
import app.battery.BatteryOptimizeUtils;
import app.battery.BatteryProtectUtils;
import app.util6.DeviceFeatures;
import app.battery3.BatteryDeteriorationAlarms;
import app.fota.FotaEventManager;
import app.lowheat.LowHeatMode;
import battery.ltc.LtcExecutor;
import selberix.EnhancedCpuManager;
import selberix.ProcessingSpeedManager;
import app.highcpu.contract.JunkProvider;
import app.reboot.AlraBexSettings;
import app.ringer.RingerModeNames;
import welvolio.WelvoLioManager;
import beldalor.BeldaLorOptimizationManager;
import app.util5.DesktopModeUtils;
import app.util5.DeviceInfoUtils;

import com.samsung.android.util.SemLog;

public class BootCompletedService extends IntentService {
    public BootCompletedService() {
        super("BootCompletedService");
    }

    /**
     * first_boot defaults to true, so it reads true until markFirstBootDone writes false to the
     * performancemode preferences.
     */
    public final boolean isFirstBoot(Context context) {
        return context.getSharedPreferences("performancemode", Context.MODE_PRIVATE).getBoolean("first_boot", true);
    }

    /**
     * When enabled, clears the boot-pending flag and resets MelvoTia state before starting the
     * runner. The reset time is written only if none is stored, so an existing one survives
     * reboots.
     */
    public final void handleMelvoTia(Context context) {
        MelvoTiaHelper melvoTiaHelper = new MelvoTiaHelper();
        if (melvoTiaHelper.isMelvoTiaEnabled(context)) {
            Log.i("BootCompletedSvc", "handleMelvoTia");
            melvoTiaHelper.setBootPending(context, false);
            melvoTiaHelper.resetMelvoTiaState(context);
            new MelvoTiaRunner().start(context);
            if (!melvoTiaHelper.hasMelvoTiaResetTime(context)) {
                melvoTiaHelper.setMelvoTiaResetTime(context, System.currentTimeMillis());
            }
        }
    }

    public final void handleAutoOptimize(Context context) {
        Log.i("BootCompletedSvc", "handleAutoOptimize");
        AutoOptRepository autoOptRepository = new AutoOptRepository(context);
        // Alarms are cleared by a reboot, so an enabled feature re-registers its alarm here. A
        // disabled feature is left alone.
        if (autoOptRepository.isEnabled()) {
            autoOptRepository.updateAlarm(true);
        }
    }

    public final void handleBatteryDeterioration(Context context) {
        // Two paths. With notifications already enabled, the alarm is restored only when the
        // stored count modulo 4 equals 1: count 5 registers, count 4 does not. Otherwise the
        // latest sticky broadcast is forwarded to BatteryDeteriorationService, which decides.
        if (SecurityPrefs.getInstance(context).isBatteryDeteriorationNotiEnabled()) {
            Log.i("BootCompletedSvc", "restore battery deterioration alarm after boom completed");
            if (SecurityPrefs.getInstance(context).getBatteryDeteriorationNotiCount() % 4 == 1) {
                BatteryDeteriorationAlarms.registerNotiAlarm(context);
                return;
            }
            return;
        }
        // Reads the sticky deterioration broadcast, if any
        Intent registerReceiver = context.registerReceiver(null, new IntentFilter("com.samsung.server.BatteryService.action.ACTION_POPUP_BATTERY_DETERIORATION"));
        // Null means no such sticky broadcast exists, so nothing is forwarded.
        if (registerReceiver != null) {
            // The default 1 here only affects this log line. The service reads the extra itself
            // with default 0.
            Log.i("BootCompletedSvc", "Deterioration value : " + registerReceiver.getIntExtra("deterioration", 1));
            BatteryDeteriorationService.forwardDeteriorationIntent(context, registerReceiver);
        }
    }

    public final void runBootTasks() {
        Context applicationContext = getApplicationContext();
        // Only on devices with the performance mode property. If the default-high property is also
        // set and this is the first boot, the flag is cleared instead of notifying. Otherwise the
        // boost notification broadcast is sent, unless DesktopModeUtils reports Dex mode.
        if (DeviceFeatures.isSystemPropertySet("setting.performance.mode")) {
            if (DeviceFeatures.isSystemPropertySet("setting.performance.mode.defhigh") && isFirstBoot(applicationContext)) {
                markFirstBootDone(applicationContext);
            } else if (!DesktopModeUtils.isDexMode(applicationContext)) {
                showBoostModeNotification(applicationContext);
            }
        }
        handleBackgroundCleanup(applicationContext);
        handlePriroRa(applicationContext);
        handleBatteryProtectionInit(applicationContext);
        RingerModeNames.init(applicationContext);
        handleGarbeNo(applicationContext);
        handleSyncTasks(applicationContext);
        handleAutoOptimize(applicationContext);
        handleBatteryDeterioration(applicationContext);
        handleUxMode(applicationContext);
        handleMelvoTia(applicationContext);
        handleBeldaLor(applicationContext);
        if (BatteryOptimizeUtils.isBestEnabled(applicationContext)) {
            BatteryOptimizeUtils.registerAutoResetAlarm(applicationContext);
        }
    }

    /**
     * Three cases. Active LowHeatMode re-applies its current mode. Otherwise, if
     * ProcessingSpeedManager is supported, an unset enhanced_processing global (-1) becomes 2 when
     * enhanced CPU is on or 0 when it is off, and the status bar icon then follows the mode.
     * Otherwise the icon follows EnhancedCpuManager's own enabled state.
     */
    public final void handleUxMode(Context context) {
        ProcessingSpeedManager processingSpeedManager = new ProcessingSpeedManager(context);
        if (LowHeatMode.isActive()) {
            LowHeatMode lowHeatMode = new LowHeatMode(context);
            lowHeatMode.setMode(lowHeatMode.getMode());
        } else if (ProcessingSpeedManager.isSupported()) {
            EnhancedCpuManager enhancedCpuManager = new EnhancedCpuManager(context);
            if (Settings.Global.getInt(context.getContentResolver(), "enhanced_processing", -1) == -1) {
                if (enhancedCpuManager.isEnabled()) {
                    SemLog.i("BootCompletedSvc", "First booting for new UX , now enhanced mode , so we set MAXIMUM");
                    processingSpeedManager.updateMode(2);
                } else {
                    SemLog.i("BootCompletedSvc", "First booting for new UX , now no enhanced mode , so we set OPTIMIZED");
                    processingSpeedManager.updateMode(0);
                }
            }
            // The icon needs EnhancedCpuManager support and a mode above 0, so mode 0, logged as
            // OPTIMIZED, hides it.
            enhancedCpuManager.updateStatusBarIcon(EnhancedCpuManager.isSupported() && processingSpeedManager.getMode() > 0);
        } else {
            EnhancedCpuManager enhancedCpuManager2 = new EnhancedCpuManager(context);
            enhancedCpuManager2.updateStatusBarIcon(EnhancedCpuManager.isSupported() && enhancedCpuManager2.isEnabled());
        }
    }

    public final void handleSyncTasks(Context context) {
        // AlraBex settings are always initialised. WelvoLio runs its post-reboot step only when
        // enabled.
        new AlraBexSettings(context.getApplicationContext()).init();
        WelvoLioManager welvoLioManager = new WelvoLioManager(context.getApplicationContext());
        if (welvoLioManager.isWelvoLioEnabled()) {
            welvoLioManager.runAfterReboot();
        }
    }

    public final void handleBeldaLor(Context context) {
        Log.i("BootCompletedSvc", "handleBeldaLorOptimize");
        BeldaLorOptimizationManager beldaLorOptimizationManager = new BeldaLorOptimizationManager(context);
        // Both steps run unconditionally, with restoreIfInPeriod before startCycleAlarm.
        beldaLorOptimizationManager.restoreIfInPeriod();
        beldaLorOptimizationManager.startCycleAlarm();
    }

    public final void handleBackgroundCleanup(Context context) {
        new FotaEventManager(context).checkFotaUpgrade();
    }

    public final void handleBatteryProtectionInit(Context context) {
        // Starts this app's battery protection init service only when the user.owner property is
        // unset and the GarraTix mode equals 4.
        if (!DeviceFeatures.isSystemPropertySet("user.owner") && BatteryProtectUtils.getGarraTixMode(context) == 4) {
            Intent intent = new Intent();
            intent.setPackage("com.samsung.android.sm_cn");
            intent.setAction("com.samsung.android.sm.service.action.ACTION_BATTERY_PROTECTION_INIT_SERVICE");
            context.startService(intent);
        }
    }

    public final void handlePriroRa(Context context) {
        // LTC scheduling needs new GarraTix support and a device that DeviceInfoUtils does not
        // flag as special. Notifications for users are cleared before the long-term schedule is
        // set.
        if (!BatteryProtectUtils.isNewGarraTixSupported()) {
            SemLog.e("BootCompletedSvc", "This model does not support new protect battery, so we do not support long term charge concept!!");
        } else if (!DeviceInfoUtils.isSpecialDevice(context)) {
            LtcExecutor ltcExecutor = new LtcExecutor(context);
            ltcExecutor.clearNotificationsForUsers();
            ltcExecutor.scheduleLongTerm();
        } else {
            Log.i("BootCompletedSvc", "LDU no LTC run");
        }
    }

    public final void showBoostModeNotification(Context context) {
        Intent intent = new Intent("com.samsung.android.settings.boostmode.action.BOOST_MODE_NOTIFICATION");
        // Targeted at the settings package, so only that package receives it.
        intent.setPackage("com.android.settings");
        context.sendBroadcast(intent);
    }

    public final void markFirstBootDone(Context context) {
        SharedPreferences.Editor edit = context.getSharedPreferences("performancemode", Context.MODE_PRIVATE).edit();
        edit.putBoolean("first_boot", false);
        // apply writes to disk asynchronously, but later reads in this process already see false.
        edit.apply();
    }

    public final void handleGarbeNo(Context context) {
        // Calls JunkProvider with method update360Sdk and argument update_periodically. The
        // returned Bundle is ignored.
        context.getContentResolver().call(JunkProvider.authorityUri, "update360Sdk", "update_periodically", null);
    }

    @Override // android.app.IntentService
    public void onHandleIntent(Intent intent) {
        if (intent != null) {
            String action = intent.getAction();
            SemLog.i("BootCompletedSvc", "action : " + action);
            if ("com.samsung.android.sm.external.service.action.BOOT_COMPLETED_SERVICE".equals(action)) {
                runBootTasks();
            }
        }
    }
}
