/*
 * Callback contract through which ProgressBar reports animation status codes and whole progress
 * levels.
 */
package com.samsung.android.sm.common.visualeffect.progress;

public interface ProgressListener {
    void onAnimStatusChanged(int i);

    void onProgressLevelUpdated(int i);
}
