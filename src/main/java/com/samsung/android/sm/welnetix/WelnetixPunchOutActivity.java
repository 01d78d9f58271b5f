/*
 * Turns a deep-link URI into an intent that opens part of this app or a related settings screen,
 * then closes. onCreate hands the intent data to handleGoalUri and finishes whether or not data
 * was present. handleGoalUri reads the goal query parameter and maps its name to a number. It
 * builds one intent per number, and some goals also consult the item or psmType parameter. The
 * result goes to SmIntentLauncher.startEmbeddedActivity. Any exception raised while building or
 * launching is logged and not rethrown.
 */
package com.samsung.android.sm.welnetix;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.samsung.android.util.SemLog;

import app.util5.AppManagerUtils;
import app.util5.SmIntentLauncher;
import util.request.SettingsIntents;
import app.util6.DeviceFeatures;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class WelnetixPunchOutActivity extends Activity {
    public final void handleGoalUri(Uri goal) {
        // Every query parameter is stored with all of its values, so a repeated name keeps each
        // value, though the steps below read only the first value of a name.
        Set<String> paramSet = goal.getQueryParameterNames();
        Map<String, List<String>> params = new HashMap<>();
        for (String key : paramSet) {
            params.put(key, goal.getQueryParameters(key));
        }

        List<String> goalParam = params.get("goal");
        // A URI that has no goal parameter only logs an error, and nothing is launched.
        if (goalParam == null || goalParam.isEmpty()) {
            Log.e("WelnetixPunchOutActivity", "no goal parameter!");
            return;
        }
        String actionStr = goalParam.get(0);
        Log.i("WelnetixPunchOutActivity", "Goal action : " + actionStr);

        Intent intent = new Intent();
        // The flag stays only in branches that keep this intent object; branches that take an
        // intent from SettingsIntents replace the object, and this flag with it.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        try {
            int action = -1;
            // Dispatch takes two steps: the goal string first becomes a number from 0 to 11, and
            // the number then selects the intent. An unmatched string only logs here, and action
            // stays -1. No case below matches -1, so the intent is handed to the launcher without
            // an action.
            switch (actionStr) {
                case "oneClickOptimization":
                    action = 0;
                    break;
                case "turnOnFastCableCharging":
                    action = 1;
                    break;
                case "turnOffFastCableCharging":
                    action = 2;
                    break;
                case "optimizeItem":
                    action = 3;
                    break;
                case "showDeviceStatus":
                    action = 4;
                    break;
                case "showItem":
                    action = 5;
                    break;
                case "turnOnPerformanceMode":
                    action = 6;
                    break;
                case "turnOffPerformanceMode":
                    action = 7;
                    break;
                case "turnOnPowerSavingMode":
                    action = 8;
                    break;
                case "turnOffPowerSavingMode":
                    action = 9;
                    break;
                case "showChargingMode":
                    action = 10;
                    break;
                case "setBatteryLimit":
                    action = 11;
                    break;
                default:
                    Log.e("WelnetixPunchOutActivity", "unknown action!");
                    break;
            }

            switch (action) {
                case 0:
                    intent.setAction("com.samsung.android.sm.ACTION_DASHBOARD_FROM_WELNETIX");
                    intent.putExtra("device optimize", true);
                    break;
                case 1:
                    intent.setAction("com.samsung.android.sm.ACTION_BATTERY_ADVANCED_MENU");
                    intent.putExtra("turn on fast cable charging", true);
                    break;
                case 2:
                    intent.setAction("com.samsung.android.sm.ACTION_BATTERY_ADVANCED_MENU");
                    intent.putExtra("turn off fast cable charging", true);
                    break;
                case 3:
                    // The item parameter is found by scanning the map. When it is absent, item
                    // stays empty, no string case matches, val stays -1 and the default branch
                    // opens the device optimization dashboard. Example:
                    // goal=optimizeItem&item=memory gives action 3, val 1 and the RAM intent with
                    // memory optimize set to true.
                    String item = "";
                    for (Map.Entry e : params.entrySet()) {
                        if (((String) e.getKey()).equals("item")) {
                            List<String> list = (List<String>) e.getValue();
                            item = list.get(0);
                        }
                    }

                    int val = -1;
                    switch (item) {
                        case "battery":
                            val = 0;
                            break;
                        case "memory":
                            val = 1;
                            break;
                        case "security":
                            val = 2;
                            break;
                        case "storage":
                            val = 3;
                            break;
                    }

                    switch (val) {
                        case 0:     // battery
                            SemLog.d("WelnetixPunchOutActivity", "handleOptimizeItemBattery");
                            intent = SettingsIntents.batteryIntent();
                            intent.putExtra("battery optimize", true);
                            break;
                        case 1:     // memory
                            SemLog.d("WelnetixPunchOutActivity", "handleOptimizeItemMemory");
                            intent = SettingsIntents.ramIntent();
                            intent.putExtra("memory optimize", true);
                            break;
                        case 2:     // security
                            SemLog.d("WelnetixPunchOutActivity", "handleOptimizeItemSecurity");
                            intent = SettingsIntents.securityIntent();
                            // The security screen is withheld when the security.remove system
                            // property is set, and intent is left null in that case.
                            if (DeviceFeatures.isSystemPropertySet("security.remove")) {
                                intent = null;
                            }
                            break;
                        case 3:     // storage
                            SemLog.d("WelnetixPunchOutActivity", "handleOptimizeItemStorage");
                            intent = SettingsIntents.storageIntent();
                            intent.putExtra("storage optimize", true);
                            break;
                        default:
                            SemLog.d("WelnetixPunchOutActivity", "handleOptimizeItemDevice");
                            // This default keeps the flagged intent created above and only sets
                            // its action and extra, unlike the item branches, which replace the
                            // intent.
                            intent.setAction("com.samsung.android.sm.ACTION_DASHBOARD_FROM_WELNETIX");
                            intent.putExtra("device optimize", true);
                            break;
                    }
                    break;
                case 4:
                    intent.setAction("com.samsung.android.sm.ACTION_DASHBOARD");
                    break;
                case 5:
                    // item and val were declared under case 3, and their scope covers the whole
                    // switch block. This case therefore assigns them rather than redeclaring them,
                    // and it must assign them because case 3's assignments do not run when control
                    // jumps here.
                    item = "";
                    for (Map.Entry e : params.entrySet()) {
                        if (((String) e.getKey()).equals("item")) {
                            List<String> list = (List<String>) e.getValue();
                            item = list.get(0);
                        }
                    }

                    val = -1;
                    // Showing an item accepts five more names than optimizing one. Any other name,
                    // or a missing item, falls through to the dashboard default.
                    switch (item) {
                        case "battery":
                            val = 0;
                            break;
                        case "memory":
                            val = 1;
                            break;
                        case "security":
                            val = 2;
                            break;
                        case "storage":
                            val = 3;
                            break;
                        case "datausage":
                            val = 4;
                            break;
                        case "firewall":
                            val = 5;
                            break;
                        case "autorun":
                            val = 6;
                            break;
                        case "applock":
                            val = 7;
                            break;
                        case "permission":
                            val = 8;
                            break;
                    }

                    switch (val) {
                        case 0:     // battery
                            SemLog.d("WelnetixPunchOutActivity", "handleShowBattery");
                            Log.e("WelnetixPunchOutActivity", "handleShowBattery");
                            intent = SettingsIntents.batteryIntent();
                            break;
                        case 1:     // memory
                            SemLog.d("WelnetixPunchOutActivity", "handleShowItemMemory");
                            intent = SettingsIntents.ramIntent();
                            break;
                        case 2:     // security
                            SemLog.d("WelnetixPunchOutActivity", "handleShowItemSecurity");
                            intent = SettingsIntents.securityIntent();
                            if (DeviceFeatures.isSystemPropertySet("security.remove")) {
                                intent = null;
                            }
                            break;
                        case 3:     // storage
                            SemLog.d("WelnetixPunchOutActivity", "handleShowItemStorage");
                            intent = SettingsIntents.storageIntent();
                            break;
                        case 4:     // datausage
                            SemLog.d("WelnetixPunchOutActivity", "handleShowItemDataUsage");
                            intent = SettingsIntents.dataUsageIntent();
                            intent.putExtra("from_smart_manager_dashboard", true);
                            break;
                        case 5:     // firewall
                            SemLog.d("WelnetixPunchOutActivity", "handleShowItemFirewall");
                            // The firewall screen opens only when its package is enabled;
                            // otherwise the plain dashboard is shown instead.
                            if (AppManagerUtils.isPackageEnabled(getApplicationContext(), "com.sec.android.app.firewall")) {
                                intent = SettingsIntents.firewallIntent();
                                intent.putExtra("from_smart_manager_dashboard", true);
                            } else {
                                intent.setAction("com.samsung.android.sm.ACTION_DASHBOARD");
                            }
                            break;
                        case 6:     // autorun
                            SemLog.d("WelnetixPunchOutActivity", "handleShowItemAutoRun");
                            intent.setAction("com.samsung.android.sm.ACTION_AUTO_RUN");
                            break;
                        case 7:     // applock
                            SemLog.d("WelnetixPunchOutActivity", "handleShowItemAppLock");
                            // This names an explicit component in another package, so it does not
                            // depend on an action being resolved.
                            intent.setClassName("com.samsung.android.applock",
                                    "com.samsung.android.applock.settings.AppLockSettingsActivity");
                            intent.putExtra("from_smart_manager_dashboard", true);
                            break;
                        case 8:     // permission
                            intent.setAction("com.samsung.intent.action.ACTION_MANAGE_PERMISSIONS_CHN");
                            intent.putExtra("from_smart_manager_dashboard", true);
                            break;
                        default:
                            SemLog.d("WelnetixPunchOutActivity", "handleShowItemDevice");
                            intent.setAction("com.samsung.android.sm.ACTION_DASHBOARD");
                            break;
                    }
                    break;
                // Turning performance mode on and off produce the same intent, with
                // highperformance set to true in both cases.
                case 6:
                case 7:
                    intent.setAction("com.samsung.android.sm.ACTION_BATTERY");
                    intent.putExtra("highperformance", true);
                    break;
                case 8:
                case 9:
                    // psmType is optional; when it is absent, keyPSM stays empty and no max extra
                    // is added. Example: goal=turnOnPowerSavingMode&psmType=max gives action 8,
                    // the max action type extra and powersave true. The same URI with
                    // turnOffPowerSavingMode gives powersave false.
                    String keyPSM = "";
                    for (Map.Entry e : params.entrySet()) {
                        if (((String) e.getKey()).equals("psmType")) {
                            List<String> list = (List<String>) e.getValue();
                            keyPSM = list.get(0);
                            SemLog.d("WelnetixPunchOutActivity", "keyPSM : " + keyPSM);
                        }
                    }
                    intent.setAction("com.samsung.android.sm.ACTION_POWER_SETTINGS_FROM_WELNETIX");
                    if ("max".equals(keyPSM)) {
                        intent.putExtra("extra_power_mode_action_type", "extra_power_mode_action_max");
                    }
                    // The on or off choice travels only in this boolean: action 8 gives true and
                    // action 9 gives false.
                    intent.putExtra("powersave", action == 8);
                    break;
                case 10:
                    intent.setAction("com.samsung.android.sm.ACTION_BATTERY_ADVANCED_MENU");
                    intent.putExtra("showchargingmode", true);
                    break;
                case 11:
                    intent.setAction("com.samsung.android.sm.ACTION_POWER_SHARE_START_DETAIL_ACTIVITY");
                    intent.putExtra("setbatterylimit", true);
                    break;
            }

            // Because the launch sits inside the try, a failure here is logged by the catch below
            // rather than propagating out of onCreate.
            SmIntentLauncher.startEmbeddedActivity(WelnetixPunchOutActivity.this, intent);
        } catch (Exception e) {
            Log.e("WelnetixPunchOutActivity", "maybe invalid params are existed! - " + e);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        Uri uriGoal = intent.getData();
        // Without data nothing is dispatched, but the activity still finishes below.
        if (uriGoal != null) {
            handleGoalUri(uriGoal);
        }
        // The activity has no screen of its own; it closes right after dispatching, and anything
        // launched runs as its own activity.
        finish();
    }
}
