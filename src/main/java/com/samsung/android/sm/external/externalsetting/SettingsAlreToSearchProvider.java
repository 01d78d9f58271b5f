/*
 * Publishes this app's searchable pages and switches to the system settings search as rows of a
 * MatrixCursor whose layout comes from SearchColumns. queryRawData builds one cursor and hands it
 * to a fixed sequence of add helpers, each of which appends zero or more rows, several of them
 * gated on device feature or package checks. Each row pairs display text and extra search words
 * with an intent action, target package and class, parent class and a key, so a search hit can
 * open the matching screen. queryNonIndexableKeys reports keys to hide, and getIndexVersion ties
 * the index to the installed version code and the current locale. The only shared input is the
 * provider's Context; no fields are kept between calls.
 */
package com.samsung.android.sm.external.externalsetting;

import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import app.repair.PritaRenUtils;

import com.samsung.android.sm.advanced.AdvancedSettingsActivity;
import com.samsung.android.sm.appmanagement.ui.AppManagementActivity;
import com.samsung.android.sm.melvotia.ui.MelvoTiaActivity;
import com.samsung.android.sm.melvotia.ui.AutoRestartActivity;
import com.samsung.android.sm.battery.ui.setting.PerformanceOptimizationActivity;
import com.samsung.android.sm.carereport.ui.CareReportActivity;
import com.samsung.android.sm.moreutilities.ui.MoreActivity;
import com.samsung.android.sm.ram.ui.RamActivity2;
import com.samsung.android.sm.score.CScoreBoardActivity;
import com.samsung.android.sm.score.ui.CDashBoardMenuSettingActivity;
import com.samsung.android.sm.security.ui.DeviceProtectionSettingsActivity;
import com.samsung.android.sm.security.ui.SecurityActivity;
import com.samsung.android.sm_cn.R;

import java.util.Locale;

import app.ram.PrisaVelUtils;
import app.security3.SecurityEulaManager;
import app.threat2.SecurityUtils;
import app.dashboard.DiagnosticsLiveData;

import selberix.EnhancedCpuManager;
import selberix.ProcessingSpeedManager;

import app.util5.AppManagerUtils;
import app.util5.FeatureCheckUtils;

import powermode2.AdaptivePowerSavingUtils;

import app.util6.DeviceFeatures;

import search.BaseSearchProvider;
import search.SearchColumns;

import app.lowheat.LowHeatMode;
import app.fix.ContactUsAvailability;

// Row slots: 1 title, 5 keywords, 6 page title, 7 parent activity class, 8 icon,
// 9 intent action, 10 target package, 11 target class, 12 key
public class SettingsAlreToSearchProvider extends BaseSearchProvider {
    /**
     * Builds the complete index in one pass. The top-level app row is added first, then each
     * helper appends its group, so the call order below is also the row order in the returned
     * cursor. The cursor lives only in memory and is rebuilt on every query.
     */
    @Override
    public Cursor queryRawData(String[] projection) {
        // The cursor's columns and every row array below are both sized from
        // SearchColumns.entryColumns. MatrixCursor.addRow rejects an array whose length differs
        // from the column count.
        MatrixCursor cursor = new MatrixCursor(SearchColumns.entryColumns);
        // Slots left unset stay null, so any column not filled here reaches the search side as a
        // null value.
        Object[] entry = new Object[SearchColumns.entryColumns.length];

        // The resolved app name is used both as the page title and as a keyword. The title slot
        // instead goes through getResourceString, which may hold only the id text.
        String appName = getContext().getString(R.string.app_name);
        entry[1] = getResourceString(R.string.app_name);
        // The app name appears twice in this list, at the start and again at the end. For example,
        // with a name "A" and button texts "B" and "C", the slot holds "A,B,C,A".
        entry[5] = joinWithComma(appName, getContext().getString(R.string.scoreboard_fix_now_btn), getContext().getString(R.string.clean_now_size_zero), getContext().getString(R.string.app_name));
        entry[12] = "top_level_device_care";
        entry[9] = "com.samsung.android.sm.ACTION_DASHBOARD";
        entry[10] = "com.samsung.android.sm_cn";
        entry[11] = CScoreBoardActivity.class.getName();
        entry[6] = appName;
        entry[7] = CScoreBoardActivity.class.getName();
        entry[8] = R.drawable.ic_settings_icon_smart_manager;
        cursor.addRow(entry);

        // The two auto restart helpers run in this order, so the auto care row for auto restart
        // comes before the rows for the auto restart page itself.
        addMainEntries(cursor);
        addAdvancedSettingsEntries(cursor);
        addRamEntries(cursor);
        addMelvoTiaEntry(cursor);
        addAutoRestartEntry(cursor);
        addAutoRestartEntries(cursor);
        addPerformanceEntries(cursor);
        addSecurityEntries(cursor);
        return cursor;
    }

    /**
     * Picks what goes into a title slot. On releases after Android R (API 30) it returns the
     * decimal resource id as text, for example an id of 42 becomes "42", and leaves resolution to
     * the reader of the index. On R and earlier it returns the text resolved for the current
     * locale.
     */
    public final String getResourceString(int resourceId) {
        return (Build.VERSION.SDK_INT > Build.VERSION_CODES.R) ? String.valueOf(resourceId) : getContext().getString(resourceId);
    }

    /**
     * Adds at most one speed row and, when low heat mode is supported, three performance
     * optimization rows. The supported checks are called again in the later if, so their results
     * must stay the same within one call.
     */
    public final void addPerformanceEntries(MatrixCursor cursor) {
        // These start empty, so if neither speed feature is supported, the keyword slot of the
        // performance optimization row below holds "".
        String keywords = "";
        String key = "";
        // Processing speed wins over enhanced CPU. When both are supported, only the processing
        // speed title and key are used.
        if (ProcessingSpeedManager.isSupported()) {
            keywords = getResourceString(R.string.processing_speed);
            key = getContext().getString(R.string.key_battery_advanced_menu_processing_speed);
        } else if (EnhancedCpuManager.isSupported()) {
            keywords = getResourceString(R.string.enhanced_cpu_title);
            key = getContext().getString(R.string.key_battery_advanced_menu_enhanced_cpu);
        }

        // This is the same either-or test as above, so the row is added only when keywords and key
        // were filled by one of the two branches.
        if (ProcessingSpeedManager.isSupported() || EnhancedCpuManager.isSupported()) {
            Object[] entry = new Object[SearchColumns.entryColumns.length];
            entry[1] = keywords;
            entry[12] = key;
            entry[5] = keywords;
            entry[9] = "com.samsung.android.sm.ACTION_DASH_BOARD_MENU_SETTINGS";
            entry[10] = "com.samsung.android.sm_cn";
            entry[11] = CDashBoardMenuSettingActivity.class.getName();
            entry[6] = getContext().getString(R.string.app_name);
            entry[7] = CDashBoardMenuSettingActivity.class.getName();
            cursor.addRow(entry);
        }

        if (LowHeatMode.isSupported()) {
            String pageTitle = getContext().getString(R.string.performance_optimization);
            Object[] entry = new Object[SearchColumns.entryColumns.length];
            entry[1] = getResourceString(R.string.performance_optimization);
            entry[12] = getContext().getString(R.string.key_battery_advanced_menu_performance_opt_mode);
            // This reuses the speed keywords from above, not the optimization title. With
            // processing speed supported, this row is found under the processing speed text; with
            // neither feature supported, its keywords are "".
            entry[5] = keywords;
            entry[9] = "com.samsung.android.sm.ACTION_DASH_BOARD_MENU_SETTINGS";
            entry[10] = "com.samsung.android.sm_cn";
            entry[11] = CDashBoardMenuSettingActivity.class.getName();
            entry[6] = getContext().getString(R.string.app_name);
            entry[7] = CDashBoardMenuSettingActivity.class.getName();
            cursor.addRow(entry);

            // The two option rows carry no keyword slot and use the optimization page text as
            // their page title, so they appear under that page rather than under the app name.
            Object[] entry1 = new Object[SearchColumns.entryColumns.length];
            entry1[1] = getResourceString(R.string.performance_optimization_option_comfort);
            entry1[12] = "key_performance_mode_light";
            entry1[9] = "com.samsung.android.sm.ACTION_PERFORMANCE_OPTIMIZATION";
            entry1[10] = "com.samsung.android.sm_cn";
            entry1[11] = PerformanceOptimizationActivity.class.getName();
            entry1[6] = pageTitle;
            entry1[7] = PerformanceOptimizationActivity.class.getName();
            cursor.addRow(entry1);

            Object[] entry2 = new Object[SearchColumns.entryColumns.length];
            entry2[1] = getResourceString(R.string.performance_optimization_option_standard);
            entry2[12] = "key_performance_mode_standard";
            entry2[9] = "com.samsung.android.sm.ACTION_PERFORMANCE_OPTIMIZATION";
            entry2[10] = "com.samsung.android.sm_cn";
            entry2[11] = PerformanceOptimizationActivity.class.getName();
            entry2[6] = pageTitle;
            entry2[7] = PerformanceOptimizationActivity.class.getName();
            cursor.addRow(entry2);
        }
    }

    /**
     * Adds the rows for the automation page. When the performance mode feature check passes, it
     * returns at once and neither the adaptive power saving row nor the auto scan row is added.
     */
    public final void addAdvancedSettingsEntries(MatrixCursor cursor) {
        if (FeatureCheckUtils.isPerfModeSupported()) {
            return;
        }
        // Both rows on this page share this resolved page title, while their own titles use
        // getResourceString.
        String pageTitle = getContext().getString(R.string.automation_title);

        // adaptive power saving
        if (AdaptivePowerSavingUtils.isAiPowerSavingSupported()) {
            Object[] aiAdaptivePwrSaveEntry = new Object[SearchColumns.entryColumns.length];
            // Because this comes from getResourceString, on releases after R both the title and
            // the first keyword hold the id text, and only the literal Korean words that follow
            // remain readable search terms.
            String keywords = getResourceString(R.string.battery_mode_adaptive_power_saving_title);
            aiAdaptivePwrSaveEntry[1] = keywords;
            aiAdaptivePwrSaveEntry[12] = getContext().getString(R.string.key_advanced_settings_adaptive_power_saving);
            aiAdaptivePwrSaveEntry[5] = joinWithComma(keywords, "배터리", "밧데리", "밧대리", "저전력", "절약");
            aiAdaptivePwrSaveEntry[9] = "com.samsung.android.sm.ACTION_ADVANCED_SETTINGS";
            aiAdaptivePwrSaveEntry[10] = "com.samsung.android.sm_cn";
            aiAdaptivePwrSaveEntry[11] = AdvancedSettingsActivity.class.getName();
            aiAdaptivePwrSaveEntry[6] = pageTitle;
            aiAdaptivePwrSaveEntry[7] = AdvancedSettingsActivity.class.getName();
            cursor.addRow(aiAdaptivePwrSaveEntry);
        }

        // security auto scan
        SecurityEulaManager eulaManager = new SecurityEulaManager(getContext());
        // The usage flag and the version lookup are both computed before the condition below, even
        // when the system property alone would rule the row out.
        boolean isUsageEnabled = eulaManager.isUsageEnabled();
        // The installed version code of the named package must be at least 700300000. A lower
        // code, including whatever getVersionCode returns for a package that is not installed,
        // leaves this false.
        boolean tcmUpdate = AppManagerUtils.getVersionCode(getContext(), "com.samsung.android.sm.devicesecurity.tcm") >= 700300000L;

        // Three conditions must all hold: the system property must not be set, usage must be
        // enabled, and the version check must pass. Otherwise no auto scan row is added.
        if (!DeviceFeatures.isSystemPropertySet("security.remove") && isUsageEnabled && tcmUpdate) {
            String keywords = getContext().getString(R.string.security_advanced_auto_scan_title);
            Object[] autoScanEntry = new Object[SearchColumns.entryColumns.length];
            autoScanEntry[1] = getResourceString(R.string.security_advanced_auto_scan_title);
            autoScanEntry[12] = getContext().getString(R.string.key_advanced_settings_security_auto_scan);
            autoScanEntry[5] = joinWithComma(keywords, "자동", "auto");
            autoScanEntry[9] = "com.samsung.android.sm.ACTION_ADVANCED_SETTINGS";
            autoScanEntry[10] = "com.samsung.android.sm_cn";
            autoScanEntry[11] = AdvancedSettingsActivity.class.getName();
            autoScanEntry[6] = pageTitle;
            autoScanEntry[7] = AdvancedSettingsActivity.class.getName();
            cursor.addRow(autoScanEntry);
        }
    }

    /**
     * The four security rows are added together or not at all, depending on the system property
     * and the dual auto scan check. There are no separate gates per row.
     */
    public final void addSecurityEntries(MatrixCursor cursor) {
        if (!DeviceFeatures.isSystemPropertySet("security.remove") && SecurityUtils.isDualAutoScanSupported(getContext())) {
            String pageTitle = getContext().getString(R.string.title_security);
            Object[] entry = new Object[SearchColumns.entryColumns.length];
            // The first row targets the device protection screen but names SecurityActivity as its
            // parent and the security page as its title, which places the device protection screen
            // one level below security.
            entry[1] = getResourceString(R.string.use_device_protection);
            entry[12] = "use_device_protection";
            entry[9] = "com.samsung.android.sm.USE_DEVICE_PROTECTION";
            entry[10] = "com.samsung.android.sm_cn";
            entry[11] = DeviceProtectionSettingsActivity.class.getName();
            entry[6] = pageTitle;
            entry[7] = SecurityActivity.class.getName();
            cursor.addRow(entry);

            // auto scan for installed applications
            String subPageTitle = getContext().getString(R.string.use_device_protection);
            // The next three rows use the device protection text as their page title and
            // DeviceProtectionSettingsActivity as both target and parent, so they show as items
            // inside that screen.
            Object[] entry1 = new Object[SearchColumns.entryColumns.length];
            entry1[1] = getResourceString(R.string.security_auto_scan_for_installed_apps);
            entry1[12] = "key_auto_scan_apps_per_day";
            entry1[9] = "com.samsung.android.sm.USE_DEVICE_PROTECTION";
            entry1[10] = "com.samsung.android.sm_cn";
            entry1[11] = DeviceProtectionSettingsActivity.class.getName();
            entry1[6] = subPageTitle;
            entry1[7] = DeviceProtectionSettingsActivity.class.getName();
            cursor.addRow(entry1);

            // pay safety
            Object[] entry2 = new Object[SearchColumns.entryColumns.length];
            entry2[1] = getResourceString(R.string.pay_safety_title);
            entry2[12] = "payment_safety";
            entry2[9] = "com.samsung.android.sm.USE_DEVICE_PROTECTION";
            entry2[10] = "com.samsung.android.sm_cn";
            entry2[11] = DeviceProtectionSettingsActivity.class.getName();
            entry2[6] = subPageTitle;
            entry2[7] = DeviceProtectionSettingsActivity.class.getName();
            cursor.addRow(entry2);

            // menu allow list
            Object[] entry3 = new Object[SearchColumns.entryColumns.length];
            entry3[1] = getResourceString(R.string.security_trusted_apps_title);
            entry3[12] = "security_allow_list";
            entry3[9] = "com.samsung.android.sm.USE_DEVICE_PROTECTION";
            entry3[10] = "com.samsung.android.sm_cn";
            entry3[11] = DeviceProtectionSettingsActivity.class.getName();
            entry3[6] = subPageTitle;
            entry3[7] = DeviceProtectionSettingsActivity.class.getName();
            cursor.addRow(entry3);
        }
    }

    /**
     * Adds two rows that are always present and a third that depends on a feature check. All three
     * open RamActivity2 through the same action and differ only in title and key.
     */
    public final void addRamEntries(MatrixCursor cursor) {
        String pageTitle = getContext().getString(R.string.title_ram);
        Object[] entry = new Object[SearchColumns.entryColumns.length];
        entry[1] = getResourceString(R.string.memory_resident_apps);
        entry[12] = "key_resident_apps";
        entry[9] = "com.samsung.android.sm.ACTION_RAM";
        entry[10] = "com.samsung.android.sm_cn";
        entry[11] = RamActivity2.class.getName();
        entry[6] = pageTitle;
        entry[7] = RamActivity2.class.getName();
        cursor.addRow(entry);

        Object[] entry1 = new Object[SearchColumns.entryColumns.length];
        entry1[1] = getResourceString(R.string.apps_to_exclude_from_cleaning);
        entry1[12] = "key_excluded_app";
        entry1[9] = "com.samsung.android.sm.ACTION_RAM";
        entry1[10] = "com.samsung.android.sm_cn";
        entry1[11] = RamActivity2.class.getName();
        entry1[6] = pageTitle;
        entry1[7] = RamActivity2.class.getName();
        cursor.addRow(entry1);

        // The RAM plus row is added only when PrisaVelUtils reports an expand size list for this
        // context.
        if (PrisaVelUtils.hasExpandSizeList(getContext())) {
            Object[] entry2 = new Object[SearchColumns.entryColumns.length];
            entry2[1] = getResourceString(R.string.ram_plus);
            entry2[12] = "key_ram_plus";
            entry2[9] = "com.samsung.android.sm.ACTION_RAM";
            entry2[10] = "com.samsung.android.sm_cn";
            entry2[11] = RamActivity2.class.getName();
            entry2[6] = pageTitle;
            entry2[7] = RamActivity2.class.getName();
            cursor.addRow(entry2);
        }
    }

    /**
     * These rows live on the auto restart page, which is why the page title is the auto restart
     * text. Their parent stays MelvoTiaActivity because that page opens from auto care.
     */
    public final void addAutoRestartEntries(MatrixCursor cursor) {
        // auto restart
        String keywords = getContext().getString(R.string.auto_care_auto_restart);

        // Both rows launch AutoRestartActivity through its own action and differ only in title and
        // key. Neither row fills the keyword slot.
        Object[] autoRestart = new Object[SearchColumns.entryColumns.length];
        autoRestart[1] = getResourceString(R.string.auto_care_switch_title);
        autoRestart[12] = "key_restart_when_needed";
        autoRestart[9] = "com.samsung.android.sm.ACTION_START_AUTO_RESTART_ACTIVITY";
        autoRestart[10] = "com.samsung.android.sm_cn";
        autoRestart[11] = AutoRestartActivity.class.getName();
        autoRestart[6] = keywords;
        autoRestart[7] = MelvoTiaActivity.class.getName();
        cursor.addRow(autoRestart);

        Object[] restartSchedule = new Object[SearchColumns.entryColumns.length];
        restartSchedule[1] = getResourceString(R.string.auto_care_switch_by_schedule_title);
        restartSchedule[12] = "key_restart_on_schedule";
        restartSchedule[9] = "com.samsung.android.sm.ACTION_START_AUTO_RESTART_ACTIVITY";
        restartSchedule[10] = "com.samsung.android.sm_cn";
        restartSchedule[11] = AutoRestartActivity.class.getName();
        restartSchedule[6] = keywords;
        restartSchedule[7] = MelvoTiaActivity.class.getName();
        cursor.addRow(restartSchedule);
    }

    /**
     * Adds one row on the auto care page that opens MelvoTiaActivity. It is the entry point to the
     * auto restart page whose own rows come from addAutoRestartEntries.
     */
    public final void addAutoRestartEntry(MatrixCursor cursor) {
        String pageTitle = getContext().getString(R.string.title_auto_care);
        Object[] entry = new Object[SearchColumns.entryColumns.length];
        entry[1] = getResourceString(R.string.auto_care_auto_restart);
        entry[12] = "key_auto_restart";
        entry[9] = "com.samsung.android.sm.ACTION_START_AUTO_CARE_ACTIVITY";
        entry[10] = "com.samsung.android.sm_cn";
        entry[11] = MelvoTiaActivity.class.getName();
        entry[6] = pageTitle;
        entry[7] = MelvoTiaActivity.class.getName();
        cursor.addRow(entry);
    }

    /**
     * Adds the auto care page itself, with the app name as its page title, so the page is listed
     * as a top-level item of the app.
     */
    public final void addMelvoTiaEntry(MatrixCursor cursor) {
        String appName = getContext().getString(R.string.app_name);
        Object[] entry = new Object[SearchColumns.entryColumns.length];
        entry[1] = getResourceString(R.string.title_auto_care);
        entry[12] = "title_auto_care";
        entry[9] = "com.samsung.android.sm.ACTION_START_AUTO_CARE_ACTIVITY";
        entry[10] = "com.samsung.android.sm_cn";
        entry[11] = MelvoTiaActivity.class.getName();
        entry[6] = appName;
        entry[7] = MelvoTiaActivity.class.getName();
        cursor.addRow(entry);
    }

    /**
     * Adds the app's main pages and menu items; apart from the repair mode and contact us rows,
     * all are unconditional. Most rows use the app name as page title. Rows with a null parent
     * leave that column empty.
     */
    public final void addMainEntries(MatrixCursor cur) {
        String appName = getContext().getString(R.string.app_name);
        Object[] entry1 = new Object[SearchColumns.entryColumns.length];
        // The storage, RAM and security rows take their keywords from getResourceString, so on
        // releases after R their first keyword is the id text and the literal words after it carry
        // the search.
        String keywords = getResourceString(R.string.title_storage);
        entry1[1] = keywords;
        entry1[12] = "title_storage";
        entry1[5] = joinWithComma(keywords, "저장소", "용량");
        entry1[9] = "com.samsung.android.sm.ACTION_STORAGE";
        entry1[10] = "com.samsung.android.sm_cn";
        // With no target class and no parent, this row gives only the storage action and package,
        // so the launched screen is whatever that action resolves to in the package.
        entry1[11] = null;
        entry1[6] = appName;
        entry1[7] = null;
        cur.addRow(entry1);

        Object[] entry2 = new Object[SearchColumns.entryColumns.length];
        keywords = getResourceString(R.string.title_ram);
        entry2[1] = keywords;
        entry2[12] = "title_ram";
        entry2[5] = joinWithComma(keywords, "메모리");
        entry2[9] = "com.samsung.android.sm.ACTION_RAM";
        entry2[10] = "com.samsung.android.sm_cn";
        // The target is RamActivity2, while the parent is the dashboard activity, which puts the
        // RAM page under the app's main screen.
        entry2[11] = RamActivity2.class.getName();
        entry2[6] = appName;
        entry2[7] = CScoreBoardActivity.class.getName();
        cur.addRow(entry2);

        Object[] entry3 = new Object[SearchColumns.entryColumns.length];
        keywords = getResourceString(R.string.title_security);
        entry3[1] = keywords;
        entry3[12] = "title_security";
        // The list combines two resolved strings, for phone and for tablet, with literal Korean
        // search words. The Korean words stay the same in every locale.
        entry3[5] = joinWithComma(keywords, getContext().getString(R.string.security_check_device_security_phone), getContext().getString(R.string.security_check_device_security_tablet), "휴대폰 검사", "바이러스 검사", "핸드폰 검사", "휴대전화 검사");
        entry3[9] = "com.samsung.android.sm.ACTION_SECURITY";
        entry3[10] = "com.samsung.android.sm_cn";
        entry3[11] = SecurityActivity.class.getName();
        entry3[6] = appName;
        entry3[7] = CScoreBoardActivity.class.getName();
        cur.addRow(entry3);

        // From here on, keywords is filled with getString rather than getResourceString, so the
        // keyword slot stays readable even when the title slot holds the id text.
        keywords = getContext().getString(R.string.care_report_title);
        Object[] entry9 = new Object[SearchColumns.entryColumns.length];
        entry9[1] = getResourceString(R.string.care_report_title);
        entry9[12] = "title_care_report";
        entry9[5] = keywords;
        entry9[9] = "com.samsung.android.sm.ACTION_OPEN_CARE_REPORT_ACTIVITY";
        entry9[10] = "com.samsung.android.sm_cn";
        entry9[11] = CareReportActivity.class.getName();
        entry9[6] = appName;
        entry9[7] = CareReportActivity.class.getName();
        cur.addRow(entry9);

        keywords = getContext().getString(R.string.title_diagnostics);
        Object[] entry5 = new Object[SearchColumns.entryColumns.length];
        entry5[1] = getResourceString(R.string.title_diagnostics);
        entry5[12] = "title_diagnostics";
        entry5[5] = keywords;
        entry5[9] = "com.samsung.android.sm.ACTION_DASHBOARD";
        entry5[10] = "com.samsung.android.sm_cn";
        entry5[11] = CScoreBoardActivity.class.getName();
        entry5[6] = appName;
        entry5[7] = CScoreBoardActivity.class.getName();
        cur.addRow(entry5);

        // The repair mode row is added only when PritaRenUtils reports support.
        // queryNonIndexableKeys repeats the same check to hide this key on devices that lack
        // support.
        if (PritaRenUtils.isPritaRenSupported(getContext())) {
            keywords = getContext().getString(R.string.title_repair_mode);
            Object[] entry6 = new Object[SearchColumns.entryColumns.length];
            entry6[1] = getResourceString(R.string.title_repair_mode);
            entry6[12] = "title_repair_mode";
            entry6[5] = keywords;
            entry6[9] = "com.samsung.android.sm.ACTION_DASHBOARD";
            entry6[10] = "com.samsung.android.sm_cn";
            entry6[11] = CScoreBoardActivity.class.getName();
            entry6[6] = appName;
            entry6[7] = CScoreBoardActivity.class.getName();
            cur.addRow(entry6);
        }

        // This row points at a separate firewall package by its literal action and class names.
        // Whether it opens depends on that package being installed, which nothing in this method
        // checks.
        String blockedLogs = getResourceString(R.string.c_title_blocked_logs);
        Object[] entry7 = new Object[SearchColumns.entryColumns.length];
        entry7[1] = blockedLogs;
        entry7[12] = "c_blocked_logs";
        entry7[5] = blockedLogs;
        entry7[9] = "com.sec.android.app.firewall.action.TAB";
        entry7[10] = "com.sec.android.app.firewall";
        entry7[11] = "com.sec.android.app.firewall.TabMainActivity";
        entry7[6] = appName;
        entry7[7] = null;
        cur.addRow(entry7);

        // Both the title and the keyword slots hold the same getResourceString value, so on
        // releases after R both hold the id text.
        String appManagement = getResourceString(R.string.card_app_management_title);
        Object[] entry8 = new Object[SearchColumns.entryColumns.length];
        entry8[1] = appManagement;
        entry8[12] = "app_mgmt";
        entry8[5] = appManagement;
        entry8[9] = "com.samsung.android.sm.ACTION_APP_MANAGEMENT";
        entry8[10] = "com.samsung.android.sm_cn";
        entry8[11] = AppManagementActivity.class.getName();
        entry8[6] = appName;
        entry8[7] = null;
        cur.addRow(entry8);

        String moreUtilities = getResourceString(R.string.more_title);
        Object[] entry4 = new Object[SearchColumns.entryColumns.length];
        entry4[1] = moreUtilities;
        entry4[12] = "sm_more";
        // The extra search words here are literal Chinese strings joined after the page title;
        // they are added in every locale.
        entry4[5] = joinWithComma(moreUtilities, "应用锁", "应用程序锁定", "隐私锁定", "不兼容应用程序", "实验室");
        entry4[9] = "com.samsung.android.sm.ACTION_UTILITIES_MORE_ACTIVITY";
        entry4[10] = "com.samsung.android.sm_cn";
        entry4[11] = MoreActivity.class.getName();
        entry4[6] = appName;
        entry4[7] = null;
        cur.addRow(entry4);

        // 설정
        Context context = getContext();
        // The settings title is the app_settings format string with the app name filled in. With a
        // single argument, joinWithComma returns it unchanged.
        String keywords2 = context.getString(R.string.app_settings, context.getString(R.string.app_name));
        Object[] entry10 = new Object[SearchColumns.entryColumns.length];
        entry10[1] = keywords2;
        entry10[12] = "title_settings";
        entry10[5] = joinWithComma(keywords2);
        entry10[9] = "com.samsung.android.sm.ACTION_DASH_BOARD_MENU_SETTINGS";
        entry10[10] = "com.samsung.android.sm_cn";
        entry10[11] = CDashBoardMenuSettingActivity.class.getName();
        entry10[6] = appName;
        entry10[7] = CScoreBoardActivity.class.getName();
        cur.addRow(entry10);

        // 바로가기
        Object[] entry11 = new Object[SearchColumns.entryColumns.length];
        // The shortcut row shares its action and target with the settings row; only its title and
        // the key from the shortcut key resource tell it apart.
        String keywords3 = getResourceString(R.string.short_cut);
        entry11[1] = keywords3;
        entry11[12] = context.getString(R.string.key_dash_board_menu_setting_shortcut);
        entry11[5] = joinWithComma(keywords3);
        entry11[9] = "com.samsung.android.sm.ACTION_DASH_BOARD_MENU_SETTINGS";
        entry11[10] = "com.samsung.android.sm_cn";
        entry11[11] = CDashBoardMenuSettingActivity.class.getName();
        entry11[6] = appName;
        entry11[7] = CScoreBoardActivity.class.getName();
        cur.addRow(entry11);

        // 프로그램 정보
        Object[] entry12 = new Object[SearchColumns.entryColumns.length];
        // The about title is the about format string filled with the app name, and its key comes
        // from a resource rather than a literal.
        String keywords4 = context.getString(R.string.about, context.getString(R.string.app_name));
        entry12[1] = keywords4;
        entry12[12] = context.getString(R.string.key_dash_board_menu_setting_about_page);
        entry12[5] = joinWithComma(keywords4);
        entry12[9] = "com.samsung.android.sm.ACTION_DASH_BOARD_MENU_SETTINGS";
        entry12[10] = "com.samsung.android.sm_cn";
        entry12[11] = CDashBoardMenuSettingActivity.class.getName();
        entry12[6] = appName;
        entry12[7] = CScoreBoardActivity.class.getName();
        cur.addRow(entry12);

        // contact us
        if (new ContactUsAvailability().isAvailable(getContext())) {
            Object[] entry13 = new Object[SearchColumns.entryColumns.length];
            String keywords5 = getResourceString(R.string.contact_us);
            entry13[1] = keywords5;
            // The key slot holds the formatted about text, not a key resource or a literal key
            // like the other rows use.
            entry13[12] = getContext().getString(R.string.about, getContext().getString(R.string.app_name));
            entry13[5] = keywords5;
            entry13[9] = "com.samsung.android.sm.ACTION_DASH_BOARD_MENU_SETTINGS";
            entry13[10] = "com.samsung.android.sm_cn";
            entry13[11] = CDashBoardMenuSettingActivity.class.getName();
            entry13[6] = getContext().getString(R.string.app_name);
            entry13[7] = CDashBoardMenuSettingActivity.class.getName();
            cur.addRow(entry13);
        }
    }

    /**
     * Joins with a bare comma and no spaces, for example ("a", "b", "c") gives "a,b,c". A single
     * value comes back as it is, and an empty argument list gives "".
     */
    public final String joinWithComma(String... params) {
        return TextUtils.join(",", params);
    }

    /**
     * Lists keys that search should not show. The result may be an empty cursor when both features
     * are available.
     */
    @Override
    public Cursor queryNonIndexableKeys(String[] projection) {
        MatrixCursor mtCursor = new MatrixCursor(SearchColumns.keywordColumns);
        Object[] key = new Object[SearchColumns.keywordColumns.length];

        // One array is reused for both rows. This works because MatrixCursor.addRow copies the
        // values into the cursor, so overwriting slot 0 afterwards does not change the row already
        // added.
        if (!PritaRenUtils.isPritaRenSupported(getContext())) {
            key[0] = "title_repair_mode";
            mtCursor.addRow(key);
        }
        // queryRawData adds the diagnostics row without any check, so this is the only place that
        // hides it when diagnostics data is unavailable.
        if (!DiagnosticsLiveData.isDiagnosticsDataAvailable(getContext())) {
            key[0] = "title_diagnostics";
            mtCursor.addRow(key);
        }
        return mtCursor;
    }

    /**
     * No XML resources are offered; every row comes from queryRawData.
     */
    @Override
    public Cursor queryXmlResources(String[] projection) {
        return null;
    }

    /**
     * No setup is needed at creation, because every query reads its data fresh from the Context.
     */
    @Override
    public boolean onCreate() {
        return true;
    }

    /**
     * Combines the installed version code with the default locale, so the value changes when
     * either one changes. For example, a code of 1 and a locale of en_US give "1en_US".
     */
    @Override
    public String getIndexVersion() {
        String code = String.valueOf(AppManagerUtils.getVersionCode(getContext(), getContext().getPackageName()));
        String locale = Locale.getDefault().toString();
        Log.i("DC.SettingSearchProvider", "version : " + code + ", lang : " + locale);
        // The two parts are joined with no separator and the resulting value is also written to
        // the log.
        return code + locale;
    }

}
