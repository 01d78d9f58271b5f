/*
 * Exposes the power-saving switch as a routine toggle action whose value travels under the key
 * "toggle_value". The current state is read through a PowerModeChecker built with type "5", and a
 * stored value is shown as an on or off label. onPerformAction reads the previous state and the
 * disable reason before it builds the future. The switch itself changes only inside the completion
 * lambda, and only when no disable reason was found. The reverse action applies its stored value
 * with no such check.
 */
package app.routine.action

import android.content.Context
import app.util6.DeviceFeatures
import com.samsung.android.sdk.routines.v3.data.ParameterValues
import com.samsung.android.sdk.routines.v3.data.SupportStatus
import com.samsung.android.sdk.routines.v3.interfaces.ActionResultCallback
import com.samsung.android.sdk.routines.v3.interfaces.ResponseCallback
import com.samsung.android.sdk.routines.v3.template.ToggleTemplate
import com.samsung.android.sdk.routines.v3.template.UiTemplate
import com.samsung.android.sm_cn.R
import com.samsung.android.util.SemLog
import settings.PowerModeChecker
import powermode2.AdaptivePowerSavingUtils

class PowerSavingAction : RoutineAction {

    /**
     * Codes 3 and 100 count as error reasons. 100 is the code onPerformAction puts in place while
     * adaptive power saving is on, so that case is reported here as an error too.
     */
    override fun isErrorReason(errorCode: Int): Boolean {
        return errorCode == 3 || errorCode == 100
    }

    override fun getCurrentParameterValues(
        context: Context,
        tag: String,
        parameterValue: ParameterValues,
        instanceId: Long,
        responseCallback: ResponseCallback
    ) {
        // A fresh checker is built on each call. The boolean goes under the same "toggle_value"
        // key that getParameterLabel and onPerformAction read back.
        val state = PowerModeChecker.Builder(context)
            .setType("5")
            .build()
            .isEnabled()
        SemLog.d(LOG_TAG, "getCurrentParameterValues, state: $state")
        responseCallback.setResponse(ParameterValues.newInstance().put("toggle_value", state))
    }

    override fun getParameterLabel(
        context: Context,
        tag: String,
        parameterValue: ParameterValues,
        instanceId: Long,
        responseCallback: ResponseCallback
    ) {
        // The default of true applies only when the key is absent from a non-empty set. An empty
        // set gets a blank label instead of "On".
        val state = parameterValue.getBoolean("toggle_value", true)
        SemLog.i(LOG_TAG, "getParameterLabel, state : $state, parameterValue : ${parameterValue.toJsonString()}")
        if (parameterValue.isEmpty()) {
            responseCallback.setResponse("")
        } else {
                responseCallback.setResponse(
                    if (state)
                        context.getString(R.string.on)
                    else
                        context.getString(R.string.off)
                )
        }
    }

    /**
     * Support rests only on the platform check. The live disable reason is evaluated on each run
     * in onPerformAction, not here.
     */
    override fun isSupported(context: Context, tag: String): SupportStatus {
        return if (DeviceFeatures.isPlatform145()) {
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
        val checker = PowerModeChecker.Builder(context)
                .setType("5")
                .build()
        // The state is read before any change so that it can be logged as the previous state.
        val mode = checker.isEnabled()
        // If the key is missing, the default is false, so the request is to switch power saving
        // off.
        val newState = parameterValue.getBoolean("toggle_value", false)
        var errorCode = checker.getDisableReason()
        // Only a disable reason of 0 lets the change go ahead. For example, reason 3 leaves
        // isSupported false, and 3 is passed on as errorCode.
        var isSupported = errorCode == 0
        // While adaptive power saving is on, the action is reported as disabled with reason 100
        if (isSupported && AdaptivePowerSavingUtils.isAiPowerSavingSupported() && AdaptivePowerSavingUtils.isAdaptivePowerSavingOn(context)) {
            errorCode = 100
            isSupported = false
        }
        // The support flag and error code go to the future helper together with the lambda. The
        // lambda does only the logging and the conditional setEnabled call.
        val future = createPerformActionFuture(
            context,
            tag,
            mode,
            newState,
            isSupported,
            errorCode
        ) {
            onPerformActionDone(
                errorCode,
                mode,
                newState,
                isSupported,
                checker
            )
        }
        // The result is reported through actionResultCallback after the future is awaited.
        awaitAndFinish(future, actionResultCallback)
    }

    override fun onPerformReverseAction(
        context: Context,
        tag: String,
        parameterValue: ParameterValues,
        instanceId: Long
    ) {
        // The reverse path does no disable-reason or adaptive check. The stored value is handed
        // straight to setEnabled.
        val checker = PowerModeChecker.Builder(context)
            .setType("5")
            .build()
        val state = parameterValue.getBoolean("toggle_value", false)
        val future = createReverseActionFuture(
            context, tag, state
        ) {
            onPerformReverseDone(
                state, checker
            )
        }
        awaitCompletion(future)
    }

    override fun onRequestTemplateContents(context: Context, tag: String): UiTemplate {
        // The template starts selected on, and its labels use the same strings as
        // getParameterLabel.
        return ToggleTemplate.Builder().setTitle(context.getString(R.string.power_saving))
            .setOnLabel(
                context.getString(R.string.on)
            )
            .setOffLabel(
                context.getString(R.string.off)
            )
            .setDefaultSelection(true)
            .build()
    }

    companion object {
        private const val LOG_TAG = "DcRoutineActions-PSM"

        private fun onPerformActionDone(
            errorCode: Int,
            prevState: Boolean,
            currentState: Boolean,
            isSupported: Boolean,
            checker: PowerModeChecker
        ) {
            SemLog.i(
                LOG_TAG,
                "onPerformAction, disableReason: $errorCode, prev: $prevState, to: $currentState"
            )
            // When the action is unsupported, the power mode is left as it was and only the log
            // line records the attempt.
            if (isSupported) {
                checker.setEnabled(currentState)
            }
        }

        private fun onPerformReverseDone(state: Boolean, checker: PowerModeChecker) {
            SemLog.i(LOG_TAG, "onPerformReverseAction, rev: $state")
            // The state is applied unconditionally, even if the mode has since become disabled.
            checker.setEnabled(state)
        }
    }
}
