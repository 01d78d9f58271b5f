/*
 * Receives the outcome of an asynchronous clear-data request.
 */
package com.samsung.android.sm.wrapper;

public interface PkgClearDataCallback {

    void onPkgClearData(String pkgName, boolean succeeded);

}
