/*
 * Callback interface that reports changes to a loading flag and to a fixed count.
 */
package com.samsung.android.sm.score.ui.category;

public interface CategoryItemListener {
    void onLoadingChanged(boolean isLoading);

    void onFixedCountChanged(int fixedCount);
}
