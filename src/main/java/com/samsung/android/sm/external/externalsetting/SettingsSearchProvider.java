/*
 * Builds this app's entries for the Android settings search index as MatrixCursor rows, each row
 * an Object array filled by column index. queryRawData writes an intro row, then calls the
 * add*Rows helpers in a fixed order, and each helper adds entries only when its feature check
 * passes. Each entry carries a title, optional comma-joined keywords, a parent title and class,
 * and an intent action, package and class to launch. queryMainItems lists keys in a one-column
 * cursor under conditions that mirror those checks, and queryActivities returns pairs of an
 * activity and one listed under it. getDataVersion returns a string that changes with app version
 * or locale, and column 1 titles go through resolveString, whose result depends on the SDK level.
 */
package com.samsung.android.sm.external.externalsetting;

import android.database.Cursor;
import android.database.MatrixCursor;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import app.battery.AodChargingInfoUtils;
import app.battery.AppPowerUtils;
import app.battery.BatteryProtectUtils;
import app.battery.BatterySettings;

import app.repair.PritaRenUtils;

import com.samsung.android.sm.advanced.AdvancedSettingsActivity;
import com.samsung.android.sm.melvotia.ui.MelvoTiaActivity;
import com.samsung.android.sm.autorun.ui.AutoRunActivity;
import com.samsung.android.sm.battery.ui.BatteryActivity;
import com.samsung.android.sm.battery.ui.BatteryAdvancedMenuActivity;
import com.samsung.android.sm.battery.ui.deepsleep.DeepSleepActivity;
import com.samsung.android.sm.battery.ui.fastwirelesscharging.FastWirelessActivity;
import com.samsung.android.sm.battery.ui.setting.AdaptiveBatteryMenuActivity;
import com.samsung.android.sm.battery.ui.setting.AppPowerManagementActivity;
import com.samsung.android.sm.battery.ui.setting.PerformanceOptimizationActivity;
import com.samsung.android.sm.carereport.ui.CareReportActivity;
import com.samsung.android.sm.powermode.ui.AdaptivePowerSavingActivity;
import com.samsung.android.sm.powermode.ui.PowerModeSettingsActivity;
import com.samsung.android.sm.priridex.ui.PririDexDetailActivity;
import com.samsung.android.sm.ram.ui.RamActivity2;
import com.samsung.android.sm.scheduled.reboot.autorestart.AlraBexActivity;
import com.samsung.android.sm.score.CScoreBoardActivity;
import com.samsung.android.sm.score.ui.CDashBoardMenuSettingActivity;
import com.samsung.android.sm.security.ui.DeviceProtectionSettingsActivity;
import com.samsung.android.sm.security.ui.SecurityActivity;
import com.samsung.android.sm.storage.ui.StorageActivity;
import com.samsung.android.sm_cn.R;

import app.dashboard.DiagnosticsLiveData;

import app.reboot.AlraBexSettings;

import app.threat2.SecurityUtils;

import powermode2.AdaptivePowerSavingUtils;

import app.lowheat.LowHeatMode;

import java.util.Locale;

import app.ram.PrisaVelUtils;

import app.util5.AppManagerUtils;
import app.util5.DeviceInfoUtils;
import app.util5.DesktopModeUtils;
import app.util5.FeatureCheckUtils;

import settings.PowerModeChecker;

import selberix.EnhancedCpuManager;
import selberix.ProcessingSpeedManager;

import app.util6.DeviceFeatures;

import search.BaseSearchProvider;
import search.SearchColumns;

// Raw data row indices: 1 title, 5 keywords, 6 parent menu title, 7 parent class,
// 8 icon, 9 intent action, 10 target package, 11 target class, 12 key.
public class SettingsSearchProvider extends BaseSearchProvider {

    /**
     * Log tag for this provider; addDeepSleepRows writes the same text as a literal rather than
     * through this field.
     */
    private static final String TAG = "DC.SettingSearchProvider";

    /**
     * Returning true reports the provider as loaded; nothing is prepared here, since every query
     * builds its cursor afresh from getContext().
     */
    @Override
    public boolean onCreate() {
        return true;
    }

    /**
     * Builds a one-column cursor of keys, each matching the column 12 key of an entry that
     * queryRawData may add. It lists the power mode keys in DeX mode, the battery percentage
     * switch key when that mode is not visible, and the repair and diagnostics keys under the
     * checks below. The cursor is empty when none of the four checks holds.
     */
    @Override
    public Cursor queryMainItems(String[] projection) {
        // MatrixCursor.addRow copies the values, so one array can be reused for every row here,
        // and only column 0 is set. "title_repair_mode" and "title_diagnostics" are the same
        // literals addWelraTiaRows puts in column 12, so they must stay in step.
        MatrixCursor cursor = new MatrixCursor(SearchColumns.keywordColumns);
        Object[] item = new Object[SearchColumns.keywordColumns.length];

        // In DeX mode this lists the main power saving key and the key of every row that
        // addPowerModeRows places under the power saving title, nine in all, whether or not each
        // of those rows is actually added on this device.
        if (DesktopModeUtils.isDexMode(getContext())) {
            item[0] = getContext().getString(R.string.key_battery_main_saving_power_mode);
            cursor.addRow(item);
            item[0] = getContext().getString(R.string.key_power_mode_limit_apps_and_home_screen);
            cursor.addRow(item);
            item[0] = getContext().getString(R.string.key_power_mode_always_on_display);
            cursor.addRow(item);
            item[0] = getContext().getString(R.string.key_power_mode_cpu_limit);
            cursor.addRow(item);
            item[0] = getContext().getString(R.string.key_power_mode_brightness);
            cursor.addRow(item);
            item[0] = getContext().getString(R.string.key_power_mode_5g);
            cursor.addRow(item);
            item[0] = getContext().getString(R.string.key_power_mode_turn_on_dark_mode);
            cursor.addRow(item);
            item[0] = getContext().getString(R.string.key_power_mode_shorten_screen_timeout);
            cursor.addRow(item);
            item[0] = getContext().getString(R.string.key_adaptive_power_saving);
            cursor.addRow(item);
        }

        // addPowerModeRows adds the percentage switch row on every call under this same key; the
        // key is listed here only when the percentage mode is reported not visible.
        if (!BatterySettings.isBatteryPercentModeVisible(getContext())) {
            item[0] = getContext().getString(R.string.key_battery_main_percentage_switch);
            cursor.addRow(item);
        }

        // The same check decides whether addWelraTiaRows adds the repair mode row. This key is
        // therefore listed exactly when that row is absent.
        if (!PritaRenUtils.isPritaRenSupported(getContext())) {
            item[0] = "title_repair_mode";
            cursor.addRow(item);
        }

        // addWelraTiaRows adds the diagnostics row on every call, so this check decides only
        // whether its key also appears here.
        if (!DiagnosticsLiveData.isDiagnosticsDataAvailable(getContext())) {
            item[0] = "title_diagnostics";
            cursor.addRow(item);
        }
        return cursor;
    }

    /**
     * Rows come out in call order: the intro row first, then each group helper in turn, so
     * reordering these calls reorders the cursor. Each helper allocates its own row arrays, so the
     * array built here serves only the intro row.
     */
    @Override
    public Cursor queryRawData(String[] projection) {
        MatrixCursor cursor = new MatrixCursor(SearchColumns.entryColumns);
        Object[] item = new Object[SearchColumns.entryColumns.length];

        Log.i(TAG, "ueryRawData");

        // add intro page
        String title = getContext().getString(R.string.app_name);
        item[1] = resolveString(R.string.app_name);
        item[12] = "title_device_care";
        item[5] = title;
        // The intro row opens the main activity through the dashboard action, the same action and
        // target the diagnostics and repair mode rows use.
        item[9] = "com.samsung.android.sm.ACTION_DASHBOARD";
        item[10] = "com.samsung.android.sm_cn";
        item[11] = getMainActivityName();
        item[6] = title;
        item[7] = getMainActivityName();
        // Only the intro row sets an icon; the helpers never write column 8, so it stays null in
        // their fresh arrays.
        item[8] = R.mipmap.icon_launcher_sm;

        cursor.addRow(item);
        item[8] = 0; // icon

        addWelraTiaRows(cursor);
        addAutoOptimizationRows(cursor);
        addBatteryChargingRows(cursor);
        addPowerModeRows(cursor);
        addDeepSleepRows(cursor);
        addPerformanceRows(cursor);
        addRamRows(cursor);
        addMelvoTiaRow(cursor);
        addSecurityRows(cursor);
        return cursor;
    }

    /**
     * Returns two rows, each filled into a new array: columns 0 and 1 hold a parent activity class
     * name and its label, and columns 2 and 3 hold a class name and title of an activity under it.
     * The second pair matches queryRawData, where the background usage limits row opens
     * AppPowerManagementActivity with BatteryActivity as parent class.
     */
    @Override
    public Cursor queryActivities() {
        MatrixCursor cursor = new MatrixCursor(SearchColumns.menuColumns);

        Object[] menuItem = new Object[SearchColumns.menuColumns.length];
        String welraTiaLable = CScoreBoardActivity.class.getName();
        String welraTiaSubLabel = getContext().getString(R.string.app_name);

        menuItem[0] = welraTiaLable;
        menuItem[1] = welraTiaSubLabel;
        menuItem[2] = AdvancedSettingsActivity.class.getName();
        menuItem[3] = getContext().getString(R.string.advanced_settings_title);
        cursor.addRow(menuItem);

        menuItem = new Object[SearchColumns.menuColumns.length];
        welraTiaLable = BatteryActivity.class.getName();
        welraTiaSubLabel = getContext().getString(R.string.title_battery);

        menuItem[0] = welraTiaLable;
        menuItem[1] = welraTiaSubLabel;
        menuItem[2] = AppPowerManagementActivity.class.getName();
        menuItem[3] = getContext().getString(R.string.battery_settings_background_usage_limits_title);
        cursor.addRow(menuItem);

        return cursor;
    }

    /**
     * Returns null rather than an empty cursor, whatever projection is given.
     */
    @Override
    public Cursor queryNothing(String[] projection) {
        return null;
    }

    /**
     * Concatenates this package's installed version code with the default locale string. For
     * example, version code 1234 and locale en_US give "1234en_US", so the value changes when the
     * app is updated or the device language changes.
     */
    @Override
    public String getDataVersion() {
        String version = String.valueOf(AppManagerUtils.getVersionCode(getContext(), getContext().getPackageName()));
        String language = Locale.getDefault().toString();
        Log.i(TAG, "version : " + version + ", lang vvvvvvvv: " + language);
        return version+language;
    }

    /**
     * Adds the automation screen rows, all with the automation title as parent title and
     * AdvancedSettingsActivity as parent class. Outside perf mode auto optimization is always
     * added; auto reset, adaptive power saving and security auto scan each depend on their own
     * check.
     */
    public final void addAutoOptimizationRows(MatrixCursor cursor) {
        // Perf mode devices get no automation rows at all. For them addMelvoTiaRow adds the single
        // auto care row instead.
        if (FeatureCheckUtils.isPerfModeSupported()) {
            return;
        }
        String parentTitle = getContext().getString(R.string.automation_title);
        String title = resolveString(R.string.auto_opt_title);
        // Titles go through resolveString, but every column 12 key in this class comes from
        // getString or a literal, so keys hold the same text on every SDK level.
        String param = getContext().getString(R.string.key_advanced_settings_auto_optimization);
        Object[] item = new Object[SearchColumns.entryColumns.length];
        item[1] = title;
        item[12] = param;
        // Keywords join the title with a Korean and an English search word by commas; a title T
        // gives "T,자동,auto".
        item[5] = joinKeywords(title, "자동", "auto");
        item[9] = "com.samsung.android.sm.ACTION_ADVANCED_SETTINGS";
        item[10] = "com.samsung.android.sm_cn";
        item[11] = AdvancedSettingsActivity.class.getName();
        item[6] = parentTitle;
        item[7] = AdvancedSettingsActivity.class.getName();
        cursor.addRow(item);

        // The auto reset row opens AlraBexActivity through its own action while still naming the
        // automation screen as parent.
        if (new AlraBexSettings(getContext()).isAlraBexSupported()) {
            title = resolveString(R.string.auto_cleaner);
            param = getContext().getString(R.string.key_advanced_settings_auto_reset);
            item = new Object[SearchColumns.entryColumns.length];
            item[1] = title;
            item[12] = param;
            item[5] = title;
            item[9] = "com.samsung.android.sm.ACTION_AUTO_RESET_SETTING";
            item[10] = "com.samsung.android.sm_cn";
            item[11] = AlraBexActivity.class.getName();
            item[6] = parentTitle;
            item[7] = AdvancedSettingsActivity.class.getName();
            cursor.addRow(item);
        }

        // The perf mode test always passes here because of the early return above. In perf mode,
        // addPowerModeRows adds the matching row under key_adaptive_power_saving instead, so on a
        // device with AI power saving this row appears in exactly one of the two places.
        if (AdaptivePowerSavingUtils.isAiPowerSavingSupported() && !FeatureCheckUtils.isPerfModeSupported()) {
            // add to Advanced Settings page
            title = resolveString(R.string.battery_mode_adaptive_power_saving_title);
            param = getContext().getString(R.string.key_advanced_settings_adaptive_power_saving);
            item = new Object[SearchColumns.entryColumns.length];
            item[1] = title;
            item[12] = param;
            item[5] = title;
            item[9] = "com.samsung.android.sm.ACTION_ADVANCED_SETTINGS";
            item[10] = "com.samsung.android.sm_cn";
            item[11] = AdvancedSettingsActivity.class.getName();
            item[6] = parentTitle;
            item[7] = AdvancedSettingsActivity.class.getName();
            cursor.addRow(item);
        }

        // The security auto scan row needs all four conditions: the security.remove property
        // unset, permission usage enabled, the named package at version code 700300000 or higher,
        // and no perf mode. A version code of 700300000 passes, while 700299999 fails.
        boolean isPermissionUsageEnabled = SecurityUtils.isPermissionUsageEnabled(getContext());
        long tcmVersionCode = AppManagerUtils.getVersionCode(getContext(), "com.samsung.android.sm.devicesecurity.tcm");
        boolean isSupported = tcmVersionCode >= 700300000;
        if (!DeviceFeatures.isSystemPropertySet("security.remove") && isPermissionUsageEnabled && isSupported && !FeatureCheckUtils.isPerfModeSupported()) {
            // Keywords take the localized title from getString while column 1 takes resolveString,
            // so the keywords hold words even where resolveString yields an id.
            title = getContext().getString(R.string.security_advanced_auto_scan_title);
            item = new Object[SearchColumns.entryColumns.length];
            item[1] = resolveString(R.string.security_advanced_auto_scan_title);
            item[12] = getContext().getString(R.string.key_advanced_settings_security_auto_scan);
            item[5] = joinKeywords(title, "자동", "auto");
            item[9] = "com.samsung.android.sm.ACTION_ADVANCED_SETTINGS";
            item[10] = "com.samsung.android.sm_cn";
            item[11] = AdvancedSettingsActivity.class.getName();
            item[6] = parentTitle;
            item[7] = AdvancedSettingsActivity.class.getName();
            cursor.addRow(item);
        }
    }

    /**
     * Adds the battery screen's power saving, battery protection and percentage switch rows, then
     * the power saving sub-option rows. One PowerModeChecker, built once, answers isModeSupported
     * for each numeric mode id, and each id gates only the row in its own block.
     */
    public final void addPowerModeRows(MatrixCursor cursor) {
        String parentTitle = getContext().getString(R.string.title_battery);
        String title = getContext().getString(R.string.power_saving);
        String param = getContext().getString(R.string.key_battery_main_saving_power_mode);
        PowerModeChecker checker = new PowerModeChecker.Builder(getContext()).build();

        Object[] item = new Object[SearchColumns.entryColumns.length];
        item[1] = title;
        item[12] = param;
        // Keywords join the localized title, a Korean word and the localized battery title, in
        // that order, with commas.
        item[5] = joinKeywords(title, "저전력", parentTitle);
        item[9] = "com.samsung.android.sm.ACTION_POWER_MODE_SETTINGS";
        item[10] = "com.samsung.android.sm_cn";
        item[11] = PowerModeSettingsActivity.class.getName();
        item[6] = parentTitle;
        item[7] = BatteryActivity.class.getName();
        cursor.addRow(item);

        // Protect battery keywords are four fixed Korean spellings with no title, and the row
        // opens the battery screen itself rather than a sub-screen.
        if (BatteryProtectUtils.isAnyGarraTixSupported()) {
            title = resolveString(R.string.protect_battery);
            param = getContext().getString(R.string.key_battery_main_protect_battery);
            item = new Object[SearchColumns.entryColumns.length];
            item[1] = title;
            item[12] = param;
            item[5] = joinKeywords("밧데리", "밧대리", "밧데리 보호", "밧대리 보호");
            item[9] = "com.samsung.android.sm.ACTION_BATTERY";
            item[10] = "com.samsung.android.sm_cn";
            item[11] = BatteryActivity.class.getName();
            item[6] = parentTitle;
            item[7] = BatteryActivity.class.getName();
            cursor.addRow(item);
        }
        // The percentage switch row is added on every call; queryMainItems lists its key when the
        // percentage mode is not visible.
        title = resolveString(R.string.battery_settings_percentage_switch);
        param = getContext().getString(R.string.key_battery_main_percentage_switch);
        item = new Object[SearchColumns.entryColumns.length];
        item[1] = title;
        item[12] = param;
        item[5] = joinKeywords("밧데리", "밧대리");
        item[9] = "com.samsung.android.sm.ACTION_BATTERY";
        item[10] = "com.samsung.android.sm_cn";
        item[11] = BatteryActivity.class.getName();
        item[6] = parentTitle;
        item[7] = BatteryActivity.class.getName();
        cursor.addRow(item);


        // This row is added only in perf mode; outside it, addAutoOptimizationRows adds adaptive
        // power saving under the Advanced Settings key instead. Here it nests under the power
        // saving title and opens AdaptivePowerSavingActivity.
        if (AdaptivePowerSavingUtils.isAiPowerSavingSupported() && FeatureCheckUtils.isPerfModeSupported()) {
            param = getContext().getString(R.string.key_adaptive_power_saving);
            item = new Object[SearchColumns.entryColumns.length];
            item[1] = resolveString(R.string.battery_mode_adaptive_power_saving_title);
            item[12] = param;
            item[5] = joinKeywords("배터리", "밧데리", "밧대리", "저전력", "절약");
            item[9] = "com.samsung.android.sm.ACTION_ADAPTIVE_POWER_SAVING";
            item[10] = "com.samsung.android.sm_cn";
            item[11] = AdaptivePowerSavingActivity.class.getName();
            item[6] = getContext().getString(R.string.power_saving);
            item[7] = PowerModeSettingsActivity.class.getName();
            cursor.addRow(item);
        }

        // The title switches with the support.newPsm property but the key does not, so
        // queryMainItems lists one key for both wordings.
        if (checker.isModeSupported(4)) {
            title = resolveString(DeviceFeatures.isSystemPropertySet("support.newPsm") ? R.string.max_power_saving_mode_title : R.string.limit_apps_and_home_screen);
            param = getContext().getString(R.string.key_power_mode_limit_apps_and_home_screen);
            item = new Object[SearchColumns.entryColumns.length];
            item[1] = title;
            item[12] = param;
            item[5] = joinKeywords(title, "초절전", "power saving");
            item[9] = "com.samsung.android.sm.ACTION_POWER_MODE_SETTINGS";
            item[10] = "com.samsung.android.sm_cn";
            item[11] = PowerModeSettingsActivity.class.getName();
            item[6] = getContext().getString(R.string.power_saving);
            item[7] = PowerModeSettingsActivity.class.getName();
            cursor.addRow(item);
        }

        // The sub-option rows from here on share action, target class, parent title and parent
        // class; only title and key differ, and their keywords are left null.
        if (checker.isModeSupported(2)) {
            title = resolveString(R.string.battery_mode_dialog_aod_title);
            param = getContext().getString(R.string.key_power_mode_always_on_display);
            item = new Object[SearchColumns.entryColumns.length];
            item[1] = title;
            item[12] = param;
            item[5] = null;
            item[9] = "com.samsung.android.sm.ACTION_POWER_MODE_SETTINGS";
            item[10] = "com.samsung.android.sm_cn";
            item[11] = PowerModeSettingsActivity.class.getName();
            item[6] = getContext().getString(R.string.power_saving);
            item[7] = PowerModeSettingsActivity.class.getName();
            cursor.addRow(item);
        }

        if (checker.isModeSupported(1)) {
            title = resolveString(R.string.battery_mode_dialog_limit_cpu_title);
            param = getContext().getString(R.string.key_power_mode_cpu_limit);
            item = new Object[SearchColumns.entryColumns.length];
            item[1] = title;
            item[12] = param;
            item[5] = null;
            item[9] = "com.samsung.android.sm.ACTION_POWER_MODE_SETTINGS";
            item[10] = "com.samsung.android.sm_cn";
            item[11] = PowerModeSettingsActivity.class.getName();
            item[6] = getContext().getString(R.string.power_saving);
            item[7] = PowerModeSettingsActivity.class.getName();
            cursor.addRow(item);
        }

        if (checker.isModeSupported(0)) {
            title = resolveString(R.string.battery_mode_dialog_brightness_title);
            param = getContext().getString(R.string.key_power_mode_brightness);
            item = new Object[SearchColumns.entryColumns.length];
            item[1] = title;
            item[12] = param;
            item[5] = null;
            item[9] = "com.samsung.android.sm.ACTION_POWER_MODE_SETTINGS";
            item[10] = "com.samsung.android.sm_cn";
            item[11] = PowerModeSettingsActivity.class.getName();
            item[6] = getContext().getString(R.string.power_saving);
            item[7] = PowerModeSettingsActivity.class.getName();
            cursor.addRow(item);
        }

        if (checker.isModeSupported(3)) {
            title = resolveString(R.string.battery_mode_turn_off_5g_network);
            param = getContext().getString(R.string.key_power_mode_5g);
            item = new Object[SearchColumns.entryColumns.length];
            item[1] = title;
            item[12] = param;
            item[5] = null;
            item[9] = "com.samsung.android.sm.ACTION_POWER_MODE_SETTINGS";
            item[10] = "com.samsung.android.sm_cn";
            item[11] = PowerModeSettingsActivity.class.getName();
            item[6] = getContext().getString(R.string.power_saving);
            item[7] = PowerModeSettingsActivity.class.getName();
            cursor.addRow(item);
        }

        // The dark mode and screen timeout rows need both the support.newPsm property and their
        // own mode id, so without the property neither row appears even if the checker supports
        // the id.
        if (DeviceFeatures.isSystemPropertySet("support.newPsm")) {
            if (checker.isModeSupported(100)) {
                title = resolveString(R.string.power_mode_turn_on_dark_mode_title);
                param = getContext().getString(R.string.key_power_mode_turn_on_dark_mode);
                item = new Object[SearchColumns.entryColumns.length];
                item[1] = title;
                item[12] = param;
                item[5] = null;
                item[9] = "com.samsung.android.sm.ACTION_POWER_MODE_SETTINGS";
                item[10] = "com.samsung.android.sm_cn";
                item[11] = PowerModeSettingsActivity.class.getName();
                item[6] = getContext().getString(R.string.power_saving);
                item[7] = PowerModeSettingsActivity.class.getName();
                cursor.addRow(item);
            }

            if (checker.isModeSupported(101)) {
                title = resolveString(R.string.power_mode_screen_time_out_title);
                param = getContext().getString(R.string.key_power_mode_shorten_screen_timeout);
                item = new Object[SearchColumns.entryColumns.length];
                item[1] = title;
                item[12] = param;
                item[5] = null;
                item[9] = "com.samsung.android.sm.ACTION_POWER_MODE_SETTINGS";
                item[10] = "com.samsung.android.sm_cn";
                item[11] = PowerModeSettingsActivity.class.getName();
                item[6] = getContext().getString(R.string.power_saving);
                item[7] = PowerModeSettingsActivity.class.getName();
                cursor.addRow(item);
            }
        }
    }

    /**
     * Adds wireless power share when wireless TX is supported, then the adaptive battery and
     * charging settings rows on every call, then charging sub-rows, each gated by its own support
     * check.
     */
    public final void addBatteryChargingRows(MatrixCursor cursor) {
        String parentTitle = getContext().getString(R.string.title_battery);
        String title, param;
        if (DeviceInfoUtils.isWirelessTxSupported(getContext())) {
            title = resolveString(R.string.power_share_title);
            param = getContext().getString(R.string.key_battery_main_wireless_power_share);
            // This array is scoped to the if block, which lets a later statement declare another
            // item of the same name at method level.
            Object[] item = new Object[SearchColumns.entryColumns.length];
            item[1] = title;
            item[12] = param;
            item[5] = title;
            item[9] = "com.samsung.android.sm.ACTION_POWER_SHARE_START_DETAIL_ACTIVITY";
            item[10] = "com.samsung.android.sm_cn";
            item[11] = PririDexDetailActivity.class.getName();
            item[6] = parentTitle;
            item[7] = BatteryActivity.class.getName();
            cursor.addRow(item);
        }

        // The adaptive battery row nests under background usage limits, with
        // AppPowerManagementActivity as parent class rather than the battery screen, and uses a
        // literal key instead of a string resource.
        Object[] item = new Object[SearchColumns.entryColumns.length];
        title = resolveString(R.string.battery_adaptive_battery_title);
        item[1] = title;
        item[12] = "adaptive_battery_menu";
        item[5] = joinKeywords("밧데리", "밧대리");
        item[9] = "com.samsung.android.sm.ACTION_START_ADAPTIVE_BATTERY_MENU";
        item[10] = "com.samsung.android.sm_cn";
        item[11] = AdaptiveBatteryMenuActivity.class.getName();
        item[6] = getContext().getString(R.string.battery_settings_background_usage_limits_title);
        item[7] = AppPowerManagementActivity.class.getName();
        cursor.addRow(item);

        item = new Object[SearchColumns.entryColumns.length];
        title = resolveString(R.string.battery_settings_charging_settings);
        param = getContext().getString(R.string.key_battery_main_charging_settings);
        item[1] = title;
        item[12] = param;
        // Keywords are the title followed by seven Korean spellings, comma-joined in this order.
        item[5] = joinKeywords(title, "밧데리", "밧대리", "빳데리", "빳대리", "빠떼리", "빠때리", "박대리");
        item[9] = "com.samsung.android.sm.ACTION_BATTERY_ADVANCED_MENU";
        item[10] = "com.samsung.android.sm_cn";
        item[11] = BatteryAdvancedMenuActivity.class.getName();
        item[6] = parentTitle;
        item[7] = BatteryActivity.class.getName();
        cursor.addRow(item);

        // From here parentTitle is the charging settings title, so each following row nests under
        // that screen with BatteryAdvancedMenuActivity as parent class; none of these rows sets
        // keywords.
        parentTitle = getContext().getString(R.string.battery_settings_charging_settings);
        if (BatterySettings.isFastCableChargingSupported()) {
            item = new Object[SearchColumns.entryColumns.length];
            title = resolveString(R.string.fast_cable_charging_chn);
            param = getContext().getString(R.string.key_battery_charging_menu_fast_cable_charge);
            item[1] = title;
            item[12] = param;
            item[9] = "com.samsung.android.sm.ACTION_BATTERY_ADVANCED_MENU";
            item[10] = "com.samsung.android.sm_cn";
            item[11] = BatteryAdvancedMenuActivity.class.getName();
            item[6] = parentTitle;
            item[7] = BatteryAdvancedMenuActivity.class.getName();
            cursor.addRow(item);
        }

        // This is checked separately from fast cable charging, so a device reporting both gets
        // both rows.
        if (BatterySettings.isSuperFastCableChargingSupported()) {
            item = new Object[SearchColumns.entryColumns.length];
            title = resolveString(R.string.super_fast_cable_charging);
            param = getContext().getString(R.string.key_battery_charging_menu_super_fast_cable_charge);
            item[1] = title;
            item[12] = param;
            item[9] = "com.samsung.android.sm.ACTION_BATTERY_ADVANCED_MENU";
            item[10] = "com.samsung.android.sm_cn";
            item[11] = BatteryAdvancedMenuActivity.class.getName();
            item[6] = parentTitle;
            item[7] = BatteryAdvancedMenuActivity.class.getName();
            cursor.addRow(item);
        }

        // Fast wireless charging opens its own FastWirelessActivity, while the other charging
        // sub-rows open BatteryAdvancedMenuActivity.
        if (BatterySettings.isFastWirelessChargingSupported()) {
            item = new Object[SearchColumns.entryColumns.length];
            title = resolveString(R.string.fast_wireless_charging);
            param = getContext().getString(R.string.key_battery_charging_menu_fast_wireless_charge);
            item[1] = title;
            item[12] = param;
            item[9] = "com.samsung.android.sm.ACTION_FAST_WIRELESS_CHARGING";
            item[10] = "com.samsung.android.sm_cn";
            item[11] = FastWirelessActivity.class.getName();
            item[6] = parentTitle;
            item[7] = BatteryAdvancedMenuActivity.class.getName();
            cursor.addRow(item);
        }

        if (AodChargingInfoUtils.isChargingInfoSupported(getContext())) {
            item = new Object[SearchColumns.entryColumns.length];
            title = resolveString(R.string.battery_settings_charging_info_switch);
            param = getContext().getString(R.string.key_battery_main_aod_charging_information_switch);
            item[1] = title;
            item[12] = param;
            item[9] = "com.samsung.android.sm.ACTION_BATTERY_ADVANCED_MENU";
            item[10] = "com.samsung.android.sm_cn";
            item[11] = BatteryAdvancedMenuActivity.class.getName();
            item[6] = parentTitle;
            item[7] = BatteryAdvancedMenuActivity.class.getName();
            cursor.addRow(item);
        }
    }

    /**
     * Adds the background usage limits row under the battery screen on every call and, when deep
     * sleep is supported, a deep sleeping apps row nested under it.
     */
    public final void addDeepSleepRows(MatrixCursor cursor) {
        String parentTitle = getContext().getString(R.string.title_battery);
        String title;
        String param;

        Object[] item = new Object[SearchColumns.entryColumns.length];
        title = resolveString(R.string.battery_settings_background_usage_limits_title);
        param = getContext().getString(R.string.key_battery_main_app_power_management);
        item[1] = title;
        item[12] = param;
        item[9] = "com.samsung.android.sm.ACTION_START_APP_POWER_MANAGEMENT_SETTING";
        item[10] = "com.samsung.android.sm_cn";
        item[11] = AppPowerManagementActivity.class.getName();
        item[6] = parentTitle;
        item[7] = BatteryActivity.class.getName();
        cursor.addRow(item);

        // Reassigned before the check so that the deep sleep row names background usage limits as
        // parent title, matching its parent class AppPowerManagementActivity.
        parentTitle = getContext().getString(R.string.battery_settings_background_usage_limits_title);
        if (AppPowerUtils.isDeepSleepSupported()) {
            Log.i("DC.SettingSearchProvider", "added deep sleeping!!!");
            item = new Object[SearchColumns.entryColumns.length];
            title = resolveString(R.string.sb_bottom_button_deep_sleep);
            param = "deep_sleeping_apps_list";
            item[1] = title;
            item[12] = param;
            item[5] = title;
            item[9] = "com.samsung.android.sm.ACTION_START_DEEP_SLEEPING_APPS";
            item[10] = "com.samsung.android.sm_cn";
            item[11] = DeepSleepActivity.class.getName();
            item[6] = parentTitle;
            item[7] = AppPowerManagementActivity.class.getName();
            cursor.addRow(item);
        }
    }

    /**
     * Adds the auto care row only in perf mode, the case in which addAutoOptimizationRows adds
     * nothing; outside perf mode no row is added here.
     */
    public final void addMelvoTiaRow(MatrixCursor cursor) {
        String parentTitle = getContext().getString(R.string.app_name);
        if (FeatureCheckUtils.isPerfModeSupported()) {
            // Column 5 keywords stay unset here, as in several other rows of this class.
            Object[] item = new Object[SearchColumns.entryColumns.length];
            item[1] = resolveString(R.string.title_auto_care);
            item[12] = "title_auto_care";
            item[9] = "com.samsung.android.sm.ACTION_START_AUTO_CARE_ACTIVITY";
            item[10] = "com.samsung.android.sm_cn";
            item[11] = MelvoTiaActivity.class.getName();
            item[6] = parentTitle;
            item[7] = MelvoTiaActivity.class.getName();
            cursor.addRow(item);
        }
    }

    /**
     * Adds nothing unless dual auto scan is supported. Otherwise it adds four rows: device
     * protection under the security screen, then auto scan, payment safety and the allow list
     * nested under device protection.
     */
    public final void addSecurityRows(MatrixCursor cursor) {
        if (!SecurityUtils.isDualAutoScanSupported(getContext()))
            return;

        String parentTitle = getContext().getString(R.string.title_security);
        String title = resolveString(R.string.use_device_protection);
        String param = "use_device_protection";
        Object[] item = new Object[SearchColumns.entryColumns.length];
        item[1] = title;
        item[12] = param;
        item[9] = "com.samsung.android.sm.USE_DEVICE_PROTECTION";
        item[10] = "com.samsung.android.sm_cn";
        item[11] = DeviceProtectionSettingsActivity.class.getName();
        item[6] = parentTitle;
        item[7] = SecurityActivity.class.getName();
        cursor.addRow(item);

        // The three remaining rows all open DeviceProtectionSettingsActivity with the same action
        // and parent; only the title and the literal key in column 12 tell them apart.
        parentTitle = getContext().getString(R.string.use_device_protection);
        item = new Object[SearchColumns.entryColumns.length];
        title = resolveString(R.string.security_auto_scan_for_installed_apps);
        param = "key_auto_scan_apps_per_day";
        item[1] = title;
        item[12] = param;
        item[9] = "com.samsung.android.sm.USE_DEVICE_PROTECTION";
        item[10] = "com.samsung.android.sm_cn";
        item[11] = DeviceProtectionSettingsActivity.class.getName();
        item[6] = parentTitle;
        item[7] = DeviceProtectionSettingsActivity.class.getName();
        cursor.addRow(item);

        item = new Object[SearchColumns.entryColumns.length];
        title = resolveString(R.string.pay_safety_title);
        param = "payment_safety";
        item[1] = title;
        item[12] = param;
        item[9] = "com.samsung.android.sm.USE_DEVICE_PROTECTION";
        item[10] = "com.samsung.android.sm_cn";
        item[11] = DeviceProtectionSettingsActivity.class.getName();
        item[6] = parentTitle;
        item[7] = DeviceProtectionSettingsActivity.class.getName();
        cursor.addRow(item);

        item = new Object[SearchColumns.entryColumns.length];
        title = resolveString(R.string.security_trusted_apps_title);
        param = "security_allow_list";
        item[1] = title;
        item[12] = param;
        item[9] = "com.samsung.android.sm.USE_DEVICE_PROTECTION";
        item[10] = "com.samsung.android.sm_cn";
        item[11] = DeviceProtectionSettingsActivity.class.getName();
        item[6] = parentTitle;
        item[7] = DeviceProtectionSettingsActivity.class.getName();
        cursor.addRow(item);
    }

    /**
     * Adds the top-level rows under the app name. Battery, storage, RAM, security, care report,
     * auto run, blocked logs and diagnostics are added on every call, and repair mode only when
     * supported. Most name the main activity as parent class, but care report names its own
     * activity and blocked logs names none.
     */
    public final void addWelraTiaRows(MatrixCursor cursor) {
        String parentTitle = getContext().getString(R.string.app_name);
        String label = resolveString(R.string.title_battery);
        String param = "title_battery";

        Object[] menuItem = new Object[SearchColumns.entryColumns.length];
        menuItem[1] = label;
        menuItem[12] = param;
        menuItem[5] = label;
        menuItem[9] = "com.samsung.android.sm.ACTION_BATTERY";
        menuItem[10] = "com.samsung.android.sm_cn";
        menuItem[11] = BatteryActivity.class.getName();
        menuItem[6] = parentTitle;
        menuItem[7] = getMainActivityName();
        cursor.addRow(menuItem);

        label = resolveString(R.string.title_storage);
        param = "title_storage";
        menuItem = new Object[SearchColumns.entryColumns.length];
        menuItem[1] = label;
        menuItem[12] = param;
        menuItem[5] = label;
        menuItem[9] = "com.samsung.android.sm.ACTION_STORAGE";
        menuItem[10] = "com.samsung.android.sm_cn";
        menuItem[11] = StorageActivity.class.getName();
        menuItem[6] = parentTitle;
        menuItem[7] = getMainActivityName();
        cursor.addRow(menuItem);

        label = resolveString(R.string.title_ram);
        param = "title_ram";
        menuItem = new Object[SearchColumns.entryColumns.length];
        menuItem[1] = label;
        menuItem[12] = param;
        menuItem[5] = label;
        menuItem[9] = "com.samsung.android.sm.ACTION_RAM";
        menuItem[10] = "com.samsung.android.sm_cn";
        menuItem[11] = RamActivity2.class.getName();
        menuItem[6] = parentTitle;
        menuItem[7] = getMainActivityName();
        cursor.addRow(menuItem);

        label = resolveString(R.string.title_security);
        param = "title_security";
        menuItem = new Object[SearchColumns.entryColumns.length];
        menuItem[1] = label;
        menuItem[12] = param;
        menuItem[5] = label;
        menuItem[9] = "com.samsung.android.sm.ACTION_SECURITY";
        menuItem[10] = "com.samsung.android.sm_cn";
        menuItem[11] = SecurityActivity.class.getName();
        menuItem[6] = parentTitle;
        menuItem[7] = getMainActivityName();
        cursor.addRow(menuItem);

        // Keywords use the localized care report title from getString while column 1 uses
        // resolveString.
        label = getContext().getString(R.string.care_report_title);
        param = "title_care_report";
        menuItem = new Object[SearchColumns.entryColumns.length];
        menuItem[1] = resolveString(R.string.care_report_title);
        menuItem[12] = param;
        menuItem[5] = label;
        menuItem[9] = "com.samsung.android.sm.ACTION_OPEN_CARE_REPORT_ACTIVITY";
        menuItem[10] = "com.samsung.android.sm_cn";
        menuItem[11] = CareReportActivity.class.getName();
        menuItem[6] = parentTitle;
        menuItem[7] = CareReportActivity.class.getName();
        cursor.addRow(menuItem);

        label = resolveString(R.string.allow_to_auto_run_title);
        param = "c_manage_autorun_list";
        menuItem = new Object[SearchColumns.entryColumns.length];
        menuItem[1] = label;
        menuItem[12] = param;
        menuItem[5] = label;
        menuItem[9] = "com.samsung.android.sm.ACTION_AUTO_RUN";
        menuItem[10] = "com.samsung.android.sm_cn";
        menuItem[11] = AutoRunActivity.class.getName();
        menuItem[6] = parentTitle;
        menuItem[7] = getMainActivityName();
        cursor.addRow(menuItem);

        // This row's intent action, package and class are literal strings naming another package,
        // and column 7 stays null because no parent class is set.
        label = resolveString(R.string.c_title_blocked_logs);
        param = "c_blocked_logs";
        menuItem = new Object[SearchColumns.entryColumns.length];
        menuItem[1] = label;
        menuItem[12] = param;
        menuItem[5] = label;
        menuItem[9] = "com.sec.android.app.firewall.action.TAB";
        menuItem[10] = "com.sec.android.app.firewall";
        menuItem[11] = "com.sec.android.app.firewall.TabMainActivity";
        menuItem[6] = parentTitle;
        cursor.addRow(menuItem);

        // Diagnostics and repair mode both open the main activity with ACTION_DASHBOARD, so the
        // column 12 key is the only thing that tells these two rows apart.
        String diagnosticsTitle = getContext().getString(R.string.title_diagnostics);
        label = resolveString(R.string.title_diagnostics);
        param = "title_diagnostics";
        menuItem = new Object[SearchColumns.entryColumns.length];
        menuItem[1] = label;
        menuItem[12] = param;
        menuItem[5] = diagnosticsTitle;
        menuItem[9] = "com.samsung.android.sm.ACTION_DASHBOARD";
        menuItem[10] = "com.samsung.android.sm_cn";
        menuItem[11] = getMainActivityName();
        menuItem[6] = parentTitle;
        menuItem[7] = getMainActivityName();
        cursor.addRow(menuItem);

        if (PritaRenUtils.isPritaRenSupported(getContext())) {
            String pritaRenTitle = getContext().getString(R.string.title_repair_mode);
            label = resolveString(R.string.title_repair_mode);
            param = "title_repair_mode";
            menuItem = new Object[SearchColumns.entryColumns.length];
            menuItem[1] = label;
            menuItem[12] = param;
            menuItem[5] = pritaRenTitle;
            menuItem[9] = "com.samsung.android.sm.ACTION_DASHBOARD";
            menuItem[10] = "com.samsung.android.sm_cn";
            menuItem[11] = getMainActivityName();
            menuItem[6] = parentTitle;
            menuItem[7] = getMainActivityName();
            cursor.addRow(menuItem);
        }
    }

    /**
     * Adds essential apps and apps to exclude from cleaning on every call, and RAM Plus when an
     * expand size list exists. All three open RamActivity2 with ACTION_RAM under the RAM title and
     * differ only in title and literal key.
     */
    public final void addRamRows(MatrixCursor cursor) {
        String parentTitle = getContext().getString(R.string.title_ram);
        String title = resolveString(R.string.essential_apps);
        String param = "essential_apps";
        Object[] item = new Object[SearchColumns.entryColumns.length];
        item[1] = title;
        item[12] = param;
        item[9] = "com.samsung.android.sm.ACTION_RAM";
        item[10] = "com.samsung.android.sm_cn";
        item[11] = RamActivity2.class.getName();
        item[6] = parentTitle;
        item[7] = RamActivity2.class.getName();
        cursor.addRow(item);

        item = new Object[SearchColumns.entryColumns.length];
        title = resolveString(R.string.apps_to_exclude_from_cleaning);
        param = "key_excluded_app";
        item[1] = title;
        item[12] = param;
        item[9] = "com.samsung.android.sm.ACTION_RAM";
        item[10] = "com.samsung.android.sm_cn";
        item[11] = RamActivity2.class.getName();
        item[6] = parentTitle;
        item[7] = RamActivity2.class.getName();
        cursor.addRow(item);

        if (PrisaVelUtils.hasExpandSizeList(getContext())) {
            item = new Object[SearchColumns.entryColumns.length];
            title = resolveString(R.string.ram_plus);
            param = "key_ram_plus";
            item[1] = title;
            item[12] = param;
            item[9] = "com.samsung.android.sm.ACTION_RAM";
            item[10] = "com.samsung.android.sm_cn";
            item[11] = RamActivity2.class.getName();
            item[6] = parentTitle;
            item[7] = RamActivity2.class.getName();
            cursor.addRow(item);
        }
    }

    /**
     * Adds one speed row when either processing speed or enhanced CPU is supported, and three
     * performance optimization rows when LowHeatMode is supported. If both speed managers are
     * supported, processing speed wins because it is tested first.
     */
    public final void addPerformanceRows(MatrixCursor cursor) {
        String title = "";
        String param = "";
        if (ProcessingSpeedManager.isSupported()) {
            title = resolveString(R.string.processing_speed);
            param = getContext().getString(R.string.key_battery_advanced_menu_processing_speed);
        } else if (EnhancedCpuManager.isSupported()) {
            title = resolveString(R.string.enhanced_cpu_title);
            param = getContext().getString(R.string.key_battery_advanced_menu_enhanced_cpu);
        }
        // parentTitle keeps the speed title before title is reused below. With neither manager
        // supported it stays "", so the performance optimization row's keywords are the empty
        // string; with processing speed supported they are the processing speed title.
        String parentTitle = title;

        // The two checks are repeated so that the row is added only when the branch above has set
        // a title and key.
        if (ProcessingSpeedManager.isSupported() || EnhancedCpuManager.isSupported()) {
            Object[] item = new Object[SearchColumns.entryColumns.length];
            item[1] = title;
            item[12] = param;
            item[5] = title;
            item[9] = "com.samsung.android.sm.ACTION_DASH_BOARD_MENU_SETTINGS";
            item[10] = "com.samsung.android.sm_cn";
            item[11] = CDashBoardMenuSettingActivity.class.getName();
            item[6] = getContext().getString(R.string.app_name);
            item[7] = CDashBoardMenuSettingActivity.class.getName();
            cursor.addRow(item);
        }

        // The optimization row opens the dashboard menu screen. The comfort and standard option
        // rows then nest under the localized optimization title and open
        // PerformanceOptimizationActivity.
        if (LowHeatMode.isSupported()) {
            String optimizationTitle = getContext().getString(R.string.performance_optimization);
            param = getContext().getString(R.string.key_battery_advanced_menu_performance_opt_mode);
            Object[] item = new Object[SearchColumns.entryColumns.length];
            item[1] = resolveString(R.string.performance_optimization);
            item[12] = param;
            item[5] = parentTitle;
            item[9] = "com.samsung.android.sm.ACTION_DASH_BOARD_MENU_SETTINGS";
            item[10] = "com.samsung.android.sm_cn";
            item[11] = CDashBoardMenuSettingActivity.class.getName();
            item[6] = getContext().getString(R.string.app_name);
            item[7] = CDashBoardMenuSettingActivity.class.getName();
            cursor.addRow(item);

            item = new Object[SearchColumns.entryColumns.length];
            title = resolveString(R.string.performance_optimization_option_comfort);
            // The two option rows use literal keys rather than string resources.
            param = "key_performance_mode_light";
            item[1] = title;
            item[12] = param;
            item[9] = "com.samsung.android.sm.ACTION_PERFORMANCE_OPTIMIZATION";
            item[10] = "com.samsung.android.sm_cn";
            item[11] = PerformanceOptimizationActivity.class.getName();
            item[6] = optimizationTitle;
            item[7] = PerformanceOptimizationActivity.class.getName();
            cursor.addRow(item);

            item = new Object[SearchColumns.entryColumns.length];
            title = resolveString(R.string.performance_optimization_option_standard);
            param = "key_performance_mode_standard";
            item[1] = title;
            item[12] = param;
            item[9] = "com.samsung.android.sm.ACTION_PERFORMANCE_OPTIMIZATION";
            item[10] = "com.samsung.android.sm_cn";
            item[11] = PerformanceOptimizationActivity.class.getName();
            item[6] = optimizationTitle;
            item[7] = PerformanceOptimizationActivity.class.getName();
            cursor.addRow(item);
        }


    }

    /**
     * Above API 30 (Build.VERSION_CODES.R) this returns the resource id itself as a decimal string
     * instead of text; at 30 and below it returns the localized string. Any value built from its
     * result, such as keywords joined from a title, therefore carries the digits on newer SDKs.
     */
    public final String resolveString(int resId) {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.R) {
            return String.valueOf(resId);
        } else {
            return getContext().getString(resId);
        }
    }

    /**
     * Joins the words with commas and no spaces, so ("밧데리", "밧대리") gives "밧데리,밧대리"; with no
     * arguments the result is an empty string.
     */
    public final String joinKeywords(String... words) {
        return TextUtils.join(",", words);
    }

    /**
     * The main activity is CScoreBoardActivity. The intro, diagnostics and repair mode rows launch
     * it, and most top-level rows name it as parent class, so changing it moves all of them
     * together. queryActivities names the same class directly rather than through this method.
     */
    public final String getMainActivityName() {
        return CScoreBoardActivity.class.getName();
    }
}
