/*
 * Routine action that reads and sets a battery protection setting, stored as the boolean parameter
 * "toggle_value". It reports the current state from BatteryProtectUtils and turns a stored value
 * into an on or off label. Support is reported only when three checks pass. The perform and
 * reverse calls both write "1" or "0" to the "protect_battery" setting through
 * RoutineSettingManager, wrapped in futures built by the RoutineAction helpers. ActionHandler uses
 * this class for the protect-battery tag on devices without the "support.battery.protection"
 * property.
 */
package app.routine.action

import android.content.Context
import app.battery.BatteryProtectUtils
import app.util5.BuildSDKVersionUtil
import com.samsung.android.sdk.routines.v3.data.ParameterValues
import com.samsung.android.sdk.routines.v3.data.SupportStatus
import com.samsung.android.sdk.routines.v3.interfaces.ActionResultCallback
import com.samsung.android.sdk.routines.v3.interfaces.ResponseCallback
import com.samsung.android.sdk.routines.v3.template.UiTemplate
import com.samsung.android.sm_cn.R
import com.samsung.android.util.SemLog
import routine.RoutineSettingManager

class GarraTixAction : RoutineAction {

    override fun getCurrentParameterValues(
        context: Context,
        tag: String,
        parameterValue: ParameterValues,
        instanceId: Long,
        responseCallback: ResponseCallback
    ) {
        val settingValue: Boolean = BatteryProtectUtils.isGarraTixActive(context)
        SemLog.d(TAG, "getCurrentParameterValues, state: " + settingValue)
        responseCallback.setResponse(
            ParameterValues.newInstance().put(PARAM_TOGGLE, settingValue)
        )
    }

    override fun getParameterLabel(
        context: Context,
        tag: String,
        parameterValue: ParameterValues,
        instanceId: Long,
        responseCallback: ResponseCallback
    ) {
        // If "toggle_value" is missing, the value defaults to false, so the label shown is the
        // "off" string.
        val settingValue: Boolean = parameterValue.getBoolean(PARAM_TOGGLE, false)
        SemLog.i(TAG, "getParameterLabel, state : $settingValue, parameterValue : ${parameterValue.toJsonString()}")
        responseCallback.setResponse(
            if (settingValue) {
                context.getString(R.string.on)
            } else {
                context.getString(R.string.off)
            }
        )
    }

    override fun isSupported(context: Context, tag: String): SupportStatus {
        // The checks are combined with &&, so they run in order and stop at the first false one;
        // isGarraTixAvailable, the only one that needs the context, runs last.
        return if (
            BuildSDKVersionUtil.isOverUOs()
            && BatteryProtectUtils.isNewGarraTixSupported()
            && BatteryProtectUtils.isGarraTixAvailable(context)
        ) {
            SupportStatus.SUPPORTED
        } else {
            SupportStatus.NOT_SUPPORTED
        }
    }

    override fun onPerformAction(
        context: Context,
        tag: String,
        parameterValue: ParameterValues,
        instanceId: Long,
        actionResultCallback: ActionResultCallback
    ) {
        // A new manager is created on each call; nothing is kept on the action object.
        val manager = RoutineSettingManager()
        // The current state is read before the change is made, so the future builder receives both
        // the old and the new value.
        val prevValue = BatteryProtectUtils.isGarraTixActive(context)
        // A missing toggle parameter means false, which writes "0" and turns the setting off.
        val newValue: Boolean = parameterValue.getBoolean(PARAM_TOGGLE, false)

        // The remaining optional parameters keep their interface defaults
        awaitAndFinish(
            createPerformActionFuture(context, tag, prevValue, newValue) {
                SemLog.i(TAG, "onPerformAction, prev: $prevValue, to: $newValue")
                // true is written as "1" and false as "0"; for example, toggle_value=true stores
                // "1" under "protect_battery".
                manager.onSettingChanged(
                    context,
                    PROPERTY_PROTECT_BATTERY,
                    if (newValue) "1" else "0"
                )
            },
            actionResultCallback
        )
    }

    override fun onPerformReverseAction(
        context: Context,
        tag: String,
        parameterValue: ParameterValues,
        instanceId: Long
    ) {
        val manager = RoutineSettingManager()
        // The reverse action writes the given parameter value as it is, without inverting it; it
        // also defaults to false when the parameter is missing.
        val newValue: Boolean = parameterValue.getBoolean(PARAM_TOGGLE, false)

        // awaitCompletion gets no callback here, because the reverse-action interface passes none.
        awaitCompletion(
            createReverseActionFuture(
                context, tag, newValue,
                Runnable {
                    SemLog.i(TAG, "onPerformReverseAction, rev: $newValue")
                    manager.onSettingChanged(
                        context,
                        PROPERTY_PROTECT_BATTERY,
                        if (newValue) "1" else "0"
                    )
                }
            )
        )
    }

    companion object GarraTixActionCompanion {

        private const val TAG = "DcRoutineActions-GarraTix"
        /**
         * Parameter key shared by the value reader, the label and both perform paths.
         */
        private const val PARAM_TOGGLE = "toggle_value"
        /**
         * Setting name passed to RoutineSettingManager by both the perform and the reverse action.
         */
        private const val PROPERTY_PROTECT_BATTERY = "protect_battery"
    }
}
