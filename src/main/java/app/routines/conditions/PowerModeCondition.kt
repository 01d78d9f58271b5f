/*
 * Implements the power saving routine condition. The user picks on or off through a toggle
 * template. That choice, read back from the toggle_value parameter, drives both the label shown
 * for the routine and the satisfaction check against the device's current power mode.
 */
package app.routines.conditions

import android.content.Context

import com.samsung.android.sdk.routines.v3.data.ParameterValues
import com.samsung.android.sdk.routines.v3.data.SatisfactionStatus
import com.samsung.android.sdk.routines.v3.interfaces.ResponseCallback
import com.samsung.android.sdk.routines.v3.template.ToggleTemplate
import com.samsung.android.sdk.routines.v3.template.UiTemplate
import com.samsung.android.sm_cn.R
import com.samsung.android.util.SemLog

import settings.PowerModeChecker

class PowerModeCondition : RoutineCondition {
    override fun getParameterLabel(
        context: Context, tag: String,
        parameterValues: ParameterValues,
        flags: Long, callback: ResponseCallback
    ) {
        // A missing parameter reads as false, so the label falls back to the off text.
        val state: Boolean = parameterValues.getBoolean(PARAM_TOGGLE_VALUE, false)
        SemLog.d(TAG, "getParameterLabel, state: $state")
        if (state) {
            callback.setResponse(context.getString(R.string.on))
        } else {
            callback.setResponse(context.getString(R.string.off))
        }
    }

    override fun isSatisfied(
        context: Context, tag: String,
        parameterValues: ParameterValues,
        flags: Long, callback: ResponseCallback
    ) {
        // A missing parameter reads as false, so the condition then holds while power mode is off.
        val paramValue: Boolean = parameterValues.getBoolean(PARAM_TOGGLE_VALUE, false)
        // A new checker is built on every call, so the answer reflects the mode at call time. For
        // example, toggle true with power mode off compares false with true and answers
        // NOT_SATISFIED; toggle false with mode off answers SATISFIED.
        val checker = PowerModeChecker.Builder(context).build()
        val isSatisfied = checker.isPowerModeOn == paramValue

        SemLog.d("DcRoutineConditions-PowerMode", "isSatisfied " + isSatisfied + ", paramValue " + paramValue)

        if(isSatisfied) {
            callback.setResponse(SatisfactionStatus.SATISFIED)
        } else {
            callback.setResponse(SatisfactionStatus.NOT_SATISFIED)
        }
    }

    /**
     * Enabling and disabling only log; nothing is registered or released here.
     */
    override fun onDisabled(context: Context, tag: String, parameterValues: ParameterValues, flags: Long) {
        SemLog.d(TAG, "onDisabled: $tag")
    }

    override fun onEnabled(context: Context, tag: String, parameterValues: ParameterValues, flags: Long) {
        SemLog.d(TAG, "onEnabled: $tag")
    }

    override fun onRequestTemplateContents(context: Context, tag: String): UiTemplate {
        // The default selection is on, while a missing toggle_value parameter is read as off by
        // getParameterLabel and isSatisfied.
        return ToggleTemplate.Builder().setTitle(context.getString(R.string.power_saving))
            .setOnLabel(context.getString(R.string.on)).setOffLabel(context.getString(R.string.off))
            .setDefaultSelection(true).build();
    }

    companion object {
        private const val TAG = "DcRoutineConditions-PowerMode"
        private const val PARAM_TOGGLE_VALUE = "toggle_value"
    }
}
