/*
 * Callbacks for changes in scanning state and in whether detection is enabled.
 */
package com.samsung.android.sm.security.ui;

public interface SecurityStateListener {

    void onScanStateChanged(boolean isScanning);

    void onProtectionStateChanged(boolean isDetectionEnabled);
}
