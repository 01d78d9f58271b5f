/*
 * Provides empty implementations of both ProgressListener callbacks, so subclasses can override
 * only the one they need.
 */
package com.samsung.android.sm.common.visualeffect.progress;

public abstract class ProgressListenerAdapter implements ProgressListener {
    @Override
    public void onAnimStatusChanged(int status) {
    }

    @Override
    public void onProgressLevelUpdated(int level) {
    }
}
