/*
 * Callback receiving a package name and a delete result code.
 */
package com.samsung.android.sm.wrapper;

public interface PkgDeleteCallback {
    void onPkgDelete(String packageName, int deleteCode);
}
