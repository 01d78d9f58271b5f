/*
 * Stand-in for the clean SDK's com.qihoo.cleandroid.sdk.i.photocrash.ICrashCallback (not served
 * by any registry): receives exceptions the photo module reports.
 */
package com.qihoo.cleandroid.sdk.i.photocrash;

public interface ICrashCallback {
    void handleException(int module, int action, int code, Throwable e);
}
