/*
 * Keeps a debug record of anomaly checks in preferences as a set of "type_value" strings and turns
 * it into readable text. A boolean switch gates recording: resetDumpConfig turns it on and empties
 * the set, appendDumpEntry adds entries only while it is on, and buildDumpText formats the set and
 * turns the switch off. A new capture therefore needs another reset.
 */
package anomaly;

import android.content.Context;
import android.util.ArraySet;

import app.battery.BatteryPreferences;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

public abstract class BatteryDumpUtils {
    public final static HashMap typeNames = new HashMap();
    static{
        typeNames.put(1, "isSystemUid");
        typeNames.put(0, "shouldRemoveFasTable");
        typeNames.put(2, "isIgnoringBatteryOptimizations");
        typeNames.put(3, "isSystemApp");
        typeNames.put(4, "hasLauncherEntry");
        typeNames.put(5, "shouldHideAnomaly");
        typeNames.put(6, "isExcessiveBackgroundAnomaly");
        typeNames.put(7, "isPreOApp");
        typeNames.put(10, "isAlreadyRestricted");
    }

    /**
     * Returns null for a type with no name, and buildDumpText then appends the text "null".
     */
    public static String typeName(Integer num) {
        return (String) typeNames.get(num);
    }

    public static Set loadDumpConfig(Context context) {
        return BatteryPreferences.getInstance(context).getStringSet("key_battery_dump_config");
    }

    public static void resetDumpConfig(Context context) {
        BatteryPreferences.getInstance(context).putBoolean("key_battery_dump_switch", true);
        BatteryPreferences.getInstance(context).putStringSet("key_battery_dump_config", new ArraySet());
    }

    /**
     * Example: a set holding "10_notRestricted" yields "isAlreadyRestricted : notRestricted";
     * splitting with limit 2 keeps any later underscores in the value. An entry with no underscore
     * ends the loop through the catch, which returns the partial text and leaves the switch on.
     */
    public static String buildDumpText(Context context) {
        Set<String> loadDumpConfig = loadDumpConfig(context);
        if (loadDumpConfig == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        sb.setLength(0);
        try {
            // Entries are stored as "<type>_<value>"
            for (String entry : loadDumpConfig) {
                String[] split = entry.split("_", 2);
                sb.append(typeName(Integer.parseInt(split[0])));
                sb.append(" : ");
                sb.append(split[1]);
                sb.append(", ");
            }
            int lastIndexOf = sb.lastIndexOf(", ");
            if (lastIndexOf > 0) {
                sb.setLength(sb.length() - 2);
            }
        } catch (IndexOutOfBoundsException e) {
            return sb.toString();
        }
        BatteryPreferences.getInstance(context).putBoolean("key_battery_dump_switch", false);
        return sb.toString();
    }

    public static void appendDumpEntry(Context context, int type, String value) {
        if (!BatteryPreferences.getInstance(context).getBoolean("key_battery_dump_switch")) {
            return;
        }
        Set<String> loadDumpConfig = loadDumpConfig(context);
        if (loadDumpConfig == null) {
            return;
        }
        // Copying to a list and collecting back into a set means adding an entry that is already
        // present changes nothing.
        List listFile = new ArrayList(loadDumpConfig);
        listFile.add(type + "_" + value);
        BatteryPreferences.getInstance(context).putStringSet("key_battery_dump_config", (Set) listFile.stream().collect(Collectors.toSet()));
    }
}
