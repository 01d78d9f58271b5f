/*
 * Exposes the enhanced CPU setting as an on/off action for the routines SDK. onPerformAction and
 * onPerformReverseAction read the requested boolean under "toggle_value", wrap apply or revert in
 * a future from createPerformActionFuture or createReverseActionFuture, and wait on it. Both apply
 * and revert pass the key "enhanced_processing" with "1" or "0" to
 * RoutineSettingManager.onSettingChanged. getCurrentParameterValues reports the live state from
 * EnhancedCpuManager, while getParameterLabel only reflects the value it is handed.
 */
package app.routine.action

import android.content.Context
import com.samsung.android.sdk.routines.v3.data.ParameterValues
import com.samsung.android.sdk.routines.v3.data.SupportStatus
import com.samsung.android.sdk.routines.v3.interfaces.ActionResultCallback
import com.samsung.android.sdk.routines.v3.interfaces.ResponseCallback
import com.samsung.android.sdk.routines.v3.template.ToggleTemplate
import com.samsung.android.sdk.routines.v3.template.UiTemplate
import com.samsung.android.sm_cn.R
import com.samsung.android.util.SemLog
import selberix.EnhancedCpuManager
import app.util5.BuildSDKVersionUtil
import selberix.ProcessingSpeedManager
import routine.RoutineSettingManager

class EnhancedCpuAction : RoutineAction {
    override fun onPerformAction(
        context: Context,
        tag: String,
        parameterValue: ParameterValues,
        instanceId: Long,
        actionResultCallback: ActionResultCallback
    ) {
        val manager = RoutineSettingManager()
        // Read before anything is written, so apply can log the prior state next to the requested
        // one; it is also passed to createPerformActionFuture.
        val isEnabled = EnhancedCpuManager(context).isEnabled()
        // A missing key reads as false, so an empty ParameterValues asks for the setting to be
        // turned off.
        val newState = parameterValue.getBoolean(PARAMETER_ENHANCED_CPU, false)
        val future = createPerformActionFuture(context, tag, isEnabled, newState) {
            apply(isEnabled, newState, manager, context)
        }
        // Waits on the future through awaitAndFinish, which is the path by which
        // actionResultCallback gets its result.
        awaitAndFinish(future, actionResultCallback)
    }

    override fun onPerformReverseAction(context: Context, tag: String, parameterValue: ParameterValues, instanceId: Long) {
        val manager = RoutineSettingManager()
        val newState = parameterValue.getBoolean(PARAMETER_ENHANCED_CPU, false)
        // No current state is read here; the value written comes only from parameterValue.
        val future = createReverseActionFuture(context, tag, newState) {
            revert(newState, manager, context)
        }
        awaitCompletion(future)
    }

    override fun onRequestTemplateContents(context: Context, tag: String): UiTemplate {
        // The toggle starts in the on position when a routine is first set up; the title and both
        // labels come from string resources.
        return ToggleTemplate.Builder()
            .setTitle(context.getString(R.string.enhanced_cpu_title))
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
        // Uses the device's current state and ignores the incoming parameterValue, so the editor
        // is prefilled with what is actually set.
        val isEnabled = EnhancedCpuManager(context).isEnabled()
        SemLog.d(TAG, "getCurrentParameterValues, state: $isEnabled")
        val values = ParameterValues.newInstance()
            .put(PARAMETER_ENHANCED_CPU, isEnabled)
        responseCallback.setResponse(values)
    }

    override fun getParameterLabel(
        context: Context,
        tag: String,
        parameterValue: ParameterValues,
        instanceId: Long,
        responseCallback: ResponseCallback
    ) {
        // Labels the stored parameter, not the live state: {toggle_value: true} yields the "on"
        // string, and a missing key yields "off".
        val isEnabled = parameterValue.getBoolean(PARAMETER_ENHANCED_CPU, false)
        SemLog.i(TAG, "getParameterLabel, state : $isEnabled, parameterValue : ${parameterValue.toJsonString()}")
        val label = if (isEnabled) {
            context.getString(R.string.on)
        } else {
            context.getString(R.string.off)
        }
        responseCallback.setResponse(label)
    }

    override fun isSupported(context: Context, tag: String): SupportStatus {
        // All three checks must pass. A device where ProcessingSpeedManager is supported gets
        // NOT_SUPPORTED even when EnhancedCpuManager is supported.
        return if (BuildSDKVersionUtil.isOverUOs() && EnhancedCpuManager.isSupported() &&
            !ProcessingSpeedManager.isSupported()) {
            SupportStatus.SUPPORTED
        } else {
            SupportStatus.NOT_SUPPORTED
        }
    }

    private fun apply(prevState: Boolean, newState: Boolean, manager: RoutineSettingManager, context: Context) {
        SemLog.i(TAG, "onPerformAction, prev: $prevState, to: $newState")
        val key = "enhanced_processing"
        // The setting is stored as a string flag: toggle_value true writes "1" under
        // enhanced_processing, and false writes "0".
        val value = if (newState) "1" else "0"
        manager.onSettingChanged(context, key, value)
    }

    private fun revert(state: Boolean, manager: RoutineSettingManager, context: Context) {
        SemLog.i(TAG, "onPerformReverseAction, rev: $state")
        val key = "enhanced_processing"
        // Same key and mapping as apply; the value comes from the reverse action's parameter
        // rather than from a saved prior state.
        val value = if (state) "1" else "0"
        manager.onSettingChanged(context, key, value)
    }

    companion object {
        private const val TAG = "DcRoutineActions-EnCPU"
        /**
         * One key shared by perform, reverse, current-value and label paths, so all of them must
         * agree on it.
         */
        private const val PARAMETER_ENHANCED_CPU = "toggle_value"
    }
}
