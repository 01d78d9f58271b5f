/*
 * Wraps SharedPreferences for the cleaner. A test flag lives in its own file, an accumulated total
 * in another, and scan, update and low-storage-card values in a shared storage preferences file.
 * Every setter uses apply, so the write reaches memory at once and disk later in the background.
 * Getters return their default when a key was never written: 0 for times, true for the card flag
 * and false for the test flag.
 */
package app.cleaner.sdk;

import android.content.Context;
import android.content.SharedPreferences;

public abstract class StoragePrefs {
    private static final String pref_name = "com.samsung.android.sm.sharedPref.storage";
    private static final String pref_name360 = "360_sdk_update_test";
    private static final String pref_key360 = "360_sdk_update_test";
    private static final String pref_name_acc_data = "acc_data";
    private static final String pref_key_acc_data = "acc_data";
    private static final String pref_lastScanTime = "lastScanTime";
    private static final String pref_showLowStorageCard = "show_low_storage_card";
    private static final String pref_last360ScanTime = "last360ScanTime";
    private static final String pref_lastUpdateSuccessTime = "lastUpdateSuccessTime";
    private static final String pref_lastUpdateCheckTime = "lastUpdateCheckTime";
    /**
     * Read by SelmeVioSdkUtils.getSdkKey to pick the SDK key. It returns false unless
     * setGarbeNoTest stored true.
     */
    public static boolean isGarbeNoTest(Context context){
        return context.getSharedPreferences(pref_name360, Context.MODE_PRIVATE)
                .getBoolean(pref_key360, false);
    }

    /**
     * Adds value to the stored total, which starts from 0. A stored 500 plus 200 leaves 700, and a
     * negative value lowers the total.
     */
    public static void addAccData(Context context, long value) {
        SharedPreferences prefs = context.getSharedPreferences(pref_name_acc_data, Context.MODE_PRIVATE);
        long currentData = prefs.getLong(pref_key_acc_data, 0);
        currentData += value;
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong(pref_key_acc_data, currentData);
        editor.apply();
    }

    // 简单的setter，异步提交
    public static void setGarbeNoTest(final Context context,final boolean value){
        SharedPreferences.Editor editor = context.getSharedPreferences(pref_name360, Context.MODE_PRIVATE).edit();
        editor.putBoolean(pref_key360, value);
        editor.apply();
    }
    /**
     * Each tab type has its own key, lastScanTime_ followed by the number, so tab 2 reads
     * lastScanTime_2. A result of 0 means no scan has been recorded for that tab.
     */
    public static long getLastScanTime(Context context, int tabType) {
        return context.getSharedPreferences(pref_name, Context.MODE_PRIVATE)
                .getLong(pref_lastScanTime + "_" + tabType, 0);
    }

    public static void setLastScanTime(final Context context, int tabType, final long value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(pref_name, Context.MODE_PRIVATE).edit();
        editor.putLong(pref_lastScanTime + "_" + tabType, value);
        editor.apply();
    }
    /**
     * Defaults to true, so the card shows until setShowLowStorageCard stores false.
     */
    public static boolean isShowLowStorageCard(Context context) {
        return context.getSharedPreferences(pref_name, Context.MODE_PRIVATE)
                .getBoolean(pref_showLowStorageCard, true);
    }

    public static void setShowLowStorageCard(final Context context, final boolean value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(pref_name, Context.MODE_PRIVATE).edit();
        editor.putBoolean(pref_showLowStorageCard, value);
        editor.apply();
    }
    /**
     * Kept under its own key, separate from the per-tab scan times. It is 0 when never set.
     */
    public static long getLast360ScanTime(Context context) {
        return context.getSharedPreferences(pref_name, Context.MODE_PRIVATE)
                .getLong(pref_last360ScanTime, 0);
    }

    public static void setLast360ScanTime(final Context context, final long value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(pref_name, Context.MODE_PRIVATE).edit();
        editor.putLong(pref_last360ScanTime, value);
        editor.apply();
    }

    /**
     * Returns 0 when no successful update time has been stored.
     */
    public static long getLastUpdateSuccessTime(Context context) {
        return context.getSharedPreferences(pref_name, Context.MODE_PRIVATE)
                .getLong(pref_lastUpdateSuccessTime, 0);
    }

    public static void setLastUpdateSuccessTime(final Context context, final long value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(pref_name, Context.MODE_PRIVATE).edit();
        editor.putLong(pref_lastUpdateSuccessTime, value);
        editor.apply();
    }

    /**
     * Returns 0 when no update check time has been stored. This value is kept apart from the
     * success time, so the two can differ.
     */
    public static long getLastUpdateCheckTime(Context context) {
        return context.getSharedPreferences(pref_name, Context.MODE_PRIVATE)
                .getLong(pref_lastUpdateCheckTime, 0);
    }

    public static void setLastUpdateCheckTime(final Context context, final long value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(pref_name, Context.MODE_PRIVATE).edit();
        editor.putLong(pref_lastUpdateCheckTime, value);
        editor.apply();
    }
}
