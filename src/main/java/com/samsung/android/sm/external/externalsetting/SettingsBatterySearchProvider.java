/*
 * Builds the battery section's entries for a settings search index. It produces raw rows, one
 * site-map parent/child pair, and a list of keys to suppress. queryRawData emits a top-level
 * battery row and then calls addBatterySearchRows, which appends rows that depend on static
 * feature checks and on a PowerModeChecker. Each row is an Object array laid out by the column
 * positions of SearchColumns.INDEXABLES_RAW_COLUMNS. queryNonIndexableKeys returns keys that match
 * several of those rows so they can be hidden in desktop mode or when the percentage switch is not
 * visible. Titles pass through getLocalizedString, whose output depends on the SDK level.
 */
package com.samsung.android.sm.external.externalsetting;

import android.database.Cursor;
import android.database.MatrixCursor;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.samsung.android.sm.battery.ui.BatteryActivity;
import com.samsung.android.sm.battery.ui.BatteryAdvancedMenuActivity;
import com.samsung.android.sm.battery.ui.fastwirelesscharging.FastWirelessActivity;
import com.samsung.android.sm.battery.ui.setting.AppPowerManagementActivity;
import com.samsung.android.sm.battery.ui.setting.PerformanceOptimizationActivity;
import com.samsung.android.sm.powermode.ui.AdaptivePowerSavingActivity;
import com.samsung.android.sm.powermode.ui.PowerModeSettingsActivity;
import com.samsung.android.sm.priridex.ui.PririDexDetailActivity;
import com.samsung.android.sm_cn.R;

import powermode2.AdaptivePowerSavingUtils;

import app.battery.AodChargingInfoUtils;
import app.battery.AppPowerUtils;
import app.battery.BatteryProtectUtils;
import app.battery.BatterySettings;

import selberix.EnhancedCpuManager;
import selberix.ProcessingSpeedManager;

import app.util5.AppManagerUtils;
import app.util5.DesktopModeUtils;
import app.util5.BuildSDKVersionUtil;

import app.lowheat.LowHeatMode;

import settings.PowerModeChecker;

import priridex.PririDexUtils;

import search.SearchColumns;
import search.BaseSearchProvider;

import java.util.Locale;

/**
 * Declares no fields, so every query rebuilds its cursor from getContext() and the feature checks,
 * and the results reflect the device state at the moment of the call.
 */
public class SettingsBatterySearchProvider extends BaseSearchProvider {

    public final String joinKeywords(String... words) {
        // Joins with a bare comma and no spaces: ("Battery", "x", "y") becomes "Battery,x,y". A
        // null entry in words is passed straight to TextUtils.join.
        return TextUtils.join(",", words);
    }

    public final String getLocalizedString(int resId) {
        String returnValue;
        // Above API level R the resource id itself is returned as decimal text instead of the
        // resolved string, so an id of 2131 gives "2131". At R or below, the Context resolves the
        // id in the current locale.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.R) {
            returnValue = String.valueOf(resId);
        } else {
            returnValue = getContext().getString(resId);
        }

        return returnValue;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public String getIndexVersion() {
        // The installed version code of this package is combined with the default locale, so the
        // index version changes after an app update or a language switch.
        String versionCode = String.valueOf(
                AppManagerUtils.getVersionCode(getContext(), getContext().getPackageName()));
        String postfix = Locale.getDefault().toString();
        Log.i("DC.SettingBatterySearchProvider", "version : " + versionCode + ", lang : " + postfix);

        // Plain concatenation with no separator: version 1200 and locale "ko_KR" give "1200ko_KR".
        return versionCode + postfix;
    }

    @Override
    public Cursor querySiteMapPairs() {
        MatrixCursor cursor = new MatrixCursor(SearchColumns.SITE_MAP_COLUMNS);
        // One array sized to the site-map columns; positions 0 to 3 hold parent class, parent
        // title, child class and child title.
        Object[] params = new Object[SearchColumns.SITE_MAP_COLUMNS.length];

        // Parent page
        params[0] = BatteryActivity.class.getName();
        // Site-map titles use getString directly, so they are always resolved text on every SDK
        // level, unlike the raw-row titles.
        params[1] = getContext().getString(R.string.title_battery);

        // Child page: background usage limits
        params[2] = AppPowerManagementActivity.class.getName();
        params[3] = getContext().getString(R.string.battery_settings_background_usage_limits_title);
        // Only one pair is reported: the background usage limits page under the battery page.
        cursor.addRow(params);

        return cursor;
    }

    @Override
    public Cursor queryNonIndexableKeys(String[] queryArgs) {
        MatrixCursor cursor = new MatrixCursor(SearchColumns.NON_INDEXABLES_KEYS_COLUMNS);
        // The same array is reused for every key row, and only position 0, the key, is ever set.
        Object[] params = new Object[SearchColumns.NON_INDEXABLES_KEYS_COLUMNS.length];

        // In desktop mode all seven power-saving and adaptive-power-saving keys are listed. These
        // are the same keys that addBatterySearchRows writes into column 12 of its rows.
        if (DesktopModeUtils.isDexMode(getContext())) {
            params[0] = getContext().getString(R.string.key_battery_main_saving_power_mode);
            cursor.addRow(params);

            params[0] = getContext().getString(R.string.key_power_mode_limit_apps_and_home_screen);
            cursor.addRow(params);

            params[0] = getContext().getString(R.string.key_power_mode_always_on_display);
            cursor.addRow(params);

            params[0] = getContext().getString(R.string.key_power_mode_cpu_limit);
            cursor.addRow(params);

            params[0] = getContext().getString(R.string.key_power_mode_brightness);
            cursor.addRow(params);

            params[0] = getContext().getString(R.string.key_power_mode_5g);
            cursor.addRow(params);

            params[0] = getContext().getString(R.string.key_adaptive_power_saving);
            cursor.addRow(params);
        }

        // Hides the percentage switch row, which addBatterySearchRows always adds, when the
        // battery settings report that percentage mode is not visible.
        if (!BatterySettings.isBatteryPercentModeVisible(getContext())) {
            params[0] = getContext().getString(R.string.key_battery_main_percentage_switch);
            cursor.addRow(params);
        }

        // With neither condition true, the cursor has its columns but no rows.
        return cursor;
    }

    // Raw row columns: 1 title, 5 keywords, 6 parent title, 7 parent class, 8 icon,
    // 9 intent action, 10 intent package, 11 intent class, 12 key
    @Override
    public Cursor queryRawData(String[] queryArgs) {
        MatrixCursor cursor = new MatrixCursor(SearchColumns.INDEXABLES_RAW_COLUMNS);
        // Resolved battery title, used as the parent-title column; column 1 gets the SDK-dependent
        // form from getLocalizedString.
        String titlePower = getContext().getString(R.string.title_battery);

        Object[] params = new Object[SearchColumns.INDEXABLES_RAW_COLUMNS.length];
        params[1] = getLocalizedString(R.string.title_battery);
        params[6] = titlePower;
        // Keywords are the title followed by two fixed Korean spellings; if the title were null,
        // an empty first entry would produce a leading comma.
        params[5] = joinKeywords(params[1] != null ?
                (String) params[1] : "", "밧데리", "밧대리");
        // This key is a literal, not a string resource, so it does not change with the locale.
        params[12] = "top_level_battery";
        params[9] = "com.samsung.android.sm.ACTION_BATTERY";
        params[10] = "com.samsung.android.sm_cn";
        params[11] = BatteryActivity.class.getName();
        params[7] = BatteryActivity.class.getName();
        params[8] = R.drawable.ic_settings_icon_battery;
        cursor.addRow(params);

        // The top-level row must be added first so that it precedes all the feature rows in the
        // cursor.
        addBatterySearchRows(cursor);

        return cursor;
    }

    @Override
    public Cursor queryXmlResources(String[] queryArgs) {
        // Returns null rather than an empty cursor, so callers of this provider must handle a null
        // result.
        return null;
    }

    /**
     * Appends every battery feature row to the given cursor in a fixed order. Rows whose feature
     * check fails are skipped entirely. A new params array is created for each row, so columns
     * left unset, such as keywords on the CPU, brightness and 5G rows, stay null instead of
     * carrying values over from the previous row.
     */
    public final void addBatterySearchRows(MatrixCursor cursor) {
        String titlePower = getContext().getString(R.string.title_battery);
        // Reused as the parent title for the adaptive and power-mode option rows; above API level
        // R it holds the resource id text rather than the display name.
        String titlePowerSaving = getLocalizedString(R.string.power_saving);

        Object[] params = new Object[SearchColumns.INDEXABLES_RAW_COLUMNS.length];
        params[1] = titlePowerSaving;
        params[12] = getContext().getString(R.string.key_battery_main_saving_power_mode);
        params[5] = joinKeywords(titlePowerSaving,
                "배터리", "밧데리", "밧대리", "저전력", "절약");
        params[9] = "com.samsung.android.sm.ACTION_POWER_MODE_SETTINGS";
        params[10] = "com.samsung.android.sm_cn";
        params[11] = PowerModeSettingsActivity.class.getName();
        params[6] = titlePower;
        params[7] = BatteryActivity.class.getName();
        cursor.addRow(params);

        // The protect-battery row is added only when BatteryProtectUtils reports any GarraTix
        // support; it opens BatteryActivity like the main rows.
        if (BatteryProtectUtils.isAnyGarraTixSupported()) {
            params = new Object[SearchColumns.INDEXABLES_RAW_COLUMNS.length];
            params[1] = getLocalizedString(R.string.protect_battery);
            params[12] = getContext().getString(R.string.key_battery_main_protect_battery);
            params[5] = joinKeywords(params[1] != null ?
                    (String) params[1] : "", "밧데리",
                    "밧대리", "밧데리 보호", "밧대리 보호");
            params[9] = "com.samsung.android.sm.ACTION_BATTERY";
            params[10] = "com.samsung.android.sm_cn";
            params[11] = BatteryActivity.class.getName();
            params[6] = titlePower;
            params[7] = BatteryActivity.class.getName();
            cursor.addRow(params);
        }

        // The percentage switch row is always indexed here; queryNonIndexableKeys is what hides it
        // when the mode is not visible.
        params = new Object[SearchColumns.INDEXABLES_RAW_COLUMNS.length];
        params[1] = getLocalizedString(R.string.battery_settings_percentage_switch);
        params[12] = getContext().getString(R.string.key_battery_main_percentage_switch);
        params[5] = joinKeywords(params[1] != null ?
                (String) params[1] : "",
                "밧데리", "밧대리");
        params[9] = "com.samsung.android.sm.ACTION_BATTERY";
        params[10] = "com.samsung.android.sm_cn";
        params[11] = BatteryActivity.class.getName();
        params[6] = titlePower;
        params[7] = BatteryActivity.class.getName();
        cursor.addRow(params);

        // Both the adaptive power saving support check and the OS-level check must pass; the row
        // opens AdaptivePowerSavingActivity under the power mode settings page.
        if (AdaptivePowerSavingUtils.isAiPowerSavingSupported() && BuildSDKVersionUtil.isOverTOs()) {
            params = new Object[SearchColumns.INDEXABLES_RAW_COLUMNS.length];
            params[1] = getLocalizedString(R.string.battery_mode_adaptive_power_saving_title);
            params[12] = getContext().getString(R.string.key_adaptive_power_saving);
            params[5] = joinKeywords(params[1] != null ?
                    (String) params[1] : "",
                    "배터리", "밧데리", "밧대리", "저전력", "절약");
            params[9] =
                    "com.samsung.android.sm.ACTION_ADAPTIVE_POWER_SAVING";
            params[10] = "com.samsung.android.sm_cn";
            params[11] = AdaptivePowerSavingActivity.class.getName();
            params[6] = titlePowerSaving;
            params[7] = PowerModeSettingsActivity.class.getName();
            cursor.addRow(params);
        }

        // One checker is built and reused for the five option checks below, so all of them see the
        // same configuration.
        PowerModeChecker powerSavingController =
                new PowerModeChecker
                        .Builder(getContext())
                        .build();

        // Each option index selects one row. Index 4 gates the limit-apps row, 2 the
        // always-on-display row, 1 the CPU row, 0 the brightness row and 3 the 5G row, each keyed
        // to match queryNonIndexableKeys.
        if (powerSavingController.isOptionSupported(4)) {
            params = new Object[SearchColumns.INDEXABLES_RAW_COLUMNS.length];
            params[1] = getLocalizedString(R.string.limit_apps_and_home_screen);
            params[12] = getContext().getString(R.string.key_power_mode_limit_apps_and_home_screen);
            params[5] = joinKeywords(params[1] != null ?
                            (String) params[1] : "",
                    "초절전");
            params[9] =
                    "com.samsung.android.sm.ACTION_POWER_MODE_SETTINGS";
            params[10] = "com.samsung.android.sm_cn";
            params[11] = PowerModeSettingsActivity.class.getName();
            params[6] = titlePowerSaving;
            params[7] = PowerModeSettingsActivity.class.getName();
            cursor.addRow(params);
        }

        if (powerSavingController.isOptionSupported(2)) {
            params = new Object[SearchColumns.INDEXABLES_RAW_COLUMNS.length];
            params[1] = getLocalizedString(R.string.battery_mode_dialog_aod_title);
            params[12] = getContext().getString(R.string.key_power_mode_always_on_display);
            params[5] = joinKeywords(params[1] != null ?
                            (String) params[1] : "",
                    "AOD 끄기");
            params[9] =
                    "com.samsung.android.sm.ACTION_POWER_MODE_SETTINGS";
            params[10] = "com.samsung.android.sm_cn";
            params[11] = PowerModeSettingsActivity.class.getName();
            params[6] = titlePowerSaving;
            params[7] = PowerModeSettingsActivity.class.getName();
            cursor.addRow(params);
        }

        // The CPU, brightness and 5G rows set no keywords, so only their titles are searchable.
        if (powerSavingController.isOptionSupported(1)) {
            params = new Object[SearchColumns.INDEXABLES_RAW_COLUMNS.length];
            params[1] = getLocalizedString(R.string.battery_mode_dialog_limit_cpu_title);
            params[12] = getContext().getString(R.string.key_power_mode_cpu_limit);
            params[9] =
                    "com.samsung.android.sm.ACTION_POWER_MODE_SETTINGS";
            params[10] = "com.samsung.android.sm_cn";
            params[11] = PowerModeSettingsActivity.class.getName();
            params[6] = titlePowerSaving;
            params[7] = PowerModeSettingsActivity.class.getName();
            cursor.addRow(params);
        }

        if (powerSavingController.isOptionSupported(0)) {
            params = new Object[SearchColumns.INDEXABLES_RAW_COLUMNS.length];
            params[1] = getLocalizedString(R.string.battery_mode_dialog_brightness_title);
            params[12] = getContext().getString(R.string.key_power_mode_brightness);
            params[9] =
                    "com.samsung.android.sm.ACTION_POWER_MODE_SETTINGS";
            params[10] = "com.samsung.android.sm_cn";
            params[11] = PowerModeSettingsActivity.class.getName();
            params[6] = titlePowerSaving;
            params[7] = PowerModeSettingsActivity.class.getName();
            cursor.addRow(params);
        }

        if (powerSavingController.isOptionSupported(3)) {
            params = new Object[SearchColumns.INDEXABLES_RAW_COLUMNS.length];
            params[1] = getLocalizedString(R.string.battery_mode_turn_off_5g_network);
            params[12] = getContext().getString(R.string.key_power_mode_5g);
            params[9] =
                    "com.samsung.android.sm.ACTION_POWER_MODE_SETTINGS";
            params[10] = "com.samsung.android.sm_cn";
            params[11] = PowerModeSettingsActivity.class.getName();
            params[6] = titlePowerSaving;
            params[7] = PowerModeSettingsActivity.class.getName();
            cursor.addRow(params);
        }

        // The power share row opens PririDexDetailActivity through its own action, but it lists
        // the battery page as its parent.
        if (PririDexUtils.isWirelessPowerFeatureEnabled()) {
            params = new Object[SearchColumns.INDEXABLES_RAW_COLUMNS.length];
            params[1] = getLocalizedString(R.string.power_share_title);
            params[12] = getContext().getString(R.string.key_battery_main_wireless_power_share);
            params[5] = joinKeywords(params[1] != null ?
                    (String) params[1] : "",
                    "밧데리", "밧대리");
            params[9] = "com.samsung.android.sm.ACTION_POWER_SHARE_START_DETAIL_ACTIVITY";
            params[10] = "com.samsung.android.sm_cn";
            params[11] = PririDexDetailActivity.class.getName();
            params[6] = titlePower;
            params[7] = BatteryActivity.class.getName();
            cursor.addRow(params);
        }

        params = new Object[SearchColumns.INDEXABLES_RAW_COLUMNS.length];
        String titleAppPowerManagement = getLocalizedString(R.string.battery_settings_background_usage_limits_title);
        params[1] = titleAppPowerManagement;
        params[12] = getContext().getString(R.string.key_battery_main_app_power_management);
        // Keywords are explicitly null, so this row is matched only by its title.
        params[5] = null;
        params[9] = "com.samsung.android.sm.ACTION_BATTERY";
        params[10] = "com.samsung.android.sm_cn";
        params[11] = BatteryActivity.class.getName();
        params[6] = titlePower;
        params[7] = BatteryActivity.class.getName();
        cursor.addRow(params);

        // Resolved text of the same resource as the row above; used as the parent title for the
        // autorun and deep-sleep rows, which belong to AppPowerManagementActivity.
        String titleAutoStart = getContext().getString(R.string.battery_settings_background_usage_limits_title);
        params = new Object[SearchColumns.INDEXABLES_RAW_COLUMNS.length];
        String titleSleepingAppsTitle = getLocalizedString(R.string.allow_to_auto_run_title);
        params[1] = titleSleepingAppsTitle;
        // Literal key, shared by no resource; both this row and the deep-sleep row launch the app
        // power management action.
        params[12] = "c_manage_autorun_list";
        params[5] = joinKeywords(params[1] != null ?
                (String) params[1] : "",
                "배터리", "밧데리", "밧대리", "저전력");
        params[9] = "com.samsung.android.sm.ACTION_START_APP_POWER_MANAGEMENT_SETTING";
        params[10] = "com.samsung.android.sm_cn";
        params[11] = AppPowerManagementActivity.class.getName();
        params[6] = titleAutoStart;
        params[7] = AppPowerManagementActivity.class.getName();
        cursor.addRow(params);

        // The log line marks when the deep-sleep row is included.
        if (AppPowerUtils.isDeepSleepSupported()) {
            Log.i("DC.SettingBatterySearchProvider", "added deep sleeping!!!");
            params = new Object[SearchColumns.INDEXABLES_RAW_COLUMNS.length];
            String titleDeepSleeping = getLocalizedString(R.string.sb_bottom_button_deep_sleep);
            params[1] = titleDeepSleeping;
            params[12] = "deep_sleeping_apps_list";
            params[5] = joinKeywords(params[1] != null ?
                    (String) params[1] : "",
                    "배터리", "밧데리", "밧대리", "저전력");
            params[9] = "com.samsung.android.sm.ACTION_START_APP_POWER_MANAGEMENT_SETTING";
            params[10] = "com.samsung.android.sm_cn";
            params[11] = AppPowerManagementActivity.class.getName();
            params[6] = titleAutoStart;
            params[7] = AppPowerManagementActivity.class.getName();
            cursor.addRow(params);
        }

        params = new Object[SearchColumns.INDEXABLES_RAW_COLUMNS.length];
        // Reused for the following charging and advanced rows
        String itemTitle = getLocalizedString(R.string.battery_settings_charging_settings);
        params[1] = itemTitle;
        // The key column gets the resolved display text of the same resource as the title, so this
        // key differs between locales.
        params[12] = getContext().getString(R.string.battery_settings_charging_settings);
        params[5] = joinKeywords(params[1] != null ?
                (String) params[1] : "",
                "밧데리", "밧대리");
        params[9] = "com.samsung.android.sm.ACTION_BATTERY_ADVANCED_MENU";
        params[10] = "com.samsung.android.sm_cn";
        params[11] = BatteryAdvancedMenuActivity.class.getName();
        params[6] = titlePower;
        params[7] = BatteryActivity.class.getName();
        cursor.addRow(params);

        // Resolved charging-settings title, reused as the parent title for every row from here to
        // the end of the method.
        String titleAdvanced = getContext().getString(R.string.battery_settings_charging_settings);

        if (BatterySettings.isFastCableChargingSupported()) {
            params = new Object[SearchColumns.INDEXABLES_RAW_COLUMNS.length];
            // itemTitle is overwritten here and in the next branch, and its last value can later
            // become the performance row's keywords.
            itemTitle = getLocalizedString(R.string.fast_charging);
            params[1] = itemTitle;
            params[12] = getContext().getString(R.string.key_battery_charging_menu_fast_cable_charge);
            params[5] = joinKeywords(params[1] != null ?
                    (String) params[1] : "",
                    "빠른 충전", "급속 충전", "밧데리", "밧대리", "배터리");
            params[9] = "com.samsung.android.sm.ACTION_BATTERY_ADVANCED_MENU";
            params[10] = "com.samsung.android.sm_cn";
            params[11] = BatteryAdvancedMenuActivity.class.getName();
            params[6] = titleAdvanced;
            params[7] = BatteryAdvancedMenuActivity.class.getName();
            cursor.addRow(params);
        }

        if (BatterySettings.isSuperFastCableChargingSupported()) {
            params = new Object[SearchColumns.INDEXABLES_RAW_COLUMNS.length];
            itemTitle = getLocalizedString(R.string.super_fast_cable_charging);
            params[1] = itemTitle;
            params[12] = getContext().getString(R.string.key_battery_charging_menu_super_fast_cable_charge);
            params[5] = joinKeywords(params[1] != null ?
                    (String) params[1] : "",
                    "빠른 충전", "급속 충전", "밧데리", "밧대리", "배터리");
            params[9] = "com.samsung.android.sm.ACTION_BATTERY_ADVANCED_MENU";
            params[10] = "com.samsung.android.sm_cn";
            params[11] = BatteryAdvancedMenuActivity.class.getName();
            params[6] = titleAdvanced;
            params[7] = BatteryAdvancedMenuActivity.class.getName();
            cursor.addRow(params);
        }

        if (BatterySettings.isFastWirelessChargingSupported()) {
            params = new Object[SearchColumns.INDEXABLES_RAW_COLUMNS.length];
            params[1] = getLocalizedString(R.string.fast_wireless_charging);
            params[12] = getContext().getString(R.string.key_battery_charging_menu_fast_wireless_charge);
            // The fast wireless row has no keywords and opens FastWirelessActivity rather than the
            // advanced menu.
            params[5] = null;
            params[9] = "com.samsung.android.sm.ACTION_FAST_WIRELESS_CHARGING";
            params[10] = "com.samsung.android.sm_cn";
            params[11] = FastWirelessActivity.class.getName();
            params[6] = titleAdvanced;
            params[7] = BatteryAdvancedMenuActivity.class.getName();
            cursor.addRow(params);
        }

        String keyBatteryAdvanced;
        // Processing speed wins over enhanced CPU when both are supported. With neither, the key
        // is empty, itemTitle keeps its earlier value and no row is added.
        if (ProcessingSpeedManager.isSupported()) {
            itemTitle = getLocalizedString(R.string.processing_speed);
            keyBatteryAdvanced = getContext().getString(R.string.key_battery_advanced_menu_processing_speed);
        } else if (EnhancedCpuManager.isSupported()) {
            itemTitle = getLocalizedString(R.string.enhanced_cpu_title);
            keyBatteryAdvanced = getContext().getString(R.string.key_battery_advanced_menu_enhanced_cpu);
        } else {
            keyBatteryAdvanced = "";
        }
        // The support checks run a second time here, so they must give the same answers as the
        // branch above for the title and key to match.
        if (ProcessingSpeedManager.isSupported() || EnhancedCpuManager.isSupported()) {
            params = new Object[SearchColumns.INDEXABLES_RAW_COLUMNS.length];
            params[1] = itemTitle;
            params[12] = keyBatteryAdvanced;
            params[5] = joinKeywords(params[1] != null ?
                    (String) params[1] : "",
                    "고성능");
            params[9] = "com.samsung.android.sm.ACTION_BATTERY_ADVANCED_MENU";
            params[10] = "com.samsung.android.sm_cn";
            params[11] = BatteryAdvancedMenuActivity.class.getName();
            params[6] = titleAdvanced;
            params[7] = BatteryAdvancedMenuActivity.class.getName();
            cursor.addRow(params);
        }

        if (LowHeatMode.isSupported()) {
            String titlePerformance = getContext().getString(R.string.performance_optimization);
            params = new Object[SearchColumns.INDEXABLES_RAW_COLUMNS.length];
            params[1] = getLocalizedString(R.string.performance_optimization);
            params[12] = getContext().getString(R.string.key_battery_advanced_menu_performance_opt_mode);
            // Keywords take whatever itemTitle last held: the processing speed or enhanced CPU
            // title if either is supported, otherwise the super fast, fast or charging-settings
            // title, in that order of precedence.
            params[5] = itemTitle;
            params[9] = "com.samsung.android.sm.ACTION_BATTERY_ADVANCED_MENU";
            params[10] = "com.samsung.android.sm_cn";
            params[11] = BatteryAdvancedMenuActivity.class.getName();
            params[6] = titleAdvanced;
            params[7] = BatteryAdvancedMenuActivity.class.getName();
            cursor.addRow(params);

            params = new Object[SearchColumns.INDEXABLES_RAW_COLUMNS.length];
            params[1] = getLocalizedString(R.string.performance_optimization_option_comfort);
            // The comfort and standard option rows use their own resolved text as the key and
            // point to PerformanceOptimizationActivity, which is also named as their parent.
            params[12] = getContext().getString(R.string.performance_optimization_option_comfort);
            params[5] = null;
            params[9] = "com.samsung.android.sm.ACTION_PERFORMANCE_OPTIMIZATION";
            params[10] = "com.samsung.android.sm_cn";
            params[11] = PerformanceOptimizationActivity.class.getName();
            params[6] = titlePerformance;
            params[7] = PerformanceOptimizationActivity.class.getName();
            cursor.addRow(params);

            params = new Object[SearchColumns.INDEXABLES_RAW_COLUMNS.length];
            params[1] = getLocalizedString(R.string.performance_optimization_option_standard);
            params[12] = getContext().getString(R.string.performance_optimization_option_standard);
            params[5] = null;
            params[9] = "com.samsung.android.sm.ACTION_PERFORMANCE_OPTIMIZATION";
            params[10] = "com.samsung.android.sm_cn";
            params[11] = PerformanceOptimizationActivity.class.getName();
            params[6] = titlePerformance;
            params[7] = PerformanceOptimizationActivity.class.getName();
            cursor.addRow(params);
        }

        // The adaptive battery row is added unconditionally, under the charging-settings parent
        // title.
        params = new Object[SearchColumns.INDEXABLES_RAW_COLUMNS.length];
        String titleAdvancedSettings = getLocalizedString(R.string.battery_adaptive_battery_title);
        params[1] = titleAdvancedSettings;
        params[12] = getContext().getString(R.string.key_battery_advanced_menu_adaptive_battery);
        params[5] = joinKeywords(params[1] != null ?
                (String) params[1] : "",
                "밧데리", "밧대리");
        params[9] = "com.samsung.android.sm.ACTION_BATTERY_ADVANCED_MENU";
        params[10] = "com.samsung.android.sm_cn";
        params[11] = BatteryAdvancedMenuActivity.class.getName();
        params[6] = titleAdvanced;
        params[7] = BatteryAdvancedMenuActivity.class.getName();
        cursor.addRow(params);

        // The charging-info row appears only when AodChargingInfoUtils reports support for this
        // Context, and it has no keywords.
        if (AodChargingInfoUtils.isChargingInfoSupported(getContext())) {
            params = new Object[SearchColumns.INDEXABLES_RAW_COLUMNS.length];
            params[1] = getLocalizedString(R.string.battery_settings_charging_info_switch);
            params[12] = getContext().getString(R.string.key_battery_main_aod_charging_information_switch);
            params[9] = "com.samsung.android.sm.ACTION_BATTERY_ADVANCED_MENU";
            params[10] = "com.samsung.android.sm_cn";
            params[11] = BatteryAdvancedMenuActivity.class.getName();
            params[6] = titleAdvanced;
            params[7] = BatteryAdvancedMenuActivity.class.getName();
            cursor.addRow(params);
        }
    }
}
