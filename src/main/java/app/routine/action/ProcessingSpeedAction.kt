/*
 * Exposes the processing-speed mode as a routine action whose string value travels under the key
 * "config_value". The current mode comes from ProcessingSpeedManager, and changes are written
 * through RoutineSettingManager under the key "processing_speed". onPerformAction reads the
 * previous mode before it builds the future, and the write happens inside the completion lambda.
 * Unlike the power-saving toggle, there is no disable-reason check, so the lambda always writes.
 * The reverse action writes its stored value directly.
 */
package app.routine.action

import android.content.Context
import app.util5.BuildSDKVersionUtil
import com.samsung.android.sdk.routines.v3.data.ParameterValues
import com.samsung.android.sdk.routines.v3.data.SupportStatus
import com.samsung.android.sdk.routines.v3.interfaces.ActionResultCallback
import com.samsung.android.sdk.routines.v3.interfaces.ResponseCallback
import com.samsung.android.sm_cn.R
import com.samsung.android.util.SemLog
import selberix.ProcessingSpeedManager
import routine.RoutineSettingManager

class ProcessingSpeedAction : RoutineAction {

    override fun getCurrentParameterValues(
        context: Context,
        tag: String,
        parameterValue: ParameterValues,
        instanceId: Long,
        responseCallback: ResponseCallback
    ) {
        // The mode is turned into a string to match the form stored in "config_value". For
        // example, mode 1 becomes "1", which is labelled as high.
        val state = ProcessingSpeedManager(context).mode.toString()
        SemLog.i(LOG_TAG, "getCurrentParameterValues, state: $state")
        responseCallback.setResponse(ParameterValues.newInstance().put("config_value", state))
    }

    override fun getParameterLabel(
        context: Context,
        tag: String,
        parameterValue: ParameterValues,
        instanceId: Long,
        responseCallback: ResponseCallback
    ) {
        // A missing key becomes "0". Any value other than "1" or "2" also falls through to the
        // optimized label.
        val state = parameterValue.getString("config_value", "0")
        SemLog.i(LOG_TAG, "getParameterLabel, state : $state, parameterValue : ${parameterValue.toJsonString()}")
        responseCallback.setResponse(
            if (state == "2") {
                context.getString(R.string.processing_speed_max)
            } else if (state == "1") {
                context.getString(R.string.processing_speed_high)
            } else {
                context.getString(R.string.processing_speed_optimized)
            }
        )
    }

    override fun isSupported(context: Context, tag: String): SupportStatus {
        // Both checks must hold: the OS-version check and the manager's own support check.
        return if ((BuildSDKVersionUtil.isOverUOs() && ProcessingSpeedManager.isSupported())) {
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
        // A new RoutineSettingManager is created for each run, and the lambda uses it to apply the
        // value.
        val manager = RoutineSettingManager()
        // The previous mode is read before the future exists, so the log shows the mode as it was
        // at request time.
        val prevState = ProcessingSpeedManager(context).mode.toString()
        // If the key is missing, the request is "0".
        val newState = parameterValue.getString("config_value", "0")
        val future = createPerformActionFuture(
            context,
            tag,
            prevState,
            newState
        ) {
            onPerformActionDone(
                prevState, newState, manager, context
            )
        }
        awaitAndFinish(future, actionResultCallback)
    }

    override fun onPerformReverseAction(
        context: Context,
        tag: String,
        parameterValue: ParameterValues,
        instanceId: Long
    ) {
        val manager = RoutineSettingManager()
        val state = parameterValue.getString("config_value", "0")
        // The reverse path only awaits completion and reports no result callback.
        val future = createReverseActionFuture(
            context, tag, state
        ) {
            onPerformReverseDone(
                state, manager, context
            )
        }
        awaitCompletion(future)
    }

    companion object {
        private const val LOG_TAG = "DcRoutineActions-ProcessingSpeed"

        private fun onPerformActionDone(
            prevVal: String,
            toVal: String,
            manager: RoutineSettingManager,
            context: Context
        ) {
            SemLog.i(LOG_TAG, "onPerformAction, prev: $prevVal, to: $toVal")
            // toVal is passed on as given, with no mapping back to a mode value.
            manager.onSettingChanged(context, "processing_speed", toVal)
        }

        private fun onPerformReverseDone(
            revVal: String,
            manager: RoutineSettingManager,
            context: Context
        ) {
            SemLog.i(LOG_TAG, "onPerformReverseAction, rev: $revVal")
            // The stored reverse value goes through the same setting key as the forward change.
            manager.onSettingChanged(context, "processing_speed", revVal)
        }
    }
}
