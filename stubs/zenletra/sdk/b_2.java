/*
 * Stand-in for the clean SDK's report recorder zenletra.sdk.b_2 (shrunk name; not in the tree,
 * not served by any registry): keeps one clean-report line (";"-separated fields) of the given
 * type with the SDK's statistics (StatsStorage's preferences), where the statistics upload picks
 * them up. Nothing is sent from here.
 */
package zenletra.sdk;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

public final class b_2 {
    private b_2() {
    }

    public static synchronized void a(Context context, String line, int type) {
        if (context == null || line == null) {
            return;
        }
        SharedPreferences prefs = StatsStorage.getPrefs(context);
        Set<String> lines = new HashSet<>(prefs.getStringSet("report_" + type, new HashSet<>()));
        lines.add(line);
        prefs.edit().putStringSet("report_" + type, lines).apply();
    }
}
