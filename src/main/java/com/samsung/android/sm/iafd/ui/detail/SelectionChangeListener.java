/*
 * Callback the adapter runs after a row toggle or when setItems finds everything selected.
 */
package com.samsung.android.sm.iafd.ui.detail;

public interface SelectionChangeListener {
    void onSelectionChanged();
}
