/*
 * Stand-in for the clean SDK's com.qihoo.cleandroid.sdk.utils.SharedPrefUtils (not served by any
 * registry): the SDK's own preferences file.
 */
package com.qihoo.cleandroid.sdk.utils;

import android.content.Context;

public class SharedPrefUtils {
    public static final String NAME = "clear_sdk_prefs";

    public static long getLong(Context context, String key, long def) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE).getLong(key, def);
    }

    public static void putLong(Context context, String key, long value) {
        context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().putLong(key, value).apply();
    }
}
