/*
 * Shared constants: negative pseudo-UIDs for removed apps, tethering and video calls, two
 * match-rule codes, and byte sizes for a mebibyte and a tebibyte.
 */
package com.samsung.android.sm.datausage.wrapper;

public class DataUsageWrapperConstants {

    public final static int MATCH_MOBILE = 1;
    public final static int MATCH_MOBILE_WILDCARD = 6;

    public final static int UID_REMOVED = -4;
    public final static int UID_VIDEOCALL = -100;
    public final static int UID_TETHERING = -5;
    public static final long MB_IN_BYTES = 1048576;
    public static final long TB_IN_BYTES = 1024L * 1024 * 1024 * 1024;
}
