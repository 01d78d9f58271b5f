/*
 * Turns a raw event integer into a PririDexState. The values 0, 1 and 3 match exactly; otherwise
 * single-bit flags are tested in a fixed priority order, so when several bits are set the earliest
 * listed check decides.
 */
package priridex;

import com.samsung.android.util.SemLog;

/**
 * Maps a raw event value to one PririDexState. The first matching check wins.
 */
public abstract class PririDexEventMapper {

    public static PririDexState fromEvent(int event) {
        SemLog.d("PririDexEnumUtils", "event:" + event);

        // For example, 520 (512 plus 8) maps to ERROR_TX_SOC_DRAIN rather than ERROR_TX_HIGH_TEMP,
        // because 512 is tested first; 2 matches nothing and yields NONE.
        if (event == 0) return PririDexState.TX_DISABLED;
        else if (event == 1) return PririDexState.TX_ENABLED;
        else if (event == 3) return PririDexState.RX_CONNECTED;
        else if (hasFlag(event, 512)) return PririDexState.ERROR_TX_SOC_DRAIN;
        else if (hasFlag(event, 128)) return PririDexState.ERROR_TX_CABLE;
        else if (hasFlag(event, 8)) return PririDexState.ERROR_TX_HIGH_TEMP;
        else if (hasFlag(event, 256)) return PririDexState.ERROR_TX_LOW_TEMP;
        else if (hasFlag(event, 16)) return PririDexState.ERROR_RX_UNSAFE_TEMP;
        else if (hasFlag(event, 4)) return PririDexState.ERROR_TX_FOD;
        else if (hasFlag(event, 32)) return PririDexState.ERROR_RX_CHG_SWITCH;
        else if (hasFlag(event, 64)) return PririDexState.ERROR_RX_CS100;
        else if (hasFlag(event, 2048)) return PririDexState.ERROR_TX_CAMERA_ON;
        else if (hasFlag(event, 32768)) return PririDexState.TX_RETRY;
        else if (hasFlag(event, 16384)) return PririDexState.ERROR_TX_ETC;
        else if (hasFlag(event, 4096)) return PririDexState.ERROR_TX_OCP;
        else if (hasFlag(event, 8192)) return PririDexState.ERROR_TX_MIS_ALIGN;
        else if (hasFlag(event, 65536) && PririDexUtils.is5vTaSupported())
            return PririDexState.ERROR_TX_5V_TA;
        else if (event == 262144) {
            // 262144 is compared exactly, not as a flag, so with any other bit set it cannot give
            // ERROR_NO_DEVICE. An event carrying 65536 on a device without 5V TA support falls
            // through to NONE.
            return PririDexState.ERROR_NO_DEVICE;
        } else return PririDexState.NONE;
    }

    /**
     * True only when every bit of flag is set in event; with a flag of 0 it is always true.
     */
    public static boolean hasFlag(int event, int flag) {
        return flag == (event & flag);
    }
}
