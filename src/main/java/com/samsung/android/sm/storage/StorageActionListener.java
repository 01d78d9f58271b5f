/*
 * Callbacks through which a storage action reports its start, finish, toggle and cancel.
 */
package com.samsung.android.sm.storage;

public interface StorageActionListener {
    void onStart();
    void onFinish();
    void onToggle(boolean check);
    void onCancel();
}
