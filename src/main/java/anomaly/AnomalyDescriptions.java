/*
 * Maps numeric anomaly type codes to string resource ids for their user-facing descriptions, with
 * one lookup that falls back to the entry for code 0. The table is filled once in a static
 * initializer when the class is first used, and getDescriptionRes only reads it afterwards. Many
 * codes share one resource, so the map is many-to-one. The codes here overlap AnomalyType's lists
 * but also include codes AnomalyType does not list, such as 32, 1030, 1031 and those from 3001 and
 * 9002 upward.
 */
package anomaly;

import android.util.Log;

import com.samsung.android.sm_cn.R;

import java.util.HashMap;

public abstract class AnomalyDescriptions {
    /**
     * Keys are autoboxed Integer codes and values are Integer resource ids; the map is raw-typed,
     * so getDescriptionRes casts on read. Putting a code twice keeps only the later id.
     */
    public final static HashMap descriptionResIds = new HashMap();

    static {
        // Code 0 is the fallback: getDescriptionRes returns its id for any code absent from the
        // map, so removing it would make every unknown lookup return null.
        descriptionResIds.put(0, R.string.anomaly_type_description_unknown);
        // Codes 1 and 2 share one description; because a resource can back many codes, editing
        // that resource changes the text for all of them.
        descriptionResIds.put(1, R.string.anomaly_type_description_wakelock_wakeup);
        descriptionResIds.put(2, R.string.anomaly_type_description_wakelock_wakeup);
        descriptionResIds.put(3, R.string.anomaly_type_description_high_background_battery_usage);
        // Code 4 is the only code given the pre-O description, and AnomalyUtils.isPreOType tests
        // for the same value.
        descriptionResIds.put(4, R.string.anomaly_type_description_pre_o);
        descriptionResIds.put(5, R.string.anomaly_type_description_high_background_battery_usage);
        descriptionResIds.put(6, R.string.anomaly_type_description_high_background_battery_usage);
        descriptionResIds.put(7, R.string.anomaly_type_description_high_background_battery_usage);
        descriptionResIds.put(8, R.string.anomaly_type_description_high_background_battery_usage);
        descriptionResIds.put(9, R.string.anomaly_type_description_high_background_battery_usage);
        descriptionResIds.put(10, R.string.anomaly_type_description_high_background_battery_usage);
        descriptionResIds.put(11, R.string.anomaly_type_description_high_background_battery_usage);
        descriptionResIds.put(12, R.string.anomaly_type_description_high_background_battery_usage);
        descriptionResIds.put(13, R.string.anomaly_type_description_high_background_battery_usage);
        descriptionResIds.put(14, R.string.anomaly_type_description_high_background_battery_usage);
        descriptionResIds.put(15, R.string.anomaly_type_description_high_background_battery_usage);
        descriptionResIds.put(16, R.string.anomaly_type_description_high_background_battery_usage);
        descriptionResIds.put(17, R.string.anomaly_type_description_high_background_battery_usage);
        descriptionResIds.put(18, R.string.anomaly_type_description_high_background_battery_usage);
        descriptionResIds.put(19, R.string.anomaly_type_description_high_background_battery_usage);
        // ANR and crash are interleaved: 20, 22 and 23 map to ANR while 21, 24 and 25 map to
        // crash, though AnomalyType files all six under CRASH_ANR.
        descriptionResIds.put(20, R.string.anomaly_type_description_anr);
        descriptionResIds.put(21, R.string.anomaly_type_description_crash);
        descriptionResIds.put(22, R.string.anomaly_type_description_anr);
        descriptionResIds.put(23, R.string.anomaly_type_description_anr);
        descriptionResIds.put(24, R.string.anomaly_type_description_crash);
        descriptionResIds.put(25, R.string.anomaly_type_description_crash);
        descriptionResIds.put(26, R.string.anomaly_type_description_high_background_battery_usage);
        descriptionResIds.put(27, R.string.anomaly_type_description_high_background_battery_usage);
        descriptionResIds.put(28, R.string.anomaly_type_description_bg_camera_usage);
        descriptionResIds.put(29, R.string.anomaly_type_description_contact_access);
        descriptionResIds.put(30, R.string.anomaly_type_description_high_background_battery_usage);
        descriptionResIds.put(31, R.string.anomaly_type_description_crash);
        // In the 1000s, 1007, 1009 and 1010 use the system resource description, 1008 uses crash,
        // and 1020 and 1021 use background battery usage.
        descriptionResIds.put(1007, R.string.anomaly_type_description_high_system_resource_usage);
        descriptionResIds.put(1008, R.string.anomaly_type_description_crash);
        descriptionResIds.put(1009, R.string.anomaly_type_description_high_system_resource_usage);
        descriptionResIds.put(1010, R.string.anomaly_type_description_high_system_resource_usage);
        descriptionResIds.put(1020, R.string.anomaly_type_description_high_background_battery_usage);
        descriptionResIds.put(3001, R.string.anomaly_type_description_high_background_battery_usage);
        descriptionResIds.put(3002, R.string.anomaly_type_description_high_background_battery_usage);
        descriptionResIds.put(3003, R.string.anomaly_type_description_high_background_battery_usage);
        descriptionResIds.put(3004, R.string.anomaly_type_description_high_background_battery_usage);
        descriptionResIds.put(3005, R.string.anomaly_type_description_high_background_battery_usage);
        descriptionResIds.put(3009, R.string.anomaly_type_description_high_background_battery_usage);
        descriptionResIds.put(9002, R.string.anomaly_type_description_high_background_battery_usage);
        descriptionResIds.put(9003, R.string.anomaly_type_description_high_background_battery_usage);
        descriptionResIds.put(9005, R.string.anomaly_type_description_high_background_battery_usage);
        descriptionResIds.put(9006, R.string.anomaly_type_description_high_background_battery_usage);
        descriptionResIds.put(9009, R.string.anomaly_type_description_high_background_battery_usage);
        descriptionResIds.put(5000, R.string.anomaly_type_description_high_memory_usage);
        descriptionResIds.put(32, R.string.care_report_optimize_app_type_unused_app);
        descriptionResIds.put(1031, R.string.anomaly_type_description_app_issue);
        descriptionResIds.put(1030, R.string.anomaly_type_description_excessive_alert);
        descriptionResIds.put(1021, R.string.anomaly_type_description_high_background_battery_usage);
    }

    /**
     * Returns the resource id for num, or logs an error and returns the code 0 entry when num is
     * not a key. A null num also takes the fallback path, since containsKey(null) is false here.
     * Example: 22 returns the ANR id; 33 is absent, so it logs and returns the unknown id.
     */
    public static Integer getDescriptionRes(Integer num) {
        if (descriptionResIds.containsKey(num)) {
            return (Integer) descriptionResIds.get(num);
        }
        Log.e("DC.StatsManagerConfig", "It is not defined type : " + num);
        return (Integer) descriptionResIds.get(0);
    }
}
