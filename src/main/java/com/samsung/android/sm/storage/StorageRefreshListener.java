/*
 * Callback fired when storage data should be reloaded.
 */
package com.samsung.android.sm.storage;

public interface StorageRefreshListener {
    void onRefresh();
}
