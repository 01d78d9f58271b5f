/*
 * Exposes fast cable charging as an on/off action for the routines SDK. The perform and reverse
 * entry points read the requested boolean under "toggle_value", run apply or revert inside a
 * future built by createPerformActionFuture or createReverseActionFuture, and block until it
 * finishes. Both helpers send the key "fast_cable_charging" with "1" or "0" to
 * RoutineSettingManager.onSettingChanged. The current state shown to the routine editor comes from
 * BatterySettings.isAdaptiveFastChargingEnabled.
 */
package app.routine.action

import android.content.Context
import app.battery.BatterySettings
import com.samsung.android.sdk.routines.v3.data.ParameterValues
import com.samsung.android.sdk.routines.v3.data.SupportStatus
import com.samsung.android.sdk.routines.v3.interfaces.ActionResultCallback
import com.samsung.android.sdk.routines.v3.interfaces.ResponseCallback
import com.samsung.android.sdk.routines.v3.template.ToggleTemplate
import com.samsung.android.sdk.routines.v3.template.UiTemplate
import com.samsung.android.sm_cn.R
import com.samsung.android.util.SemLog
import app.util5.BuildSDKVersionUtil
import routine.RoutineSettingManager

class FastChargingAction : RoutineAction {
    override fun onPerformAction(
        context: Context,
        tag: String,
        parameterValue: ParameterValues,
        instanceId: Long,
        actionResultCallback: ActionResultCallback
    ) {
        val manager = RoutineSettingManager()
        // Captured before the write, so the log in apply shows both the prior and the requested
        // state.
        val isEnabled = BatterySettings.isAdaptiveFastChargingEnabled(context)
        // Defaults to false when the key is absent, which makes an empty parameter set turn fast
        // charging off.
        val newState = parameterValue.getBoolean(PARAMETER_FASTCHARGING, false)
        val future = createPerformActionFuture(context, tag, isEnabled, newState) {
            apply(isEnabled, newState, manager, context)
        }
        // The result reaches actionResultCallback only after the future has been awaited here.
        awaitAndFinish(future, actionResultCallback)
    }

    override fun onPerformReverseAction(context: Context, tag: String, parameterValue: ParameterValues, instanceId: Long) {
        val manager = RoutineSettingManager()
        val newState = parameterValue.getBoolean(PARAMETER_FASTCHARGING, false)
        // Only the parameter decides what is written; the device's present state is not consulted
        // on reversal.
        val future = createReverseActionFuture(context, tag, newState) {
            revert(newState, manager, context)
        }
        awaitCompletion(future)
    }

    override fun onRequestTemplateContents(context: Context, tag: String): UiTemplate {
        // The new toggle is selected by default; the title is the fast charging string resource.
        return ToggleTemplate.Builder()
            .setTitle(context.getString(R.string.fast_charging))
            .setOnLabel(context.getString(R.string.on))
            .setOffLabel(context.getString(R.string.off))
            .setDefaultSelection(true)
            .build()
    }

    override fun getCurrentParameterValues(
        context: Context,
        tag: String,
        parameterValue: ParameterValues,
        instanceId: Long,
        responseCallback: ResponseCallback
    ) {
        // Answers from the device, not from parameterValue, so the editor shows the state actually
        // in effect.
        val isEnabled = BatterySettings.isAdaptiveFastChargingEnabled(context)
        SemLog.d(TAG, "getCurrentParameterValues, state: $isEnabled")
        val values = ParameterValues.newInstance()
            .put(PARAMETER_FASTCHARGING, isEnabled)
        responseCallback.setResponse(values)
    }

    override fun getParameterLabel(
        context: Context,
        tag: String,
        parameterValue: ParameterValues,
        instanceId: Long,
        responseCallback: ResponseCallback
    ) {
        // Reflects the given parameter only: true maps to the "on" string, and false or missing
        // maps to "off".
        val isEnabled = parameterValue.getBoolean(PARAMETER_FASTCHARGING, false)
        SemLog.i(TAG, "getParameterLabel, state : $isEnabled, parameterValue : ${parameterValue.toJsonString()}")
        val label = if (isEnabled) {
            context.getString(R.string.on)
        } else {
            context.getString(R.string.off)
        }
        responseCallback.setResponse(label)
    }

    override fun isSupported(context: Context, tag: String): SupportStatus {
        // Requires the version check, fast cable charging support and HV-during-charging support
        // together; failing any one gives NOT_SUPPORTED.
        return if (BuildSDKVersionUtil.isOverUOs() && BatterySettings.isFastCableChargingSupported() &&
            BatterySettings.isHvDuringChargingSupported()) {
            SupportStatus.SUPPORTED
        } else {
            SupportStatus.NOT_SUPPORTED
        }
    }

    private fun apply(prevState: Boolean, newState: Boolean, manager: RoutineSettingManager, context: Context) {
        SemLog.i(TAG, "onPerformAction, prev: $prevState, to: $newState")
        val key = "fast_cable_charging"
        // Example: toggle_value true stores "1" under fast_cable_charging, and false stores "0".
        val value = if (newState) "1" else "0"
        manager.onSettingChanged(context, key, value)
    }

    private fun revert(state: Boolean, manager: RoutineSettingManager, context: Context) {
        SemLog.i(TAG, "onPerformReverseAction, rev: $state")
        val key = "fast_cable_charging"
        // Uses the same key and "1"/"0" mapping as apply, driven by the reverse call's parameter.
        val value = if (state) "1" else "0"
        manager.onSettingChanged(context, key, value)
    }

    companion object {
        private const val TAG = "DcRoutineActions-FastCharging"
        /**
         * The same "toggle_value" key is used by all three action classes, each in its own
         * companion object.
         */
        private const val PARAMETER_FASTCHARGING = "toggle_value"
    }
}
