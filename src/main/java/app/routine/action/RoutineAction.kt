/*
 * Defines the contract each routine action implements, with default behaviour for validity, error
 * dialog text and template contents, plus the plumbing that runs an action. Implementations build
 * a CompletableFuture with createPerformActionFuture or createReverseActionFuture, which logs the
 * change through logAction and then runs the given runnable on the common async pool. They then
 * block on it with awaitAndFinish or awaitCompletion. awaitAndFinish forwards the future's
 * ActionResult to the callback, turning an interrupted or failed wait into FAIL_NOT_AVAILABLE.
 */
package app.routine.action

import android.content.Context
import com.samsung.android.sdk.routines.v3.data.ActionResult
import com.samsung.android.sdk.routines.v3.data.ActionValidity
import com.samsung.android.sdk.routines.v3.data.ErrorContents
import com.samsung.android.sdk.routines.v3.data.ParameterValues
import com.samsung.android.sdk.routines.v3.data.SupportStatus
import com.samsung.android.sdk.routines.v3.interfaces.ActionResultCallback
import com.samsung.android.sdk.routines.v3.interfaces.ResponseCallback
import com.samsung.android.sdk.routines.v3.template.UiTemplate
import com.samsung.android.sm_cn.R
import com.samsung.android.util.SemLog
import app.util5.LogUtils
import java.util.concurrent.CompletableFuture
import java.util.concurrent.ExecutionException

interface RoutineAction {
    fun checkValidity(context: Context, tag: String, parameterValue: ParameterValues, instanceId: Long, responseCallback: ResponseCallback) {
        // Every action counts as VALID unless it overrides this; the parameters are not inspected.
        responseCallback.setResponse(ActionValidity.Default(ActionValidity.Validity.VALID))
    }

    fun getCurrentParameterValues(context: Context, tag: String, parameterValue: ParameterValues, instanceId: Long, responseCallback: ResponseCallback)

    fun getParameterLabel(context: Context, tag: String, parameterValue: ParameterValues, instanceId: Long, responseCallback: ResponseCallback)

    fun isSupported(context: Context, tag: String): SupportStatus

    fun onPerformAction(context: Context, tag: String, parameterValue: ParameterValues, instanceId: Long, actionResultCallback: ActionResultCallback)

    fun onPerformReverseAction(context: Context, tag: String, parameterValue: ParameterValues, instanceId: Long)

    fun onRequestErrorDialogContents(context: Context, tag: String, reason: Int, instanceId: Long): ErrorContents {
        SemLog.d("DcRoutineActions", "onRequestErrorDialogContents, tag:" + tag + ", parameterValue: " + reason + ", instanceId: " + instanceId)
        // The general message is the starting value; reason 3 or 100 replaces it only when
        // isErrorReason accepts the reason, and any other reason keeps the general message.
        var errorMessage: String = context.getString(R.string.action_invalid_message_general_error)
        if (isErrorReason(reason)) {
            when (reason) {
                3 -> errorMessage = context.getString(R.string.action_invalid_message_during_call)
                100 -> errorMessage = context.getString(R.string.action_invalid_message_adaptive_power_saving)
            }
        }
        return ErrorContents.Builder(errorMessage).build()
    }

    fun onRequestTemplateContents(context: Context, tag: String): UiTemplate {
        return UiTemplate.emptyContents()
    }

    /**
     * result decides the outcome: true gives SUCCESS; false gives ActionResult.Error carrying
     * returnReason when isErrorReason accepts it, else FAIL_NOT_AVAILABLE. The runnable runs after
     * logging and before the result is built, so an exception in it fails the future and reaches
     * the waiting caller as an ExecutionException.
     */
    fun createPerformActionFuture(context: Context, tag: String, prevValue: Any?, toValue: Any?, result: Boolean = true, returnReason: Int = 0, action: Runnable): CompletableFuture<ActionResult> {
        return CompletableFuture.supplyAsync<ActionResult> {
            SemLog.d("DcRoutineActions", "OnAction, reason:" + returnReason + ", pre: " + prevValue + ", to: " + toValue)
            logAction(context, tag, returnReason, prevValue, toValue)
            action.run()
            if (result) {
                ActionResult.Default(ActionResult.ResultCode.SUCCESS)
            } else if (isErrorReason(returnReason)) {
                ActionResult.Error(returnReason)
            } else {
                ActionResult.Default(ActionResult.ResultCode.FAIL_NOT_AVAILABLE)
            }
        }
    }

    fun createReverseActionFuture(context: Context, tag: String, reverseValue: Any?, action: Runnable): CompletableFuture<Void> {
        // Returns a future of Void, so callers learn only whether it completed, not whether the
        // reverse took effect.
        return CompletableFuture.runAsync {
            SemLog.d("DcRoutineActions", "OnAction, rev: " + reverseValue)
            // a reverse action has no previous value and no reason
            logAction(context, tag, -1, null, reverseValue)
            action.run()
        }
    }

    fun logAction(context: Context?, tag: String, returnReason: Int, prevValue: Any?, toValue: Any?) {
        // Values are concatenated as they stand, so a null previous value prints as "null".
        val message = "tag : " + tag + ", reason : " + returnReason + ", previous : " + prevValue + ", to : " + toValue
        // The timestamp is taken when the future body runs, not when the action was requested.
        LogUtils.logAsync("DcRoutineActions", message, System.currentTimeMillis())
    }

    fun awaitCompletion(future: CompletableFuture<*>) {
        try {
            // Blocks the calling thread until the runnable finishes; the value itself is
            // discarded.
            future.get()
        } catch (e: ExecutionException) {
            // Failures in the runnable and interruption are both logged and not rethrown, so a
            // caller of awaitCompletion sees no difference from success.
            SemLog.e("DcRoutineActionHandler", "Unable to complete future")
        } catch (e: InterruptedException) {
            SemLog.e("DcRoutineActionHandler", "Unable to complete future")
        }
    }

    fun awaitAndFinish(future: CompletableFuture<ActionResult>, callback: ActionResultCallback) {
        try {
            // On normal completion the callback receives whatever createPerformActionFuture built,
            // including non-success codes.
            callback.actionFinished(future.get())
        } catch (e: Exception) {
            // These two exception types produce the fallback FAIL_NOT_AVAILABLE report; both are
            // the ones future.get declares.
            if (e is InterruptedException || e is ExecutionException) {
                SemLog.e("DcRoutineActions", "exception performAction : " + e)
                callback.actionFinished(ActionResult.Default(ActionResult.ResultCode.FAIL_NOT_AVAILABLE))
            }
        }
    }

    /**
     * Decides which reason codes pass through as ActionResult.Error and which select a specific
     * dialog message; this default accepts no reason.
     */
    fun isErrorReason(reason: Int): Boolean {
        return false
    }
}
