/*
 * Offers a one-shot "optimize now" routine action with no state of its own. Performing it starts
 * RoutineOptimizeNowService inside the perform-action future, and reversing it only logs. The
 * parameter queries echo the input back or answer with an empty label.
 */
package app.routine.action

import android.content.Context
import android.content.Intent
import com.samsung.android.sdk.routines.v3.data.ParameterValues
import com.samsung.android.sdk.routines.v3.data.SupportStatus
import com.samsung.android.sdk.routines.v3.interfaces.ActionResultCallback
import com.samsung.android.sdk.routines.v3.interfaces.ResponseCallback
import com.samsung.android.sm.routine.RoutineOptimizeNowService
import com.samsung.android.util.SemLog
import app.util5.BuildSDKVersionUtil

class OptimizeNowAction : RoutineAction {

    override fun getCurrentParameterValues(
        context: Context,
        tag: String,
        parameterValue: ParameterValues,
        instanceId: Long,
        responseCallback: ResponseCallback
    ) {
        SemLog.d("DcRoutineActions-Optimization", "getCurrentParameterValues")
        // No device state is read, so the caller's parameters are returned unchanged.
        responseCallback.setResponse(parameterValue)
    }

    override fun onPerformAction(
        context: Context,
        tag: String,
        parameterValue: ParameterValues,
        instanceId: Long,
        actionResultCallback: ActionResultCallback
    ) {
        SemLog.d("DcRoutineActions-Optimization", "onPerformAction")
        // Passes constant false and true as the previous and new states because there is no
        // setting to read. The lambda is the only work done.
        val future = createPerformActionFuture(context, tag, false, true) {
            startOptimizeNowService(context)
        }
        awaitAndFinish(future, actionResultCallback)
    }

    override fun onPerformReverseAction(
        context: Context,
        tag: String,
        parameterValue: ParameterValues,
        instanceId: Long
    ) {
        // Nothing is undone, since a started optimization has no reverse step here.
        SemLog.d("DcRoutineActions-Optimization", "onPerformReverseAction")
    }

    override fun isSupported(context: Context, tag: String): SupportStatus {
        return if (BuildSDKVersionUtil.isSemPlatformAtLeast150500()) {
            SupportStatus.SUPPORTED
        } else {
            SupportStatus.NOT_SUPPORTED
        }
    }

    override fun getParameterLabel(
        context: Context,
        tag: String,
        parameterValue: ParameterValues,
        instanceId: Long,
        responseCallback: ResponseCallback
    ) {
        SemLog.d("DcRoutineActions-Optimization", "getParameterLabel")
        responseCallback.setResponse("")
    }

    fun startOptimizeNowService(context: Context) {
        // The intent names the service class, an action string and this app's package, so it
        // resolves only within this app.
        val intent = Intent(context, RoutineOptimizeNowService::class.java)
        intent.action = "com.samsung.android.sm.ACTION_ROUTINE_OPTIMIZE_NOW_SERVICE"
        intent.setPackage(context.packageName)
        // Any exception from startService is logged and swallowed, so the lambda in
        // onPerformAction completes normally even when the service could not start.
        try {
            context.startService(intent)
        } catch (e: Exception) {
            SemLog.e("DcRoutineActions-Optimization", "Error startService", e)
        }
    }
}
