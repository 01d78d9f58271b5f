/*
 * Stand-in for the clean SDK's com.qihoo.cleandroid.sdk.i.processclear.AppPackageInfo (not served
 * by any registry): a running app found by ProcessClearHelper.
 */
package com.qihoo.cleandroid.sdk.i.processclear;

public class AppPackageInfo {
    public String packageName;
    /** Memory (PSS) of its processes, in bytes. */
    public long memory;
    /** 1: can be stopped safely (no foreground/visible process), 0: keep. */
    public int clearType;

    public int getClearType() {
        return clearType;
    }
}
