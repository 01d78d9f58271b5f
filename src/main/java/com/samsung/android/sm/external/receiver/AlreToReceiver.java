/*
 * Central broadcast receiver: onReceive switches on the action string and each case calls one
 * handler or forwards to a service, while unlisted actions are ignored. Handlers cover app update,
 * emergency-mode icons, setup-wizard completion, time changes, soft reset, lazy boot and dump
 * requests. The out-of-box time is first written when the setup wizard completes. It is then
 * overwritten once, when the network sets the time zone, by an inner receiver that is registered
 * at that moment and unregisters itself.
 */
package com.samsung.android.sm.external.receiver;

import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;

import com.samsung.android.sm.datausage.service.DataUsageService;
import com.samsung.android.sm.external.service.BatteryDeteriorationService;
import com.samsung.android.sm.scheduled.optimize.AutoOptimizationService;
import com.samsung.android.sm.scheduled.reboot.autorestart.AlraBexService;
import com.samsung.android.util.SemLog;

import settings.PowerModeChecker;

import qstile.TileUtils;

import selberix.EnhancedCpuManager;
import selberix.ProcessingSpeedManager;

import app.util5.IntentFactory;
import app.util5.ShortcutHelper;
import app.util5.RebootUtils;
import app.util5.AppUtils;

import app.lowheat.LowHeatMode;

import app.context.AppContextHolder;
import app.context.SecurityPrefs;

import notification.NotificationHelper;

import app.highcpu.contract.SecurityProvider;
import app.highcpu.contract.SmProvider;

/**
 * Receiver for processing startup services and changes in package.
 */
public class AlreToReceiver extends BroadcastReceiver {

    // Receiver to log the out of box time
    public BroadcastReceiver timeZoneReceiver = new BroadcastReceiver() {
        // Replaces the setup-wizard time with the time of this network time zone broadcast, then
        // unregisters, so only the first such broadcast after registration is recorded.
        @Override
        public void onReceive(Context context, Intent i) {
            if ("android.intent.action.NETWORK_SET_TIMEZONE".equalsIgnoreCase(i.getAction())) {
                long installationTime = System.currentTimeMillis();
                SecurityPrefs.getInstance(context).setOutOfBoxTime(installationTime);
                Log.i("DC-SMReceiver", "Network time changed : " + installationTime);
                context.unregisterReceiver(timeZoneReceiver);
            }
        }
    };

    /**
     * Starts the boot-completed service and then the init service in non-update mode; any
     * exception is logged and swallowed, and if the first start throws, the init service is not
     * started.
     */
    public final void startStartupServices(Context context) {
        try {
            context.startService(IntentFactory.buildBootCompletedIntent(context));

            AppUtils.startInitService(AppContextHolder.getAppContext(), false);
        } catch (Exception e) {
            SemLog.w("DC-SMReceiver", "error", e);
        }
    }

    /* Business logic for app update <<START>>  */
    public final void handleAppUpdate(final Intent i, final Context context) {
        // Initialize app after update
        AppUtils.startInitService(AppContextHolder.getAppContext(), true);

        // If the intent has no reason extra, getIntExtra returns 0, which updateEmergencyIcon
        // handles like 5: icons are restored only when high power mode reads as on.
        updateEmergencyIcon(i, AppContextHolder.getAppContext());

        // Request listening state for SM tiles
        TileUtils.requestAllListening(AppContextHolder.getAppContext());

        RebootUtils.recoverVibration(AppContextHolder.getAppContext());
    }

    /**
     * With power saving on, it is turned off only if the checker says it can change now; otherwise
     * nothing is applied. With power saving already off, applyChanges still runs with no explicit
     * change.
     */
    public final void handleSoftReset(Context context) {
        PowerModeChecker.Builder builder = new PowerModeChecker.Builder(context.getApplicationContext());
        builder.setCallerId("9");
        PowerModeChecker psmChecker = builder.build();
        if (psmChecker.isPsmEnabled()) {
            if (psmChecker.isPsmChangeable()) {
                psmChecker.setPsmEnabled(false);
                psmChecker.applyChanges();
            } else {
                Log.i( "DC-SMReceiver","psm is not changeable now. skip.");
            }
        } else {
            psmChecker.applyChanges();
        }
    }

    /**
     * A missing extra reads as 0. Reason 2 calls applyPowerMode with false, which disables low
     * heat mode and clears the icon. Reasons 0 and 5 call it with true, which only re-applies a
     * mode already on. Any other value changes nothing.
     */
    public final void updateEmergencyIcon(Intent intent, Context context) {
        int state = intent.getIntExtra("reason", 0);
        SemLog.i("DC-SMReceiver", "handleStatusBarIconForEnhancePerformanceMode:state: = " + state);

        if (state == 2) {
            applyPowerMode(context, false);
        } else if (state == 5) {
            applyPowerMode(context, true);
        } else if (state == 0) {
            applyPowerMode(context, true);
        }
    }

    /**
     * The current mode is read from the first supported source, in the order low heat, processing
     * speed, enhanced CPU; with none supported it stays false.
     */
    public final void applyPowerMode(Context context, boolean isNormal) {
        ProcessingSpeedManager processingSpeedManager = new ProcessingSpeedManager(context);
        EnhancedCpuManager cpuManager = new EnhancedCpuManager(context);
        LowHeatMode lowHeatMode = new LowHeatMode(context);
        boolean processingSpeedSupported = ProcessingSpeedManager.isSupported();
        boolean cpuSupported = EnhancedCpuManager.isSupported();
        boolean lowHeatModeSupported = LowHeatMode.isSupported();
        boolean isHighPowerModeOn = false;

        // get current power mode
        if (lowHeatModeSupported) {
            isHighPowerModeOn = lowHeatMode.isEnabled();
        } else if (processingSpeedSupported) {
            isHighPowerModeOn = processingSpeedManager.isTurnedOn();
        } else if (cpuSupported) {
            isHighPowerModeOn = cpuManager.isEnabled();
        }

        // The false path acts regardless of the current mode: it disables low heat mode if
        // supported and hides the icon if either CPU feature is supported.
        if (!isNormal) { // set normal power mode
            if (lowHeatModeSupported) {
                lowHeatMode.setEnabled(false);
            }

            if (cpuSupported || processingSpeedSupported) {
                // The icon goes through cpuManager even when only processing speed is supported.
                cpuManager.updateStatusBarIcon(false);
            }
        } else { // set high power mode
            // The true path does nothing unless the mode already reads as on. For example, low
            // heat supported but disabled gives isHighPowerModeOn false, and no setter or icon
            // call is made.
            if (isHighPowerModeOn) {
                if (lowHeatModeSupported) {
                    lowHeatMode.setEnabled(true);
                }
                if (cpuSupported || processingSpeedSupported) {
                    cpuManager.updateStatusBarIcon(true);
                }
            }
        }
    }

    /* Business logic for app update <<END>>  */
    public final void startTimeSetServices(Context context) {
        // Sends ACTION_TIME_CHANGED to three services in turn, each with an explicit class so only
        // that component receives it; there is no catch, so if one start throws, the later
        // services are not started.
        Intent rebootServiceintent = new Intent();
        rebootServiceintent.setPackage(context.getPackageName());
        rebootServiceintent.setAction(Intent.ACTION_TIME_CHANGED);
        //Add class
        rebootServiceintent.setClass(context, AlraBexService.class);
        context.startService(rebootServiceintent);

        Intent optimizeServiceIntent = new Intent();
        optimizeServiceIntent.setPackage(context.getPackageName());
        optimizeServiceIntent.setAction(Intent.ACTION_TIME_CHANGED);
        //Add class
        optimizeServiceIntent.setClass(context, AutoOptimizationService.class);
        context.startService(optimizeServiceIntent);

        Intent dataUsageIntent = new Intent();
        dataUsageIntent.setPackage(context.getPackageName());
        dataUsageIntent.setAction(Intent.ACTION_TIME_CHANGED);
        //Add class
        dataUsageIntent.setClass(context, DataUsageService.class);
        context.startService(dataUsageIntent);
    }

    /**
     * Requests a forced standby dump through a provider update with dump=1 and no selection; an
     * IllegalArgumentException is logged, other exceptions propagate.
     */
    public final void dumpForcedStandby(Context context) {
        ContentResolver cr = context.getContentResolver();

        final ContentValues values = new ContentValues();
        values.put("dump", 1);

        try {
            cr.update(SmProvider.VerifyForcedAppStandbyTable.verifyForcedAppStandbyUri,
                    values, null, null);
        } catch (IllegalArgumentException e) {
            Log.e( "DC-SMReceiver","update VerifyForcedAppStandby occur the exception " + e.getMessage());
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Only a null intent is screened here before the action is read and switched on.
        if (intent == null) {
            return;
        }

        Context appContext = context.getApplicationContext();
        final String ACTION = intent.getAction();
        Log.i("DC-SMReceiver", "Received : " + ACTION);
        switch (ACTION) {
            case Intent.ACTION_MY_PACKAGE_REPLACED:
                handleAppUpdate(intent, context);
                break;
            case "com.samsung.android.sm.ACTION_BATTERY_OPTIMIZE_NOTI":
                try {
                    Intent batteryOptIntent = new Intent("com.samsung.android.sm.ACTION_BLO_SERVICE");
                    // Every extra of the incoming broadcast is forwarded unchanged; any failure
                    // while building or starting the service intent is only logged.
                    batteryOptIntent.putExtras(intent.getExtras());
                    batteryOptIntent.setPackage(appContext.getPackageName());
                    appContext.startService(batteryOptIntent);
                } catch (Exception e) {
                    Log.e("DC-SMReceiver", e.getMessage());
                }
                break;
            case "com.samsung.android.desktopmode.action.EXIT_DESKTOP_MODE":
                new ShortcutHelper().refreshShortcuts(context);
                break;
            case "samsung.intent.action.knox.TIMA_APPLICATION":
                Bundle extra = new Bundle();
                // The whole broadcast travels as a parcelable extra, and the action string is used
                // as the provider call's method name.
                extra.putParcelable("fwdedIntent", intent);
                context.getContentResolver().call(SecurityProvider.bridgeUri, ACTION, null, extra);
                break;
            case "com.sec.android.app.secsetupwizard.SETUPWIZARD_COMPLETE":
            case "com.sec.android.app.setupwizard.SETUPWIZARD_COMPLETE":
                try {
                    long installationTime = System.currentTimeMillis();
                    // Written first as the completion time; the receiver registered below replaces
                    // it with the first network time zone set.
                    SecurityPrefs.getInstance(appContext).setOutOfBoxTime(installationTime);
                    Log.i("DC-SMReceiver", "SetupWizard Complete Time : " + installationTime);

                    IntentFilter timeZoneSet = new IntentFilter();
                    timeZoneSet.addAction("android.intent.action.NETWORK_SET_TIMEZONE");
                    // Registered on the application context so it outlives this broadcast's
                    // onReceive call.
                    context.getApplicationContext().registerReceiver(
                            timeZoneReceiver, timeZoneSet);
                } catch (Exception e) {
                    SemLog.w("DC-SMReceiver", "error", e);
                }
                break;
            case "com.samsung.intent.action.BCS_REQUEST":
                context.startService(IntentFactory.buildAtCommandIntent(appContext, intent));
                break;
            case "com.samsung.intent.action.EMERGENCY_STATE_CHANGED":
                SemLog.i("DC-SMReceiver", "Emergency mode changed : state = " + intent.getIntExtra("reason", 0));
                // Applies the same reason mapping as app update, then cancels notifications
                // through NotificationHelper.
                updateEmergencyIcon(intent, appContext);
                NotificationHelper.cancelAllNotifications(context);
                break;
            case "android.intent.action.TIME_SET":
                startTimeSetServices(appContext);
                break;
            case "com.samsung.intent.action.SETTINGS_SOFT_RESET":
                handleSoftReset(appContext);
                break;
            case "com.samsung.server.BatteryService.action.ACTION_POPUP_BATTERY_DETERIORATION":
                BatteryDeteriorationService.forwardDeteriorationIntent(appContext, intent);
                break;
            case "com.samsung.intent.action.LAZY_BOOT_COMPLETE":
                // Lazy boot complete is the only action in this receiver that starts the startup
                // services.
                startStartupServices(context);
                break;
            case "com.samsung.intent.action.PREPARE_DUMP":
                Log.i("DC-SMReceiver", "ACTION_PREPARE_DUMP");
                dumpForcedStandby(context);
                break;
            default:
                break;
        }
    }
}
