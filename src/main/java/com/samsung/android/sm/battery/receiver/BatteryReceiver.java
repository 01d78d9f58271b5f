/*
 * Routes five broadcast actions to handlers that mostly pass the work elsewhere. App-sleep and
 * widget-unbind broadcasts are copied into intents for notification services. The deterioration
 * broadcast advances a counter in SecurityPrefs. Sleep-charging events store a state of 0, 1 or 2.
 * The wireless charger broadcast enables the fast wireless charging screen. onReceive matches the
 * exact action string; three handlers get the application context, while the deterioration and
 * sleep-charging handlers get the context as received.
 */
package com.samsung.android.sm.battery.receiver;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.util.Log;

import app.battery.BatteryProtectUtils;
import app.battery.BatterySettings;

import com.samsung.android.sm.battery.service.AppRestrictionNotificationService;
import com.samsung.android.sm.battery.service.AppWidgetUnbindNotificationService;
import com.samsung.android.sm.battery.service.BatteryDeteriorationNotificationService;
import com.samsung.android.util.SemLog;

import app.context.SecurityPrefs;

import app.util5.LogUtils;

import app.util6.DeviceFeatures;

public class BatteryReceiver extends BroadcastReceiver {
    /**
     * Copies type, specificpackage and specificpackagecnt from the broadcast into an explicit
     * service intent. A missing count becomes -1 and missing strings become null. Any exception
     * from startService is logged and not rethrown.
     */
    public final void handleAppDisabledBroadcast(Context context, Intent intent) {
        Intent serviceIntent = new Intent();
        serviceIntent.setClass(context, AppRestrictionNotificationService.class);
        serviceIntent.setAction("com.samsung.android.sm.ACTION_START_APP_SLEEP_NOTIFICATION_SERVICE");
        serviceIntent.putExtra("type", intent.getStringExtra("type"));
        serviceIntent.putExtra("specificpackage", intent.getStringExtra("specificpackage"));
        serviceIntent.putExtra("specificpackagecnt", intent.getIntExtra("specificpackagecnt", -1));
        try {
            context.startService(serviceIntent);
        } catch (Exception e) {
            SemLog.e("DC.BatteryReceiver", "Error in handleAppDisabledBroadcast e = " + e);
        }
    }

    public final void handleAppWidgetUnbindBroadcast(Context context, Intent intent) {
        Intent serviceIntent = new Intent(context, AppWidgetUnbindNotificationService.class);
        serviceIntent.setAction("com.samsung.android.sm.battery.service.AppWidgetUnbindNotificationService");
        serviceIntent.putExtra("appWidgetPackageName", intent.getStringExtra("appWidgetPackageName"));
        try {
            context.startService(serviceIntent);
        } catch (Exception e) {
            SemLog.e("DC.BatteryReceiver", "Error in handleAppWidgetUnbindBroadcast e = " + e);
        }
    }

    public final void handleBatteryDeteriorationBroadcast(Context context) {
        SecurityPrefs securityPrefs = SecurityPrefs.getInstance(context);
        // Worked example: stored counts 1, 5 and 9 start the service, while 0, 2, 3 and 4 do not.
        // Because the check uses the value before the increment, a stored 1 shows the notification
        // now and leaves 2 in storage.
        int batteryDeteriorationNotiCount = securityPrefs.getBatteryDeteriorationNotiCount();
        LogUtils.logAsync("DC.BatteryReceiver", "ACTION_BATTERY_DETERIORATION_NOTI, Week : " + batteryDeteriorationNotiCount, System.currentTimeMillis());
        SemLog.d("DC.BatteryReceiver", "ACTION_BATTERY_DETERIORATION_NOTI week_count : " + batteryDeteriorationNotiCount);
        // Show the notification once every four weeks
        if (batteryDeteriorationNotiCount % 4 == 1) {
            context.startService(new Intent(context, BatteryDeteriorationNotificationService.class));
        }
        // The counter is incremented on every broadcast, whether or not the notification service
        // was started.
        securityPrefs.setBatteryDeteriorationNotiCount(batteryDeteriorationNotiCount + 1);
    }

    public final void handleSleepChargingBroadcast(Context context, Intent intent) {
        String event = intent.getStringExtra("sleep_charging_event");
        String finishTime = intent.getStringExtra("sleep_charging_finish_time");
        // Both "on" and "update" require isSleepChargingSatisfied and store the finish time; "on"
        // stores state 1 and "update" stores state 2. Any other event, a null event, or a failed
        // check stores state 0 and leaves the saved finish time unchanged.
        if ("on".equals(event) && BatteryProtectUtils.isSleepChargingSatisfied(context)) {
            SemLog.d("DC.BatteryReceiver", "SleepCharging on");
            BatteryProtectUtils.setSleepCharging(context, 1);
            BatteryProtectUtils.setSleepChargingFinishTime(context, finishTime);
        } else if ("update".equals(event) && BatteryProtectUtils.isSleepChargingSatisfied(context)) {
            SemLog.d("DC.BatteryReceiver", "SleepCharging update");
            BatteryProtectUtils.setSleepCharging(context, 2);
            BatteryProtectUtils.setSleepChargingFinishTime(context, finishTime);
        } else {
            SemLog.d("DC.BatteryReceiver", "SleepCharging off");
            BatteryProtectUtils.setSleepCharging(context, 0);
        }
        // The log records the raw event and finish time even when state 0 was stored.
        LogUtils.logAsync("DC.BatteryReceiver", "SleepCharging : " + event + ", restart Charging time : " + finishTime, System.currentTimeMillis());
    }

    public final void handleWirelessChargerMenu(Context context) {
        // Does nothing unless wireless charging is supported and the power.ufast.wireless property
        // check passes.
        if (!BatterySettings.isWirelessChargingSupported(context) || !DeviceFeatures.isSystemPropertySet("power.ufast.wireless")) {
            return;
        }
        PackageManager packageManager = context.getPackageManager();
        Log.i("DC.BatteryReceiver", "Now fast wireless charger has been connected, so the menu should be enabled !!!");
        try {
            // DONT_KILL_APP keeps this app's process running while the component state changes. A
            // repeat broadcast enables an already enabled component, which leaves it enabled.
            packageManager.setComponentEnabledSetting(new ComponentName("com.samsung.android.sm_cn", "com.samsung.android.sm.battery.ui.fastwirelesscharging.FastWirelessActivity"), PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
            // Writes the current enabled value back, so the stored fast charging setting is
            // applied again once the menu exists.
            BatterySettings.setWirelessFastCharging(context, BatterySettings.isWirelessFastChargingEnabled(context));
        } catch (Exception e) {
            Log.e("DC.BatteryReceiver", "handleWirelessChargerMenu e=" + e);
        }
    }

    public void onReceive(Context context, Intent intent) {
        // Only a null intent is screened out here; the string switch below needs a non-null
        // action.
        if (intent == null) {
            return;
        }
        Context applicationContext = context.getApplicationContext();
        String action = intent.getAction();
        Log.i("DC.BatteryReceiver", "Received : " + action);
        switch (action) {
            case "com.sec.android.mars.APP_SLEEP_NOTIFY":
                handleAppDisabledBroadcast(applicationContext, intent);
                break;
            case "com.samsung.android.sm.ACTION_BATTERY_DETERIORATION_NOTI":
                handleBatteryDeteriorationBroadcast(context);
                break;
            case "com.samsung.server.BatteryService.action.ACTION_SLEEP_CHARGING":
                handleSleepChargingBroadcast(context, intent);
                break;
            case "com.samsung.android.appwidget.action.APPWIDGET_UNBIND":
                handleAppWidgetUnbindBroadcast(applicationContext, intent);
                break;
            case "com.sec.android.settings.ENABLE_WIRELESS_CHARGER_MENU":
                handleWirelessChargerMenu(applicationContext);
                break;
            // Actions not listed above are ignored.
            default:
                break;
        }
    }
}
