/*
 * Stand-in for the clean SDK's com.qihoo.cleandroid.sdk.i.processclear.ICallbackScan2 (not served
 * by any registry): events of a running-app (memory) scan.
 */
package com.qihoo.cleandroid.sdk.i.processclear;

public interface ICallbackScan2 {
    void onStart();
    /** size: memory of this app; realSize: running total of the scan. */
    void onFoundJunk(long size, long realSize, AppPackageInfo info);
    void onProgressUpdate(int progress, int max);
    void onFinished(int result);
}
