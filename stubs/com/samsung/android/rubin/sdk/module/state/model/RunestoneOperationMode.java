/*
 * Stand-in for the context SDK's RunestoneOperationMode (not served by any registry): the engine's
 * mode from whether it is on and whether the device supports it.
 */
package com.samsung.android.rubin.sdk.module.state.model;

public enum RunestoneOperationMode {
    ENABLED,
    DISABLED,
    UNAVAILABLE;

    public static RunestoneOperationMode getMode(boolean isEnabled, boolean isSupported) {
        if (!isSupported) {
            return UNAVAILABLE;
        }
        return isEnabled ? ENABLED : DISABLED;
    }
}
