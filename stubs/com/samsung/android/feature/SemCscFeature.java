/*
 * Stand-in for the vendor framework's customer-specific (CSC) feature table (not served): each
 * feature is the system property of the same name, so an unset feature answers the caller's default.
 */
package com.samsung.android.feature;

import android.os.SystemProperties;

public class SemCscFeature {
    private static final SemCscFeature INSTANCE = new SemCscFeature();

    public static SemCscFeature getInstance() {
        return INSTANCE;
    }

    public boolean getBoolean(String tag, boolean def) {
        return SystemProperties.getBoolean(tag, def);
    }

    public String getString(String tag) {
        return getString(tag, "");
    }

    public String getString(String tag, String def) {
        return SystemProperties.get(tag, def);
    }
}
