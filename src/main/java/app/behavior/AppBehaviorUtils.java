/*
 * Maps numeric behavior types to category codes and category codes to label string resources.
 * getCategory reads the first table and returns 0, with an error log, for an unknown type.
 * getTypeLabel resolves a label only for keys present in the second table. The categories produced
 * (1, 2, 3) are all keys of typeLabelIds.
 */
package app.behavior;

import android.content.Context;
import android.util.Log;

import com.samsung.android.sm_cn.R;

import java.util.HashMap;

public abstract class AppBehaviorUtils {

    /**
     * Raw maps holding boxed Integers, so both lookups below cast the value back to int.
     */
    public static final HashMap typeCategories = new HashMap<>();
    public static final HashMap typeLabelIds = new HashMap<>();

    static {
        typeCategories.put(20, 2);
        typeCategories.put(22, 2);
        typeCategories.put(23, 2);
        typeCategories.put(21, 1);
        typeCategories.put(24, 1);
        typeCategories.put(25, 1);
        typeCategories.put(31, 1);
        typeCategories.put(1008, 1);
        typeCategories.put(10, 3);

        typeLabelIds.put(1, R.string.app_behavior_type_crash);
        typeLabelIds.put(2, R.string.app_behavior_type_no_response);
        typeLabelIds.put(5, R.string.running_in_background);
        typeLabelIds.put(3, R.string.app_behavior_type_risky_activities);
        typeLabelIds.put(4, R.string.app_behavior_type_suspicious);
    }

    /**
     * For example, type 22 gives 2 and type 1008 gives 1, while type 99 logs and returns 0.
     */
    public static int getCategory(int type) {
        if (typeCategories.containsKey(type)) {
            return (int) typeCategories.get(type);
        } else {
            Log.e("DC.AppBehaviorUtils", "It is not defined type : " + type);
            return 0;
        }
    }

    /**
     * Any key missing from typeLabelIds, such as 0, yields an empty string instead of a resource
     * lookup.
     */
    public static String getTypeLabel(Context context, int type) {
        return typeLabelIds.containsKey(type) ? context.getString((int) typeLabelIds.get(type)) : "";
    }
}
