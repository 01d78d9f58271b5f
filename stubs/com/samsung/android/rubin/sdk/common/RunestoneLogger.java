/*
 * Stand-in for the context SDK's RunestoneLogger (not served by any registry): the logger a host
 * registers in RunestoneSdkSL.moduleMap; the servicelocator d/e functions write to it.
 */
package com.samsung.android.rubin.sdk.common;

public interface RunestoneLogger {
    void d(String message);

    void e(String message);
}
