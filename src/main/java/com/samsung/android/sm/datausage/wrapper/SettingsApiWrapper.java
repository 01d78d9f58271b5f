/*
 * Passes per-user reads and writes of system settings straight to Settings.System, so callers can
 * use one static entry point for a chosen user handle. Each getter returns its def argument when
 * the setting is absent, and getStringForUser returns null in that case.
 */
package com.samsung.android.sm.datausage.wrapper;

import android.content.ContentResolver;
import android.provider.Settings;

/**
 * Wrapper class for Settings.
 */

public class SettingsApiWrapper {
    public static float getFloatForUser(ContentResolver resolver, String name, float def, int userHandle) {
        return Settings.System.getFloatForUser(resolver, name, def, userHandle);
    }

    /**
     * Settings.System also returns def when the stored text cannot be parsed as an int.
     */
    public static int getIntForUser(ContentResolver resolver, String name, int def, int userHandle) {
        return Settings.System.getIntForUser(resolver, name, def, userHandle);
    }

    public static long getLongForUser(ContentResolver resolver, String name, long def, int userHandle) {
        return Settings.System.getLongForUser(resolver, name, def, userHandle);
    }

    public static String getStringForUser(ContentResolver resolver, String name, int userHandle) {
        return Settings.System.getStringForUser(resolver, name, userHandle);
    }

    /**
     * Each put method returns the boolean result of the Settings.System write.
     */
    public static boolean putFloatForUser(ContentResolver resolver, String name, float value, int userHandle) {
        return Settings.System.putFloatForUser(resolver, name, value, userHandle);
    }

    public static boolean putIntForUser(ContentResolver resolver, String name, int value, int userHandle) {
        return Settings.System.putIntForUser(resolver, name, value, userHandle);
    }

    public static boolean putLongForUser(ContentResolver resolver, String name, long value, int userHandle) {
        return Settings.System.putLongForUser(resolver, name, value, userHandle);
    }

    public static boolean putStringForUser(ContentResolver resolver, String name, String value, int userHandle) {
        return Settings.System.putStringForUser(resolver, name, value, userHandle);
    }

}
