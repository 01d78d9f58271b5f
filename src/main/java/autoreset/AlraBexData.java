/*
 * Stores the auto-reset settings as key/value text rows in the AutoRestartData table. initDatabase
 * writes a fixed set of defaults, while migrate copies the current values from PreferenceStore,
 * falling back to the same defaults, and then resets related state through resetOtherSettings.
 * Both paths fill a map and hand it to insertRows, which writes one row per entry. The two maps
 * hold the same fifteen keys, so a fresh database and a migrated one end up with the same key set.
 */
package autoreset;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.samsung.android.util.SemLog;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import app.reboot.AlraBexSettings;
import app.reboot2.RebootHistoryPrefs;
import app.util5.RebootUtils;
import welvolio.PreferenceStore;
import welvolio.WelvoLioManager;

public class AlraBexData {
    /**
     * Fills the caller's map with the live value of each key, using the same fallback that
     * initDatabase writes, for example hour 3 and minute 0. The enabled flag comes from
     * RebootUtils rather than PreferenceStore. Any entry already in the map under one of these
     * keys is overwritten.
     */
    public final void collectDefaults(Context context, Map map) {
        PreferenceStore preferenceStore = new PreferenceStore(context);
        map.put("key_auto_reset_enabled", Boolean.valueOf(RebootUtils.isSilentAutoResetOn(context)));
        map.put("key_auto_reset_time_set", Boolean.valueOf(preferenceStore.getBooleanPref("key_auto_reset_time_set", false)));
        map.put("key_auto_reset_time_hour", Integer.valueOf(preferenceStore.getIntPref("key_auto_reset_time_hour", 3)));
        map.put("key_auto_reset_time_min", Integer.valueOf(preferenceStore.getIntPref("key_auto_reset_time_min", 0)));
        map.put("key_auto_reset_random_time_hour", Integer.valueOf(preferenceStore.getIntPref("key_auto_reset_random_time_hour", -1)));
        map.put("key_auto_reset_random_time_min", Integer.valueOf(preferenceStore.getIntPref("key_auto_reset_random_time_min", -1)));
        map.put("key_auto_reset_multi_day", Integer.valueOf(preferenceStore.getIntPref("key_auto_reset_multi_day", 0)));
        // Read as a long, so the row text is "-1" when nothing is stored, the same text
        // initDatabase writes for -1L.
        map.put("key_auto_reset_last_time", Long.valueOf(preferenceStore.getLongPref("key_auto_reset_last_time", -1L)));
        map.put("key_auto_reset_ringer_mode", Integer.valueOf(preferenceStore.getIntPref("key_auto_reset_ringer_mode", 2)));
        map.put("key_auto_reset_noti_volume", Integer.valueOf(preferenceStore.getIntPref("key_auto_reset_noti_volume", 0)));
        map.put("key_auto_reset_noti_vibration", Integer.valueOf(preferenceStore.getIntPref("key_auto_reset_noti_vibration", 0)));
        map.put("key_auto_reset_mobile_data_question", Integer.valueOf(preferenceStore.getIntPref("key_auto_reset_mobile_data_question", 0)));
        map.put("key_auto_reset_battery_level", Integer.valueOf(preferenceStore.getIntPref("key_auto_reset_battery_level", 100)));
        map.put("key_auto_reset_plugged_state", Integer.valueOf(preferenceStore.getIntPref("key_auto_reset_plugged_state", 0)));
        map.put("key_silent_reboot", Boolean.valueOf(preferenceStore.getBooleanPref("key_silent_reboot", false)));
    }

    /**
     * Needs no Context and reads nothing, so it only suits a database with no earlier values to
     * keep.
     */
    public void initDatabase(SQLiteDatabase sQLiteDatabase) {
        ConcurrentHashMap concurrentHashMap = new ConcurrentHashMap();
        concurrentHashMap.put("key_auto_reset_enabled", false);
        concurrentHashMap.put("key_auto_reset_time_set", false);
        concurrentHashMap.put("key_auto_reset_time_hour", 3);
        concurrentHashMap.put("key_auto_reset_time_min", 0);
        concurrentHashMap.put("key_auto_reset_random_time_hour", -1);
        concurrentHashMap.put("key_auto_reset_random_time_min", -1);
        concurrentHashMap.put("key_auto_reset_multi_day", 0);
        concurrentHashMap.put("key_auto_reset_last_time", -1L);
        concurrentHashMap.put("key_auto_reset_ringer_mode", 2);
        concurrentHashMap.put("key_auto_reset_noti_volume", 0);
        concurrentHashMap.put("key_auto_reset_noti_vibration", 0);
        concurrentHashMap.put("key_auto_reset_mobile_data_question", 0);
        concurrentHashMap.put("key_auto_reset_battery_level", 100);
        concurrentHashMap.put("key_auto_reset_plugged_state", 0);
        concurrentHashMap.put("key_silent_reboot", false);
        insertRows(sQLiteDatabase, concurrentHashMap);
    }

    /**
     * Each value goes in as its toString text, so Boolean false becomes "false" and Integer 100
     * becomes "100". Rows are written in the map's iteration order, which for ConcurrentHashMap is
     * not the order the keys were put in. A failure on one entry is logged and the loop moves on,
     * so the remaining rows are still attempted.
     */
    public final void insertRows(SQLiteDatabase sQLiteDatabase, Map map) {
        for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
            try {
                // Key and value are bound as arguments, so neither is spliced into the SQL text.
                sQLiteDatabase.execSQL(" INSERT INTO AutoRestartData (key,value) VALUES (?,?);", new String[]{(String) entry.getKey(), entry.getValue().toString()});
            } catch (Exception e) {
                SemLog.e("DC.AlraBexData", "Exception = ", e);
            }
        }
    }

    /**
     * Reading comes first, then inserting, then resetting, so the rows keep the values from before
     * resetOtherSettings runs. Because insertRows catches per row, the reset runs even when some
     * inserts fail.
     */
    public void migrate(Context context, SQLiteDatabase sQLiteDatabase) {
        ConcurrentHashMap concurrentHashMap = new ConcurrentHashMap();
        collectDefaults(context, concurrentHashMap);
        insertRows(sQLiteDatabase, concurrentHashMap);
        resetOtherSettings(context);
    }

    /**
     * Any exception from constructing or calling these three objects is logged at debug level, and
     * the remaining steps are skipped. The caller does not see the failure.
     */
    public final void resetOtherSettings(Context context) {
        try {
            WelvoLioManager welvoLioManager = new WelvoLioManager(context);
            AlraBexSettings alraBexScheduler = new AlraBexSettings(context);
            RebootHistoryPrefs rebootHistoryPrefs = new RebootHistoryPrefs(context);
            welvoLioManager.cancelItems();
            alraBexScheduler.init();
            rebootHistoryPrefs.clearAutoResetLastTime();
        } catch (Exception e) {
            SemLog.d("DC.AlraBexData", "Exception = ", e);
        }
    }
}
