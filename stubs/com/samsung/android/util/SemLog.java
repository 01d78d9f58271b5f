/*
 * Stand-in for the vendor framework's com.samsung.android.util.SemLog (not served by any registry).
 * The sec* variants are the "sensitive" logs of the vendor build; here all go to android.util.Log.
 */
package com.samsung.android.util;

import android.util.Log;

public final class SemLog {
    private SemLog() {
    }

    public static int d(String tag, String msg) {
        return Log.d(tag, msg);
    }

    public static int d(String tag, String msg, Throwable tr) {
        return Log.d(tag, msg, tr);
    }

    public static int e(String tag, String msg) {
        return Log.e(tag, msg);
    }

    public static int e(String tag, String msg, Throwable tr) {
        return Log.e(tag, msg, tr);
    }

    public static int i(String tag, String msg) {
        return Log.i(tag, msg);
    }

    public static int i(String tag, String msg, Throwable tr) {
        return Log.i(tag, msg, tr);
    }

    public static int v(String tag, String msg) {
        return Log.v(tag, msg);
    }

    public static int w(String tag, String msg) {
        return Log.w(tag, msg);
    }

    public static int w(String tag, Throwable tr) {
        return Log.w(tag, tr);
    }

    public static int w(String tag, String msg, Throwable tr) {
        return Log.w(tag, msg, tr);
    }

    public static int secD(String tag, String msg) {
        return Log.d(tag, msg);
    }

    public static int secE(String tag, String msg) {
        return Log.e(tag, msg);
    }

    public static int secE(String tag, String msg, Throwable tr) {
        return Log.e(tag, msg, tr);
    }

    public static int secI(String tag, String msg) {
        return Log.i(tag, msg);
    }

    public static int secV(String tag, String msg) {
        return Log.v(tag, msg);
    }

    public static int secW(String tag, String msg) {
        return Log.w(tag, msg);
    }
}
