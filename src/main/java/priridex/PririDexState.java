/*
 * Lists the power-share states, each with a numeric code, and offers predicates that compare
 * codes. These codes are the enum's own numbering, not the raw event values that
 * PririDexEventMapper reads: RX_CONNECTED shares 3 with its event, but ERROR_TX_FOD has code 5
 * while its event flag is 4.
 */
package priridex;

public enum PririDexState {
    NONE(-1), TX_DISABLED(0), TX_ENABLED(1), RX_CONNECTED(3), ERROR_TX_FOD(5), ERROR_TX_HIGH_TEMP(6), ERROR_TX_CABLE(7), ERROR_TX_LOW_TEMP(8), ERROR_TX_SOC_DRAIN(9), ERROR_TX_CAMERA_ON(10), ERROR_TX_OCP(11), ERROR_TX_5V_TA(12), ERROR_TX_MIS_ALIGN(13), ERROR_TX_ETC(14), ERROR_RX_UNSAFE_TEMP(15), ERROR_RX_CHG_SWITCH(16), ERROR_CHG_SWITCH(17), ERROR_RX_CS100(18), ERROR_NO_DEVICE(19), TX_RETRY(20);

    public final int code;

    PririDexState(int i) {
        code = i;
    }

    public final int getCode() {
        return code;
    }

    /**
     * No two constants share a code, so each code check gives the same answer as comparing the
     * constant itself.
     */
    public boolean isRxConnected() {
        return code == RX_CONNECTED.getCode();
    }

    public boolean isTxDisabled() {
        return code == TX_DISABLED.getCode();
    }

    public boolean isTxEnabled() {
        return code == TX_ENABLED.getCode();
    }

    /**
     * True for all fifteen ERROR_ constants, including ERROR_CHG_SWITCH, which the mapper never
     * produces; NONE, the TX and RX states and TX_RETRY give false.
     */
    public boolean isError() {
        return (code == ERROR_TX_FOD.getCode()
                || code == ERROR_TX_HIGH_TEMP.getCode()
                || code == ERROR_RX_UNSAFE_TEMP.getCode()
                || code == ERROR_CHG_SWITCH.getCode()
                || code == ERROR_RX_CS100.getCode()
                || code == ERROR_TX_CABLE.getCode()
                || code == ERROR_TX_LOW_TEMP.getCode()
                || code == ERROR_TX_SOC_DRAIN.getCode()
                || code == ERROR_TX_CAMERA_ON.getCode()
                || code == ERROR_TX_OCP.getCode()
                || code == ERROR_TX_MIS_ALIGN.getCode()
                || code == ERROR_TX_ETC.getCode()
                || code == ERROR_TX_5V_TA.getCode()
                || code == ERROR_RX_CHG_SWITCH.getCode()
                || code == ERROR_NO_DEVICE.getCode());
    }

    public boolean isTxRetry() {
        return code == TX_RETRY.getCode();
    }
}
