/*
 * Exposes super fast cable charging as an on/off action for the routines SDK. Performing or
 * reversing reads the requested boolean under "toggle_value", runs apply or revert inside a future
 * from createPerformActionFuture or createReverseActionFuture, and waits for it. Each write passes
 * "super_fast_cable_charging" with "1" or "0" to RoutineSettingManager.onSettingChanged. The live
 * state comes from BatterySettings.isSuperFastChargingEnabled, while labels depend only on the
 * parameter passed in.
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

class SuperFastChargingAction : RoutineAction {
    override fun onPerformAction(
        context: Context,
        tag: String,
        parameterValue: ParameterValues,
        instanceId: Long,
        actionResultCallback: ActionResultCallback
    ) {
        val manager = RoutineSettingManager()
        // Taken before the change so apply can log the transition from the previous state to the
        // new one.
        val isEnabled = BatterySettings.isSuperFastChargingEnabled(context)
        // An absent key gives false, so a routine saved without the value switches super fast
        // charging off.
        val newState = parameterValue.getBoolean(PARAMETER_SUPER_FAST_CHARGING, false)
        val future = createPerformActionFuture(context, tag, isEnabled, newState) {
            apply(isEnabled, newState, manager, context)
        }
        // Blocks until the future finishes, then lets awaitAndFinish report to
        // actionResultCallback.
        awaitAndFinish(future, actionResultCallback)
    }

    override fun onPerformReverseAction(context: Context, tag: String, parameterValue: ParameterValues, instanceId: Long) {
        val manager = RoutineSettingManager()
        val newState = parameterValue.getBoolean(PARAMETER_SUPER_FAST_CHARGING, false)
        // The reverse path writes whatever the parameter holds; it does not read the current
        // setting first.
        val future = createReverseActionFuture(context, tag, newState) {
            revert(newState, manager, context)
        }
        awaitCompletion(future)
    }

    override fun onRequestTemplateContents(context: Context, tag: String): UiTemplate {
        // The toggle defaults to on for a new routine and is titled with the super fast cable
        // charging string.
        return ToggleTemplate.Builder()
            .setTitle(context.getString(R.string.super_fast_cable_charging))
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
        // Reports the device's actual setting, ignoring the incoming parameterValue, so the editor
        // starts from the real state.
        val isEnabled = BatterySettings.isSuperFastChargingEnabled(context)
        SemLog.d(TAG, "getCurrentParameterValues, state: $isEnabled")
        val values = ParameterValues.newInstance()
            .put(PARAMETER_SUPER_FAST_CHARGING, isEnabled)
        responseCallback.setResponse(values)
    }

    override fun getParameterLabel(
        context: Context,
        tag: String,
        parameterValue: ParameterValues,
        instanceId: Long,
        responseCallback: ResponseCallback
    ) {
        // Built from the parameter rather than the device: {toggle_value: false} or an empty set
        // both produce the "off" string.
        val isEnabled = parameterValue.getBoolean(PARAMETER_SUPER_FAST_CHARGING, false)
        SemLog.i(TAG, "getParameterLabel, state : $isEnabled, parameterValue : ${parameterValue.toJsonString()}")
        val label = if (isEnabled) {
            context.getString(R.string.on)
        } else {
            context.getString(R.string.off)
        }
        responseCallback.setResponse(label)
    }

    override fun isSupported(context: Context, tag: String): SupportStatus {
        // Needs the version check, super fast cable charging support and HV-during-charging
        // support at once; any false gives NOT_SUPPORTED.
        return if (BuildSDKVersionUtil.isOverUOs() && BatterySettings.isSuperFastCableChargingSupported() &&
            BatterySettings.isHvDuringChargingSupported()) {
            SupportStatus.SUPPORTED
        } else {
            SupportStatus.NOT_SUPPORTED
        }
    }

    private fun apply(prevState: Boolean, newState: Boolean, manager: RoutineSettingManager, context: Context) {
        SemLog.i(TAG, "onPerformAction, prev: $prevState, to: $newState")
        val key = "super_fast_cable_charging"
        // Example: a requested state of true writes "1" under super_fast_cable_charging, and false
        // writes "0".
        val value = if (newState) "1" else "0"
        manager.onSettingChanged(context, key, value)
    }

    private fun revert(state: Boolean, manager: RoutineSettingManager, context: Context) {
        SemLog.i(TAG, "onPerformReverseAction, rev: $state")
        val key = "super_fast_cable_charging"
        // Mirrors apply's key and mapping; the written state is the reverse call's parameter, not
        // a remembered earlier value.
        val value = if (state) "1" else "0"
        manager.onSettingChanged(context, key, value)
    }

    companion object {
        private const val TAG = "DcRoutineActions-SuperFastCharging"
        /**
         * Shared by the perform, reverse, current-value and label paths; changing it in one place
         * desyncs the others.
         */
        private const val PARAMETER_SUPER_FAST_CHARGING = "toggle_value"
    }
}
