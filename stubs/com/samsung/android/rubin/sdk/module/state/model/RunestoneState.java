/*
 * Stand-in for the context SDK's RunestoneState (not served by any registry): the context
 * engine's state as its provider answers "getRubinState"; V15RunestoneStateModule fills each
 * @ContractKey field from the answer Bundle. A value missing or of another type leaves the field
 * null.
 */
package com.samsung.android.rubin.sdk.module.state.model;

import com.samsung.android.rubin.sdk.common.ContractKey;

public class RunestoneState {
    @ContractKey(key = "current_rubin_state")
    public RunestoneEnableCondition currentRubinState;

    @ContractKey(key = "is_device_runestone_supported")
    public Boolean isDeviceRunestoneSupported;

    public RunestoneState() {
    }
}
