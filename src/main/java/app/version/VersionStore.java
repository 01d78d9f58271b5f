/*
 * Compares version strings against ones saved in Android SharedPreferences under a caller key.
 * checkVersion reads the stored value through getStoredVersion, treats a missing one as older
 * (result 1), otherwise uses compareVersions, and isUpgrade reduces that to a boolean. saveVersion
 * writes the same preferences file that getStoredVersion reads, and that file is the state shared
 * between calls.
 */
package app.version;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import config.UpdateConfig;
import event.Dispatcher;

public enum VersionStore {

    INSTANCE;

    public static final String TAG = VersionStore.class.getSimpleName();
    public static final boolean DEBUG = UpdateConfig.DEBUG;

    public Map cache = new HashMap();

    private VersionStore() {}

    public interface Callback {
    }

    /**
     * Returns 1 when nothing is stored, else compareVersions(ver, stored), whose sign says whether
     * ver is newer; a non-null callback is dispatched on every path.
     */
    public static int checkVersion(Context context, final String ver, final String tag, final String key, final Callback callback) {
        final String val = getStoredVersion(context, key);
        if (TextUtils.isEmpty(val)) {
            if (callback != null) {
                // A non-null callback is dispatched before the result is returned.
                Dispatcher.dispatch(callback);
                return 1;
            }
            return 1;
        } else {
            final int result = compareVersions(ver, val);
            if (result > 0) {
                if (callback != null) {
                    Dispatcher.dispatch(callback);
                    return result;
                }
            } else {
                if (callback != null) {
                    Dispatcher.dispatch(callback);
                    return result;
                }
            }
            return result;
        }
    }

    /**
     * Returns a signed difference, not just -1, 0 or 1. For example, "v1.10" against "1.9" drops
     * the v, ties on "1", then "10" is one char longer, so the result is 1; "1.2.0" against "1.2"
     * ties on both shared parts and returns the part-count difference, 1.
     */
    public static int compareVersions(String ver1, String ver2) {
        // ver1 is tested first, so a null or "ignore" ver1 gives -1 even when ver2 is null.
        if (ver1 == null || "ignore".equals(ver1)) return -1;
        if (ver1 != null && ver1.toLowerCase().startsWith("v")) ver1 = ver1.substring(1);
        if (ver2 == null) return 1;
        if (ver2 != null && ver2.toLowerCase().startsWith("v")) ver2 = ver2.substring(1);
        final String[] vals1 = ver1.split("\\.");
        final String[] vals2 = ver2.split("\\.");
        int d = 0;
        int i = 0;

        // Compare part by part: a longer number is larger, equal lengths compare lexically.
        final int count = Math.min(vals1.length, vals2.length);
        while (i < count) {
            d = vals1[i].length() - vals2[i].length();
            if (d != 0) {
                return d;
            } else {
                d = vals1[i].compareTo(vals2[i]);
                if (d != 0) {
                    return d;
                }
            }
            i++;
        }

        if (d == 0) {
            d = vals1.length - vals2.length;
        }

        return d;
    }

    public static String getStoredVersion(Context context, String key) {
        return context.getSharedPreferences("ted_file_version", Context.MODE_PRIVATE).getString(key, null);
    }

    /**
     * Returns the first v-prefixed run of one to five dot-separated numbers, lowercased, or "" if
     * there is none; for example "build V2.3.1-beta" gives "v2.3.1".
     */
    public static String extractVersion(String ver) {
        final Pattern pattern = Pattern.compile("([vV]([0-9]{1,10}\\.){0,4}([0-9]{1,10}))");
        final Matcher matcher = pattern.matcher(ver);
        if (matcher.find()) {
            ver = matcher.group(0);
            return ver.toLowerCase();
        } else {
            return "";
        }
    }

    /**
     * True when nothing is stored or ver is newer; equal, older, null or "ignore" versions give
     * false.
     */
    public static boolean isUpgrade(Context context, String key, String ver) {
        int result = checkVersion(context, ver, null, key, null);
        return result > 0;
    }

    public static void saveVersion(Context context, String key, String ver) {
        final SharedPreferences sp = context.getSharedPreferences("ted_file_version", Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = sp.edit();
        editor.putString(key, ver);
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so a later getStoredVersion already sees the new value.
        editor.apply();
    }
}
