package pritania.sdk;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Values of the photo SDK kept in the named shared-preferences file.
 */
public final class PreferenceHelper {
    private PreferenceHelper() {
    }

    private static SharedPreferences prefs(Context context, String file) {
        return context.getSharedPreferences(file, Context.MODE_PRIVATE);
    }

    public static long getLong(Context context, String key, long defValue, String file) {
        return prefs(context, file).getLong(key, defValue);
    }

    public static int getInt(Context context, String key, int defValue, String file) {
        return prefs(context, file).getInt(key, defValue);
    }

    public static void putLong(Context context, String key, long value, String file) {
        prefs(context, file).edit().putLong(key, value).apply();
    }

    public static void putInt(Context context, String key, int value, String file) {
        prefs(context, file).edit().putInt(key, value).apply();
    }

    public static void putBoolean(Context context, String key, boolean value, String file) {
        prefs(context, file).edit().putBoolean(key, value).apply();
    }
}
