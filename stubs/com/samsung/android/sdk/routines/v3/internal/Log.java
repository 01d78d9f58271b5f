/*
 * Stand-in for the routines SDK's internal Log (not served by any registry): RoutineSdkImpl's
 * logging, written to android.util.Log.
 */
package com.samsung.android.sdk.routines.v3.internal;

final class Log {
    private Log() {
    }

    static void i(String tag, String msg) {
        android.util.Log.i(tag, msg);
    }

    static void e(String tag, String msg) {
        android.util.Log.e(tag, msg);
    }

    static void e(String tag, String msg, Throwable tr) {
        android.util.Log.e(tag, msg, tr);
    }
}
