/*
 * Stand-in for the vendor framework's floating-feature table (com.samsung.android.feature, not
 * served). A vendor device reads it from /system/etc/floating_feature.xml; here each feature is the
 * system property of the same name, so an unset feature answers the caller's default.
 */
package com.samsung.android.feature;

import android.os.SystemProperties;

public class SemFloatingFeature {
    private static final SemFloatingFeature INSTANCE = new SemFloatingFeature();

    public static SemFloatingFeature getInstance() {
        return INSTANCE;
    }

    public boolean getBoolean(String tag) {
        return getBoolean(tag, false);
    }

    public boolean getBoolean(String tag, boolean def) {
        return SystemProperties.getBoolean(tag, def);
    }

    public int getInt(String tag) {
        return getInt(tag, 0);
    }

    public int getInt(String tag, int def) {
        return SystemProperties.getInt(tag, def);
    }

    public String getString(String tag) {
        return getString(tag, "");
    }

    public String getString(String tag, String def) {
        return SystemProperties.get(tag, def);
    }
}
