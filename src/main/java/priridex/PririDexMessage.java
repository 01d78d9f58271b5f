/*
 * Holds a title and message pair and builds that pair for an error PririDexState. getErrorMessage
 * matches the state against each handled error, records an analytics event naming the failure and
 * its E-code, and reads the strings from resources, picking tablet wording where the tablet screen
 * property is set. Low battery wording is delegated to getLowBatteryMessage, which weighs the
 * configured battery limit against the current level. States with no branch produce null.
 */
package priridex;

import android.content.Context;

import com.samsung.android.sm_cn.R;

import app.logging4.SaLogger;
import app.util5.BatteryIntentUtils;
import app.util6.DeviceFeatures;

/**
 * Title and message pair shown for a PririDex state. The no-argument constructor leaves both
 * fields null.
 */
public class PririDexMessage {

    public String title;
    public String message;

    public PririDexMessage() {
    }

    public PririDexMessage(String title, String message) {
        this.title = title;
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Reads no fields, so any instance can serve, and every non-null result is a new object. It
     * returns null for NONE, TX_DISABLED, TX_ENABLED, RX_CONNECTED, TX_RETRY and ERROR_CHG_SWITCH,
     * and for ERROR_TX_5V_TA when 5V TA is not supported, so callers must check for null.
     */
    public PririDexMessage getErrorMessage(Context context, PririDexState pririDexState) {
        // Enum constants are compared with ==, and the order of the branches has no effect because
        // each state appears in only one.
        if (PririDexState.ERROR_TX_SOC_DRAIN == pririDexState) {
            SaLogger.insertEventLog(context.getString(R.string.screenID_PririDex),
                    context.getString(R.string.eventID_PririDex_Connection_Failures),
                    "Low battery : E2");
            // Battery drain goes through getLowBatteryMessage, whose wording depends on the
            // battery limit and level rather than being fixed.
            return getLowBatteryMessage(context);
        } else if (PririDexState.ERROR_TX_CABLE == pririDexState) {
            SaLogger.insertEventLog(context.getString(R.string.screenID_PririDex),
                    context.getString(R.string.eventID_PririDex_Connection_Failures),
                    "External device connected : E4");
            return new PririDexMessage(context.getResources().getString(R.string.power_share_off_msg_tx_cable_title), context.getResources().getString(R.string.power_share_off_msg_tx_cable));
        } else if (PririDexState.ERROR_TX_HIGH_TEMP == pririDexState) {
            SaLogger.insertEventLog(context.getString(R.string.screenID_PririDex),
                    context.getString(R.string.eventID_PririDex_Connection_Failures),
                    "Phone too hot : E5");
            // The tablet property is read once for the title and once for the message, so both
            // switch together between tablet and phone strings.
            return new PririDexMessage(context.getString(DeviceFeatures.isSystemPropertySet("screen.res.tablet") ? R.string.power_share_off_msg_tx_high_temp_title_tablet : R.string.power_share_off_msg_tx_high_temp_title_phone), context.getString(DeviceFeatures.isSystemPropertySet("screen.res.tablet") ? R.string.power_share_off_msg_tx_high_temp_tablet : R.string.power_share_off_msg_tx_high_temp_phone));
        } else if (PririDexState.ERROR_TX_LOW_TEMP == pririDexState) {
            SaLogger.insertEventLog(context.getString(R.string.screenID_PririDex),
                    context.getString(R.string.eventID_PririDex_Connection_Failures),
                    "Your phone is too cold : E7");
            return new PririDexMessage(context.getString(DeviceFeatures.isSystemPropertySet("screen.res.tablet") ? R.string.power_share_off_msg_tx_low_temp_title_tablet : R.string.power_share_off_msg_tx_low_temp_title_phone), context.getString(DeviceFeatures.isSystemPropertySet("screen.res.tablet") ? R.string.power_share_off_msg_tx_low_temp_tablet : R.string.power_share_off_msg_tx_low_temp_phone));
        } else if (PririDexState.ERROR_RX_UNSAFE_TEMP == pririDexState) {
            SaLogger.insertEventLog(context.getString(R.string.screenID_PririDex),
                    context.getString(R.string.eventID_PririDex_Connection_Failures),
                    "Check device temperature : E6");
            // Unlike the other temperature cases, only the message has a tablet variant here; the
            // title is shared.
            return new PririDexMessage(context.getResources().getString(R.string.power_share_off_msg_rx_unsafe_temp_title), DeviceFeatures.isSystemPropertySet("screen.res.tablet") ? context.getResources().getString(R.string.power_share_off_msg_rx_unsafe_temp_tablet) : context.getResources().getString(R.string.power_share_off_msg_rx_unsafe_temp_phone));
        } else if (PririDexState.ERROR_TX_FOD == pririDexState) {
            SaLogger.insertEventLog(context.getString(R.string.screenID_PririDex),
                    context.getString(R.string.eventID_PririDex_Connection_Failures),
                    "Connection lost : E10");
            return new PririDexMessage(context.getResources().getString(R.string.power_share_off_msg_tx_fod_title), context.getResources().getString(R.string.power_share_off_msg_tx_fod));
        } else if (PririDexState.ERROR_RX_CHG_SWITCH == pririDexState) {
            SaLogger.insertEventLog(context.getString(R.string.screenID_PririDex),
                    context.getString(R.string.eventID_PririDex_Connection_Failures),
                    "Cable charger connected : E11");
            return new PririDexMessage(context.getResources().getString(R.string.power_share_off_msg_rx_chg_switch_title), context.getResources().getString(R.string.power_share_off_msg_rx_chg_switch));
        } else if (PririDexState.ERROR_RX_CS100 == pririDexState) {
            SaLogger.insertEventLog(context.getString(R.string.screenID_PririDex),
                    context.getString(R.string.eventID_PririDex_Connection_Failures),
                    "Device fully charged : E12");
            return new PririDexMessage(context.getResources().getString(R.string.power_share_off_msg_rx_cs100_title), context.getResources().getString(R.string.power_share_off_msg_rx_cs100));
        } else if (PririDexState.ERROR_TX_CAMERA_ON == pririDexState) {
            SaLogger.insertEventLog(context.getString(R.string.screenID_PririDex),
                    context.getString(R.string.eventID_PririDex_Connection_Failures),
                    "Camera opened : E9");
            return new PririDexMessage(context.getResources().getString(R.string.power_share_off_msg_tx_camera_open_title), context.getResources().getString(R.string.power_share_off_msg_tx_camera_open));
        } else if (PririDexState.ERROR_TX_ETC == pririDexState) {
            SaLogger.insertEventLog(context.getString(R.string.screenID_PririDex),
                    context.getString(R.string.eventID_PririDex_Connection_Failures),
                    "Something went wrong : E15");
            return new PririDexMessage(context.getResources().getString(R.string.power_share_off_msg_tx_etc_title), context.getResources().getString(R.string.power_share_off_msg_tx_etc));
        } else if (PririDexState.ERROR_TX_OCP == pririDexState) {
            SaLogger.insertEventLog(context.getString(R.string.screenID_PririDex),
                    context.getString(R.string.eventID_PririDex_Connection_Failures),
                    "Your phone’s busy right now : E13");
            return new PririDexMessage(context.getResources().getString(R.string.power_share_off_msg_tx_ocp_title), context.getResources().getString(R.string.power_share_off_msg_tx_ocp));
        } else if (PririDexState.ERROR_TX_MIS_ALIGN == pririDexState) {
            SaLogger.insertEventLog(context.getString(R.string.screenID_PririDex),
                    context.getString(R.string.eventID_PririDex_Connection_Failures),
                    "Check your device being charged : E14");
            return new PririDexMessage(context.getResources().getString(R.string.power_share_off_msg_tx_misalign_title), context.getResources().getString(R.string.power_share_off_msg_tx_misalign));
        } else if (PririDexState.ERROR_TX_5V_TA == pririDexState && PririDexUtils.is5vTaSupported()) {
            // This branch also requires 5V TA support, the same check the mapper makes before it
            // produces this state.
            SaLogger.insertEventLog(context.getString(R.string.screenID_PririDex),
                    context.getString(R.string.eventID_PririDex_Connection_Failures),
                    "Check your device being charged : E16");
            // Reuses the charger-switch title with a message of its own.
            return new PririDexMessage(context.getResources().getString(R.string.power_share_off_msg_rx_chg_switch_title), context.getResources().getString(R.string.power_share_off_msg_tx_5v_ta));
        } else if (PririDexState.ERROR_NO_DEVICE == pririDexState) {
            SaLogger.insertEventLog(context.getString(R.string.screenID_PririDex),
                    context.getString(R.string.eventID_PririDex_Connection_Failures),
                    "No device connected : E1");
            // A missing device is shown with the timeout strings.
            return new PririDexMessage(context.getResources().getString(R.string.power_share_time_out_title), context.getResources().getString(R.string.power_share_time_out));
        }

        return null;
    }

    /**
     * A limit of exactly 30 gives the low battery text with 30. Otherwise a battery above 30
     * percent gives the battery-limit text with the limit, and 30 percent or below gives the low
     * battery text with the limit. For example, a limit of 50 at 45 percent gives the limit text
     * with 50, and a limit of 50 at 25 percent gives the low battery text with 50.
     */
    public final PririDexMessage getLowBatteryMessage(Context context) {
        if (30 == new PririDexUtils().getBatteryLimit(context)) {
            return new PririDexMessage(
                    context.getResources().getString(R.string.power_share_off_msg_low_battery_title),
                    String.format(context.getResources().getString(R.string.power_share_off_msg_low_battery), 30));
        } else if (30 < (int) BatteryIntentUtils.getBatteryPercentage(context)) {
            // The cast to int drops any fractional part before the comparison, and getBatteryLimit
            // is called again on a fresh PririDexUtils instead of reusing the value tested above.
            return new PririDexMessage(
                    context.getResources().getString(R.string.power_share_off_msg_battery_limit_title),
                    String.format(context.getResources().getString(R.string.power_share_off_msg_battery_limit), (new PririDexUtils()).getBatteryLimit(context)));
        } else {
            return new PririDexMessage(
                    context.getResources().getString(R.string.power_share_off_msg_low_battery_title),
                    String.format(context.getResources().getString(R.string.power_share_off_msg_low_battery), (new PririDexUtils()).getBatteryLimit(context)));
        }
    }

    public String getTitle() {
        return title;
    }
}
