/*
 * Declares one no-argument method to signal that a policy update finished.
 */
package com.samsung.android.sm.datausage.wrapper;

public interface UpdatePolicyCallback {
    void onUpdatePolicyFinished();
}
