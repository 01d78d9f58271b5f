/*
 * Exposes battery protection as a routine action: it reports whether the action is available,
 * applies or reverts a protection mode chosen through the parameters toggle_value and
 * config_value, reports the current mode back as the same parameter pair, and turns a parameter
 * pair into a display label. Both perform paths reduce the parameters the same way, toggle off to
 * "0" and toggle on to config_value or "1", then hand a runnable to the future helpers from
 * RoutineAction, which run it off the caller's thread while the caller blocks for it. Setting
 * writes go through a fresh RoutineSettingManager under the key protect_battery.
 */
package app.routine.action

import android.content.Context
import app.battery.BatteryProtectUtils
import com.samsung.android.sdk.routines.v3.data.ParameterValues
import com.samsung.android.sdk.routines.v3.data.SupportStatus
import com.samsung.android.sdk.routines.v3.interfaces.ActionResultCallback
import com.samsung.android.sdk.routines.v3.interfaces.ResponseCallback
import com.samsung.android.sm_cn.R
import com.samsung.android.util.SemLog
import app.util5.BuildSDKVersionUtil
import routine.RoutineSettingManager

class ProtectionBatteryAction : RoutineAction {
    override fun isSupported(context: Context, tag: String): SupportStatus {
        // All three checks must pass, and isGarraTixOff reads state from this context, so the
        // answer can change with device state at the time of the call, not only with the platform
        // version.
        return if (BuildSDKVersionUtil.isOverUOs() && BatteryProtectUtils.isNewGarraTixSupported() && BatteryProtectUtils.isGarraTixOff(context)) {
            SupportStatus.SUPPORTED
        } else {
            SupportStatus.NOT_SUPPORTED
        }
    }

    override fun onPerformAction(context: Context, tag: String, parameterValue: ParameterValues, instanceId: Long, actionResultCallback: ActionResultCallback) {
        val routineSettingManager = RoutineSettingManager()
        // Read before any write, so the log line and the future's prevValue show the mode in
        // effect when the action started.
        val garraTixMode = BatteryProtectUtils.getGarraTixMode(context)
        val configValue: String = parameterValue.getString("config_value", "")
        val state: Boolean = parameterValue.getBoolean("toggle_value", true)
        // Example: toggle_value false with config_value "3" gives "0" whatever the config holds;
        // toggle_value true with config_value "3" gives "3".
        var toValue = "0"
        if (state) {
            // an empty config falls back to mode "1"
            toValue = configValue.ifEmpty { "1" }
        }
        var result = true
        // Mode "4" is applied only when isGarraTixUnavailable returns true. Otherwise the
        // runnable still runs and logs but skips the write, and with returnReason 0 the callback
        // gets FAIL_NOT_AVAILABLE.
        if ("4" == toValue && !BatteryProtectUtils.isGarraTixUnavailable(context)) {
            SemLog.i(TAG, "fail onPerformAction : can't set AdaptiveProtection")
            result = false
        }
        // awaitAndFinish blocks this thread until the runnable finishes, then reports SUCCESS when
        // result is true; the setting is written only on that path, so a refused mode "4" leaves
        // the stored setting unchanged.
        awaitAndFinish(createPerformActionFuture(context, tag, garraTixMode, toValue, result) {
            SemLog.i(TAG, "onPerformAction, prev: " + garraTixMode + ", to: " + toValue + ", result : " + result)
            if (result) {
                routineSettingManager.onSettingChanged(context, "protect_battery", toValue)
            }
        }, actionResultCallback)
    }

    override fun onPerformReverseAction(context: Context, tag: String, parameterValue: ParameterValues, instanceId: Long) {
        val routineSettingManager = RoutineSettingManager()
        val configValue: String = parameterValue.getString("config_value", "")
        val state: Boolean = parameterValue.getBoolean("toggle_value", true)
        // Reduced with the same rule as onPerformAction, so the reverse uses the routine's own
        // parameters rather than the mode read from the device before the action.
        var reverseValue = "0"
        if (state) {
            reverseValue = configValue.ifEmpty { "1" }
        }
        awaitCompletion(createReverseActionFuture(context, tag, reverseValue) {
            SemLog.i(TAG, "onPerformReverseAction, rev: " + reverseValue)
            // The mode "4" check runs inside the runnable, after createReverseActionFuture has
            // already logged the reverse value, so a skipped reverse still leaves a log entry; no
            // result is reported to the caller either way.
            if ("4" == reverseValue && !BatteryProtectUtils.isGarraTixUnavailable(context)) {
                SemLog.i(TAG, "skip onPerformReverseAction : can't set AdaptiveProtection ")
            } else {
                routineSettingManager.onSettingChanged(context, "protect_battery", reverseValue)
            }
        })
    }

    override fun getCurrentParameterValues(context: Context, tag: String, parameterValue: ParameterValues, instanceId: Long, responseCallback: ResponseCallback) {
        var garraTixMode = BatteryProtectUtils.getGarraTixMode(context)
        val isGarraTixActive = BatteryProtectUtils.isGarraTixActive(context)
        // when protection is off, report the previously chosen mode instead
        if (!isGarraTixActive) {
            garraTixMode = BatteryProtectUtils.getPrevGarraTix(context)
        }
        // Example: mode 2 is replaced by getPrevGarraTixLtc; if that lookup, or an earlier one,
        // yields -1, the default mode is reported instead. The checks run in this order, so a -1
        // from getPrevGarraTixLtc is still caught, but a 2 from getDefaultProtectMode would be
        // reported as is.
        if (garraTixMode == 2) {
            garraTixMode = BatteryProtectUtils.getPrevGarraTixLtc(context)
        }
        if (garraTixMode == -1) {
            garraTixMode = BatteryProtectUtils.getDefaultProtectMode()
        }
        SemLog.d(TAG, "getCurrentParameterValues, value: " + garraTixMode + " , state: " + isGarraTixActive)
        val values: ParameterValues = ParameterValues.newInstance()
        // toggle_value carries whether protection is active, independently of config_value, so an
        // inactive device still reports a concrete mode alongside toggle_value false.
        values.put("toggle_value", isGarraTixActive)
        values.put("config_value", garraTixMode.toString())
        responseCallback.setResponse(values)
    }

    override fun getParameterLabel(context: Context, tag: String, parameterValue: ParameterValues, instanceId: Long, responseCallback: ResponseCallback) {
        val configValue: String = parameterValue.getString("config_value", "")
        val state: Boolean = parameterValue.getBoolean("toggle_value", true)
        SemLog.i(TAG, "getParameterLabel, state : " + state + ", configValue : " + configValue + " parameterValue = " + parameterValue.toJsonString())
        // Example: state true with config "2" or "" falls to the else branch and shows the maximum
        // label, matching the "1" fallback in the perform paths; state false shows the off label
        // whatever config_value holds.
        val label = if (state) {
            when (configValue) {
                "1" -> context.getString(R.string.battery_protection_maximum)
                "3" -> context.getString(R.string.battery_protection_basic)
                "4" -> context.getString(R.string.battery_protection_adaptive)
                else -> context.getString(R.string.battery_protection_maximum)
            }
        } else {
            context.getString(R.string.off)
        }
        responseCallback.setResponse(label)
    }

    companion object {
        private const val TAG = "DcRoutineActions-ProtectionBattery"
    }
}
