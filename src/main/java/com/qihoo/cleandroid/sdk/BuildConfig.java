package com.qihoo.cleandroid.sdk;

public final class BuildConfig {
    public static final String APPLICATION_ID = "com.qihoo.cleandroid.sdk";
    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG = false;
    public static final String FLAVOR = "euGDPRClearSDK";
    public static final boolean HW_COMPILE = true;
    public static final int VERSION_CODE = 17;
    public static final String VERSION_NAME = "7.2.3";
}
