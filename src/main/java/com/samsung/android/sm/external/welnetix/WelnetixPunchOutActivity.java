/*
 * Handles a deep-link URI in an activity that sets no content view: onCreate passes the launching
 * intent's data URI to handleDeepLink and then finishes. handleDeepLink collects the query
 * parameters into a map, reads the first "goal" value and builds an Intent flagged
 * FLAG_ACTIVITY_NEW_TASK, with an action and extras chosen per goal. For the "optimizeItem" and
 * "showItem" goals it reads the first "item" value and delegates to handleOptimizeItem or
 * handleShowItem. These either fill in the passed intent or return a separate intent from
 * SettingsIntents. The resulting intent goes to IntentLauncher.launch, and any exception while
 * building or launching it is logged and swallowed.
 */
package com.samsung.android.sm.external.welnetix;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import app.util6.DeviceFeatures;

import com.samsung.android.util.SemLog;

import util.request.SettingsIntents;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.util3.IntentLauncher;
import app.util5.AppManagerUtils;

public class WelnetixPunchOutActivity extends Activity {

    /**
     * All values are kept per key, but only the first value of goal, item and psmType is ever
     * read, so a repeated key such as ?goal=a&goal=b resolves to a.
     */
    private void handleDeepLink(Uri uri) {
        Set<String> paramKeys = uri.getQueryParameterNames();
        Map<String, List<String>> optionParams = new HashMap<>();

        for (String key : paramKeys) {
            List<String> values = uri.getQueryParameters(key);
            optionParams.put(key, values);
        }

        List<String> values = optionParams.get("goal");
        // A missing or empty goal returns before any intent is built, so nothing is launched and
        // onCreate just finishes.
        if (values == null || values.isEmpty()) {
            Log.e("WelnetixPunchOutActivity", "no goal parameter!");
            return;
        }
        String action = values.get(0);

        Log.i("WelnetixPunchOutActivity", "Goal action : " + action);

        Intent intent = new Intent();
        // The flag stays only on paths that keep this intent object; handleOptimizeItem and
        // handleShowItem may return a SettingsIntents intent instead, which does not receive it
        // here.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        try {
            // Each case picks the target action plus a boolean extra naming the operation; the
            // item goals replace the intent with whatever the helper returns.
            switch (action) {
                case "oneClickOptimization":
                    intent.setAction("com.samsung.android.sm.ACTION_DASHBOARD");
                    intent.putExtra("device optimize", true);
                    break;
                case "turnOnFastCableCharging":
                    intent.setAction("com.samsung.android.sm.ACTION_BATTERY_ADVANCED_MENU");
                    intent.putExtra("turn on fast cable charging", true);
                    break;
                case "turnOffFastCableCharging":
                    intent.setAction("com.samsung.android.sm.ACTION_BATTERY_ADVANCED_MENU");
                    intent.putExtra("turn off fast cable charging", true);
                    break;
                case "optimizeItem":
                    // item stays "" when no item parameter is present, and handleOptimizeItem then
                    // takes its default branch, the dashboard with device optimize set.
                    String item = "";
                    for (Map.Entry<String, List<String>> entry : optionParams.entrySet()) {
                        if (entry.getKey().equals("item"))
                            item = entry.getValue().get(0);
                    }
                    // The returned intent may be a different object or null when the security
                    // feature is removed, and it replaces the flagged intent built above.
                    intent = handleOptimizeItem(intent, item);
                    break;
                case "showDeviceStatus":
                    intent.setAction("com.samsung.android.sm.ACTION_DASHBOARD");
                    break;
                case "showItem":
                    String showItem = "";
                    for (Map.Entry<String, List<String>> entry : optionParams.entrySet()) {
                        if (entry.getKey().equals("item"))
                            showItem = entry.getValue().get(0);
                    }
                    intent = handleShowItem(intent, showItem);
                    break;
                // Both goals share one intent with highperformance set to true.
                case "turnOnPerformanceMode":
                case "turnOffPerformanceMode":
                    intent.setAction("com.samsung.android.sm.ACTION_BATTERY");
                    intent.putExtra("highperformance", true);
                    break;
                case "turnOnPowerSavingMode":
                    String valuePSM = "";
                    for (Map.Entry<String, List<String>> entry : optionParams.entrySet()) {
                        if (entry.getKey().equals("psmType")) {
                            valuePSM = entry.getValue().get(0);
                            SemLog.d("WelnetixPunchOutActivity", "keyPSM : " + valuePSM);
                        }
                    }
                    intent.setAction("com.samsung.android.sm.ACTION_POWER_SETTINGS_FROM_WELNETIX");
                    // Only psmType=max adds the max action type; any other or missing value sends
                    // the powersave flag alone. Example: ?goal=turnOnPowerSavingMode&psmType=max
                    // gives the max action type plus powersave=true.
                    if ("max".equals(valuePSM)) {
                        intent.putExtra("extra_power_mode_action_type", "extra_power_mode_action_max");
                    }
                    intent.putExtra("powersave", true);
                    break;
                case "turnOffPowerSavingMode":
                    String offValuePSM = "";
                    for (Map.Entry<String, List<String>> entry : optionParams.entrySet()) {
                        if (entry.getKey().equals("psmType")) {
                            offValuePSM = entry.getValue().get(0);
                            SemLog.d("WelnetixPunchOutActivity", "keyPSM : " + offValuePSM);
                        }
                    }
                    intent.setAction("com.samsung.android.sm.ACTION_POWER_SETTINGS_FROM_WELNETIX");
                    // Same handling as the turn-on case, except that powersave is false.
                    if ("max".equals(offValuePSM)) {
                        intent.putExtra("extra_power_mode_action_type", "extra_power_mode_action_max");
                    }
                    intent.putExtra("powersave", false);
                    break;
                case "showChargingMode":
                    intent.setAction("com.samsung.android.sm.ACTION_BATTERY_ADVANCED_MENU");
                    intent.putExtra("showchargingmode", true);
                    break;
                case "setBatteryLimit":
                    intent.setAction("com.samsung.android.sm.ACTION_POWER_SHARE_START_DETAIL_ACTIVITY");
                    intent.putExtra("setbatterylimit", true);
                    break;
                default:
                    Log.e("WelnetixPunchOutActivity", "unknown action!");
                    break;
            }

            // The launch sits inside the try so that a failing launch lands in the same handler as
            // parameter errors.
            IntentLauncher.launch(this, intent);
        } catch (Exception e) {
            // Any exception, such as an item parameter with an empty value list, ends handling
            // with only this log line; onCreate still finishes the activity.
            Log.e("WelnetixPunchOutActivity", "maybe invalid params are existed! - " + e);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A start without a data URI does nothing but finish.
        final Uri data = getIntent().getData();
        if (data != null) {
            handleDeepLink(data);
        }
        // finish runs after handling whether or not anything was launched.
        finish();
    }

    /**
     * Maps the item name to 0–3 and then to an intent; an unknown or empty name keeps -1 and
     * reaches default. Example: "memory" gives 1, then ramIntent with memory optimize set to true.
     */
    private Intent handleOptimizeItem(Intent intent, String item) {
        Intent _intent = null;
        int itemNumber = -1;
        switch (item) {
            case "battery":
                itemNumber = 0;
                break;
            case "memory":
                itemNumber = 1;
                break;
            case "security":
                itemNumber = 2;
                break;
            case "storage":
                itemNumber = 3;
                break;
        }

        switch (itemNumber) {
            case 0:
                SemLog.d("WelnetixPunchOutActivity", "handleOptimizeItemBattery");
                _intent = SettingsIntents.batteryIntent();
                _intent.putExtra("battery optimize", true);
                break;
            case 1:
                SemLog.d("WelnetixPunchOutActivity", "handleOptimizeItemMemory");
                _intent = SettingsIntents.ramIntent();
                _intent.putExtra("memory optimize", true);
                break;
            case 2:
                SemLog.d("WelnetixPunchOutActivity", "handleOptimizeItemSecurity");
                // Unlike the other three items, the security intent gets no optimize extra.
                _intent = SettingsIntents.securityIntent();
                // Security feature removed on this device: nothing to launch
                if (DeviceFeatures.isSystemPropertySet("security.remove")) {
                    return null;
                }
                break;
            case 3:
                SemLog.d("WelnetixPunchOutActivity", "handleOptimizeItemStorage");
                _intent = SettingsIntents.storageIntent();
                _intent.putExtra("storage optimize", true);
                break;
            default:
                SemLog.d("WelnetixPunchOutActivity", "handleOptimizeItemDevice");
                // Only this branch returns the caller's intent, so only here does the NEW_TASK
                // flag set in handleDeepLink remain.
                intent.setAction("com.samsung.android.sm.ACTION_DASHBOARD");
                intent.putExtra("device optimize", true);
                return intent;
        }

        return _intent;
    }

    /**
     * Uses the same two-step mapping as handleOptimizeItem, over nine names (0–8) and without
     * optimize extras. Items 5–8 and the default may return the caller's intent with a new action
     * or component instead of a SettingsIntents intent.
     */
    private Intent handleShowItem(Intent intent, String item) {
        Intent _intent = null;
        int itemNumber = -1;
        switch (item) {
            case "battery":
                itemNumber = 0;
                break;
            case "memory":
                itemNumber = 1;
                break;
            case "security":
                itemNumber = 2;
                break;
            case "storage":
                itemNumber = 3;
                break;
            case "datausage":
                itemNumber = 4;
                break;
            case "firewall":
                itemNumber = 5;
                break;
            case "autorun":
                itemNumber = 6;
                break;
            case "applock":
                itemNumber = 7;
                break;
            case "permission":
                itemNumber = 8;
                break;
        }

        switch (itemNumber) {
            case 0:
                SemLog.d("WelnetixPunchOutActivity", "handleShowBattery");
                Log.e("WelnetixPunchOutActivity", "handleShowBattery");
                _intent = SettingsIntents.batteryIntent();
                break;
            case 1:
                SemLog.d("WelnetixPunchOutActivity", "handleShowItemMemory");
                _intent = SettingsIntents.ramIntent();
                break;
            case 2:
                SemLog.d("WelnetixPunchOutActivity", "handleShowItemSecurity");
                _intent = SettingsIntents.securityIntent();
                // Security feature removed on this device: nothing to launch
                if (DeviceFeatures.isSystemPropertySet("security.remove")) {
                    return null;
                }
                break;
            case 3:
                SemLog.d("WelnetixPunchOutActivity", "handleShowItemStorage");
                _intent = SettingsIntents.storageIntent();
                break;
            case 4:
                SemLog.d("WelnetixPunchOutActivity", "handleShowItemDataUsage");
                _intent = SettingsIntents.dataUsageIntent();
                // The from_smart_manager_dashboard extra is added for data usage, firewall, app
                // lock and permission launches.
                _intent.putExtra("from_smart_manager_dashboard", true);
                break;
            case 5:
                SemLog.d("WelnetixPunchOutActivity", "handleShowItemFirewall");
                // The firewall screen is used only while that package is enabled, otherwise the
                // dashboard is shown; the break is inside the if, so the disabled case returns
                // before reaching it.
                if (AppManagerUtils.isPackageEnabled(getApplicationContext(), "com.sec.android.app.firewall")) {
                    _intent = SettingsIntents.firewallIntent();
                    _intent.putExtra("from_smart_manager_dashboard", true);
                    break;
                } else {
                    intent.setAction("com.samsung.android.sm.ACTION_DASHBOARD");
                    return intent;
                }
            case 6:
                SemLog.d("WelnetixPunchOutActivity", "handleShowItemAutoRun");
                intent.setAction("com.samsung.android.sm.ACTION_AUTO_RUN");
                return intent;
            case 7:
                SemLog.d("WelnetixPunchOutActivity", "handleShowItemAppLock");
                // An explicit component is set instead of an action, pointing straight at the app
                // lock settings activity.
                intent.setClassName("com.samsung.android.applock", "com.samsung.android.applock.settings.AppLockSettingsActivity");
                intent.putExtra("from_smart_manager_dashboard", true);
                return intent;
            case 8:
                intent.setAction("com.samsung.intent.action.ACTION_MANAGE_PERMISSIONS_CHN");
                intent.putExtra("from_smart_manager_dashboard", true);
                return intent;
            default:
                SemLog.d("WelnetixPunchOutActivity", "handleShowItemDevice");
                intent.setAction("com.samsung.android.sm.ACTION_DASHBOARD");
                return intent;
        }

        // Reached only by cases 0, 1, 3 and 4, by case 2 when the security property is not set,
        // and by case 5 when the firewall package is enabled.
        return _intent;
    }

}
