/*
 * Typed access to the app's private "pref_sm_security" preferences through one lazily created
 * shared instance. Every setter puts one value on a single shared Editor and calls apply; every
 * getter reads with a fixed default. Some defaults come from other keys, so older consent values
 * carry over. A few methods hold more logic: scheduling a randomized run time, computing the next
 * auto-optimize time, and storing the out-of-box time in global settings with a private fallback.
 * Building the instance also removes obsolete preference files and keys.
 */
package app.context;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.util.Log;

import com.samsung.android.util.SemLog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.Random;

public final class SecurityPrefs {

    /**
     * Created once by getInstance and then shared by every caller in the process.
     */
    public static volatile SecurityPrefs instance = null;
    public Context context;
    public SharedPreferences prefs;
    /**
     * One Editor is reused by all setters, so each apply writes whatever puts are pending on it at
     * that moment.
     */
    public SharedPreferences.Editor editor;
    public final Random random = new Random();

    /**
     * The application context is kept for later calls, but the preferences file is opened through
     * the context that was passed in. Legacy cleanup runs on every construction, which through
     * getInstance means once per process.
     */
    public SecurityPrefs(Context context) {
        this.context = context.getApplicationContext();
        this.prefs = context.getSharedPreferences("pref_sm_security", Context.MODE_PRIVATE);
        this.editor = this.prefs.edit();
        clearLegacyPrefs();
    }

    /**
     * Synchronized lazy creation. Only the first caller's context is used; context arguments on
     * later calls are ignored.
     */
    public static synchronized SecurityPrefs getInstance(Context context) {
        if (instance == null) {
            instance = new SecurityPrefs(context);
        }
        return instance;
    }

    public void setBoolean(String key, boolean value) {
        editor.putBoolean(key, value);
        editor.apply();
    }

    public void setLong(String key, long value) {
        editor.putLong(key, value);
        editor.apply();
    }

    /**
     * Stores a randomized time that is the given time plus up to 59 minutes, carrying into the
     * next hour when needed. For example, 10:40 with a draw of 30 gives 70 minutes, which is
     * stored as 11:10.
     */
    public void setBestRandomTime(int hour, int minute) {
        int newMinute = random.nextInt(60);
        int randomRangeMin = 60 - minute;
        // At 23h the offset is kept inside the hour so the time never rolls past midnight.
        if (hour == 23) {
            // The first random draw is discarded here. The result falls between minute and 59, so
            // the hour never advances. Random.nextInt needs a positive bound, so minute must be
            // below 60 when hour is 23.
            newMinute = minute + random.nextInt(randomRangeMin);
        } else {
            newMinute = minute + newMinute;
        }
        // This carry can only be reached when hour is below 23, so the stored hour is at most 23.
        if (newMinute >= 60) {
            editor.putInt("key_best_random_time_hour", hour + 1);
            editor.putInt("key_best_random_time_min", newMinute - 60);
            SemLog.d("BEST", "setBESTTimeRandom - " + (hour + 1) + ":" + (newMinute - 60));
        } else {
            editor.putInt("key_best_random_time_hour", hour);
            editor.putInt("key_best_random_time_min", newMinute);
            SemLog.d("BEST", "setBESTTimeRandom - " + hour + ":" + newMinute);
        }
        editor.apply();
    }

    public void setTipAppRestore(boolean enabled) {
        editor.putBoolean("tip_app_restore", enabled);
        editor.apply();
    }

    public void setAppUpdateCheckResultCode(String code) {
        editor.putString("appUpdateCheckResultCode", code);
        editor.apply();
    }

    public void setAutoResetTimeUpdated(Boolean updated) {
        editor.putBoolean("key_auto_reset_time_updated", updated);
        editor.apply();
    }

    public void setBatteryDeteriorationNotiCount(int count) {
        editor.putInt("battery_deterioration_noti_count", count);
        editor.apply();
    }

    public void setBatteryDeteriorationNotiEnabled(boolean enabled) {
        editor.putBoolean("battery_deterioration_noti_enabled", enabled);
        editor.apply();
    }

    public void setBatteryDeteriorationTest(boolean enabled) {
        editor.putBoolean("battery_deterioration_test", enabled);
        editor.apply();
    }

    public void setBnrRestoreStatus(boolean value) {
        editor.putBoolean("key_bnr_restore_status", value);
        editor.apply();
    }

    public void setCurrentLocale(String locale) {
        editor.putString("dc_current_locale", locale);
        editor.apply();
    }

    public String getAppUpdateCheckResultCode(String defaultValue) {
        return prefs.getString("appUpdateCheckResultCode", defaultValue);
    }

    /**
     * Reads true when the flag was never stored.
     */
    public boolean isTipAppRestore() {
        return prefs.getBoolean("tip_app_restore", true);
    }

    public void setChannelVersion(int channelVersion) {
        editor.putInt("dc_channel_version", channelVersion);
        editor.apply();
    }

    /**
     * Gives the next auto-optimize run: today at the stored hour and minute (3:00 if never set)
     * with the seconds set to 10. The milliseconds keep their value from the current time.
     */
    public Calendar getAutoOptCalendar() {
        long time = System.currentTimeMillis();
        Calendar bestRandomCal = Calendar.getInstance();
        bestRandomCal.setTimeInMillis(time);

        int hour = prefs.getInt("auto_opt_time_hour", 3);
        bestRandomCal.set(Calendar.HOUR_OF_DAY, hour);
        int min = prefs.getInt("auto_opt_time_min", 0);
        bestRandomCal.set(Calendar.MINUTE, min);
        bestRandomCal.set(Calendar.SECOND, 10);

        // If that moment is not later than now, the run moves to tomorrow. For example, at 04:00
        // with the default 3:00, the result is tomorrow at 03:00:10.
        if (bestRandomCal.getTimeInMillis() <= time) {
            bestRandomCal.add(Calendar.DATE, 1);
        }
        return bestRandomCal;
    }

    public void setCurrentAppVersionCode(String appVersionCode) {
        editor.putString("currentAppVersionCode", appVersionCode);
        editor.apply();
    }

    public String getAutoOptTimeString() {
        Calendar c = getAutoOptCalendar();
        // The English locale keeps ASCII digits in the output whatever the device's default locale
        // is.
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm", Locale.ENGLISH);
        return sdf.format(c.getTime());
    }

    public void setDeviceRunestoneTestMode(boolean enabled) {
        editor.putBoolean("device_runestone_test_mode", enabled);
        editor.apply();
    }

    public int getAutoResetMultiDay() {
        return prefs.getInt("key_auto_reset_multi_day", 0);
    }

    public void setFirstLaunched(boolean wasFirstLaunched) {
        editor.putBoolean("key_first_launched", wasFirstLaunched);
        editor.apply();
    }

    public boolean isAutoResetTimeUpdated() {
        return prefs.getBoolean("key_auto_reset_time_updated", false);
    }

    public void setRamHasWriteEssentialDb(boolean written) {
        editor.putBoolean("ram_has_write_essential_db", written);
        editor.apply();
    }

    /**
     * Unlike most getters here, this one treats a missing key as true.
     */
    public boolean getBoolean(String key) {
        return getBoolean(key, true);
    }

    public void setPowerModeState(String state) {
        editor.putString("power_mode_state", state);
        editor.apply();
    }

    public void setLastAppVersionUpdateCheckTime(long time) {
        editor.putLong("lastAppVersionUpdateCheckTime", time);
        editor.apply();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }

    public void setCheckedVersion(String pkgName, String version) {
        String checkedVersionKey = getCheckedVersionKey(pkgName);
        editor.putString(checkedVersionKey, version);
        editor.apply();
    }

    public int getBestRandomHour() {
        return prefs.getInt("key_best_random_time_hour", 3);
    }

    public void setRamEssentialAppCheck(boolean checked) {
        editor.putBoolean("ram_essential_app_check", checked);
        editor.apply();
    }

    public int getBestRandomMin() {
        return prefs.getInt("key_best_random_time_min", 0);
    }

    public void setLastViewChatPpTime(long time) {
        editor.putLong("key_last_view_chat_pp_time", time);
        editor.apply();
    }

    public int getBatteryDeteriorationNotiCount() {
        return prefs.getInt("battery_deterioration_noti_count", 0);
    }

    public void setLatestRamCleanTime(long time) {
        editor.putLong("latest_ram_clean_time", time);
        editor.apply();
    }

    public boolean isBatteryDeteriorationNotiEnabled() {
        return prefs.getBoolean("battery_deterioration_noti_enabled", false);
    }

    /**
     * Returns 0 for a key that was never stored.
     */
    public long getLong(String key) {
        return prefs.getLong(key, 0L);
    }

    public boolean isBatteryDeteriorationTest() {
        return prefs.getBoolean("battery_deterioration_test", false);
    }

    /**
     * Prefers the global system setting. If that write throws, for instance a SecurityException
     * when the app may not write global settings, the time goes into the private preferences
     * instead.
     */
    public void setOutOfBoxTime(long time) {
        try {
            Settings.Global.putLong(context.getContentResolver(), "com.samsung.android.sm_cn_outOfBoxTime", time);
        } catch (Exception e) {
            editor.putLong("outOfBoxTime", time);
            editor.apply();
        }
    }

    /**
     * Defaults to the current default locale's string form, such as "en_US".
     */
    public String getCurrentLocale() {
        return prefs.getString("dc_current_locale", Locale.getDefault().toString());
    }

    public void setQihooNoticeChecked(boolean checked) {
        editor.putBoolean("key_qihoo_notice_checked_flag", checked);
        editor.apply();
    }

    /**
     * Returns -1 when no channel version was ever stored.
     */
    public int getChannelVersion() {
        return prefs.getInt("dc_channel_version", -1);
    }

    public void setQihooNoticeVersion(long version) {
        editor.putLong("key_qihoo_notice_version", version);
        editor.apply();
    }

    // Privacy-policy (photo SDK) notice, kept like the clean-SDK notice above.
    public void setTeddyNoticeChecked(boolean checked) {
        editor.putBoolean("key_teddy_notice_checked_flag", checked);
        editor.apply();
    }

    public boolean isTeddyNoticeChecked() {
        return prefs.getBoolean("key_teddy_notice_checked_flag", false);
    }

    public void setTeddyNoticeVersion(long version) {
        editor.putLong("key_teddy_notice_version", version);
        editor.apply();
    }

    public long getTeddyNoticeVersion() {
        return prefs.getLong("key_teddy_notice_version", 0L);
    }

    public String getCurrentAppVersionCode() {
        // Returns "0" when no version code was ever stored.
        return prefs.getString("currentAppVersionCode", "0");
    }

    public void setLast7DayCleanCount(int seekBarProgress) {
        editor.putInt("last_7_day_clean_count", seekBarProgress);
        editor.apply();
    }

    public boolean isDeviceRunestoneTestMode() {
        return prefs.getBoolean("device_runestone_test_mode", false);
    }

    public void setRuntimePermissionCheck(boolean value) {
        editor.putBoolean("key_runtime_permission_check", value);
        editor.apply();
    }

    public boolean isRamHasWriteEssentialDb() {
        return prefs.getBoolean("ram_has_write_essential_db", false);
    }

    public void setLatestIntegTime(long time) {
        editor.putLong("sdhms_latest_integ_time", time);
        editor.apply();
    }

    public long getImportantStatementVersion() {
        // Returns 0 when no statement version was ever recorded.
        return prefs.getLong("key_important_statement_version", 0L);
    }

    public void setRunestonePackageTestMode(boolean enabled) {
        editor.putBoolean("support_runestone_pacakge_test_mode", enabled);
        editor.apply();
    }

    public void setTurnOff5gOnceForCcid(boolean isTurnOff5g) {
        editor.putBoolean("turn_off_5g_once_for_ccid", isTurnOff5g);
        editor.apply();
    }

    public long getLastAppVersionUpdateCheckTime() {
        return prefs.getLong("lastAppVersionUpdateCheckTime", 0L);
    }

    public void setUseWlanAccepted(boolean value) {
        editor.putBoolean("key_use_wlan_accepted", value);
        editor.apply();
    }

    /**
     * Returns "0" when no version was ever stored for this package's key.
     */
    public String getCheckedVersion(String pkgName) {
        String checkedVersionKey = getCheckedVersionKey(pkgName);
        return prefs.getString(checkedVersionKey, "0");
    }

    /** False once the user has denied data (network) usage. */
    public boolean isNetworkUseAllowed() {
        return !prefs.getBoolean("user_deny_data_usage", false);
    }

    public void setUserDenyDataUsage(boolean userDeny) {
        editor.putBoolean("user_deny_data_usage", userDeny);
        editor.apply();
    }

    /**
     * Maps the two known package names to their own keys. Any other package gets the empty key, so
     * all such packages read and write one shared entry.
     */
    public final String getCheckedVersionKey(String pkgName) {
        if ("com.samsung.android.sm_cn".equals(pkgName)) {
            return "lastCheckedSMAppVersion";
        }
        if ("com.samsung.android.sm.devicesecurity.tcm".equals(pkgName)) {
            return "lastCheckedSecuAppVersion";
        }
        return "";
    }

    /**
     * The private value is used as the default, so a time saved by the fallback in setOutOfBoxTime
     * is still found when the global setting is absent. Any exception while reading gives 0.
     */
    public long getOutOfBoxTime() {
        try {
            return Settings.Global.getLong(context.getContentResolver(), "com.samsung.android.sm_cn_outOfBoxTime", prefs.getLong("outOfBoxTime", 0L));
        } catch (Exception e) {
            return 0L;
        }
    }

    public void setAppFirstLaunch() {
        editor.putBoolean("key_app_first_launch", true);
        editor.apply();
    }

    public boolean isTurnOff5gOnce() {
        return prefs.getBoolean("turn_off_5g_once_for_ccid", false);
    }

    public boolean isRamEssentialAppCheck() {
        return prefs.getBoolean("ram_essential_app_check", false);
    }

    /**
     * When no notice version was ever stored, this falls back to the important-statement version.
     */
    public long getQihooNoticeVersion() {
        return prefs.getLong("key_qihoo_notice_version", getImportantStatementVersion());
    }

    /**
     * Empties and then deletes three separate preference files, then removes six obsolete keys
     * from the main file in one apply. Only NullPointerException is caught here; other exceptions
     * reach the constructor.
     */
    public final void clearLegacyPrefs() {
        try {
            context.getSharedPreferences("last_psm_mode", Context.MODE_PRIVATE).edit().remove("last_psm_mode").apply();
            context.deleteSharedPreferences("last_psm_mode");
            context.getSharedPreferences("last_ai_psm_mode", Context.MODE_PRIVATE).edit().remove("last_ai_psm_mode").apply();
            context.deleteSharedPreferences("last_ai_psm_mode");
            context.getSharedPreferences("last_refresh_rate_mode", Context.MODE_PRIVATE).edit().remove("last_refresh_rate_mode").apply();
            context.deleteSharedPreferences("last_refresh_rate_mode");
            editor.remove("tip_optimized_mode");
            editor.remove("tip_auto_restart_rotate_time");
            editor.remove("tip_optimized_mode_rotate_time");
            editor.remove("fast_wiress_turn_off_as_schedule");
            editor.remove("lastScoreFixTime");
            editor.remove("update_care_report_badge");
            editor.apply();
        } catch (NullPointerException e) {
            Log.e(SecurityPrefs.class.getName(), e.getMessage());
        }
    }

    public int getLast7DayCleanCount() {
        return prefs.getInt("last_7_day_clean_count", 0);
    }

    public long getLatestIntegTime() {
        return prefs.getLong("sdhms_latest_integ_time", 0L);
    }

    public boolean isRunestonePackageTestMode() {
        return prefs.getBoolean("support_runestone_pacakge_test_mode", false);
    }

    public boolean isUseWlanAccepted() {
        return prefs.getBoolean("key_use_wlan_accepted", false);
    }

    public boolean isWeeklyStatusLoggingTest() {
        return prefs.getBoolean("weekly_status_logging_test", false);
    }

    public boolean isAutoOptEnabled() {
        return prefs.getBoolean("auto_opt_enabled", true);
    }

    /**
     * Reads true when never stored, as isFirstLaunched does.
     */
    public boolean isBnrRestoreStatus() {
        return prefs.getBoolean("key_bnr_restore_status", true);
    }

    public boolean isFirstLaunched() {
        return prefs.getBoolean("key_first_launched", true);
    }

    public boolean isImportantStatementChecked() {
        return prefs.getBoolean("key_important_statement_checked_flag", false);
    }

    public boolean isQihooNoticeChecked() {
        // An unset notice flag takes its value from the important-statement flag.
        return prefs.getBoolean("key_qihoo_notice_checked_flag", isImportantStatementChecked());
    }

    public boolean isRuntimePermissionCheck() {
        return prefs.getBoolean("key_runtime_permission_check", false);
    }

    public void setWeeklyStatusLoggingTest(boolean enabled) {
        editor.putBoolean("weekly_status_logging_test", enabled);
        editor.apply();
    }

    public long getLastViewChatPpTime() {
        // The default of -1 tells "never viewed" apart from any stored time, including 0.
        return prefs.getLong("key_last_view_chat_pp_time", -1L);
    }

    public long getLatestRamCleanTime() {
        return prefs.getLong("latest_ram_clean_time", 0L);
    }
}
