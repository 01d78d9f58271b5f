/*
 * Routes every routine-condition callback from the routines SDK to a RoutineCondition obtained
 * from getCondition. getCondition ignores the tag and always builds a fresh PowerModeCondition, so
 * each call works on a new instance. Each callback logs its tag and then delegates. When
 * getCondition yields null, checkValidity answers with an error, the two request methods return
 * fixed fallback contents, and the rest do nothing. isSupported alone never consults a condition
 * and decides only from the platform value.
 */
package app.routines.conditions

import android.content.Context
import android.os.Build

import com.samsung.android.sdk.routines.v3.data.ConditionValidity
import com.samsung.android.sdk.routines.v3.data.ErrorContents
import com.samsung.android.sdk.routines.v3.data.ParameterValues
import com.samsung.android.sdk.routines.v3.data.SupportStatus
import com.samsung.android.sdk.routines.v3.interfaces.ResponseCallback
import com.samsung.android.sdk.routines.v3.interfaces.RoutineConditionHandler
import com.samsung.android.sdk.routines.v3.template.UiTemplate
import com.samsung.android.util.SemLog

class DcRoutineConditionHandler : RoutineConditionHandler {

    /**
     * Any exception during construction yields null, but only IllegalAccessException and
     * InstantiationException are logged; other exceptions produce null without a log entry.
     */
    fun getCondition(tag: String?): RoutineCondition? {
        return try {
            SemLog.d(SDK_CONDITION_TAG, "getCondition: $tag")
            PowerModeCondition()
        } catch (e: Exception) {
            if (e is IllegalAccessException || e is InstantiationException) {
                SemLog.e(
                    SDK_CONDITION_TAG,
                    "getCondition: Fail to create new condition instance : ",
                    e
                )
            }
            null
        }
    }

    override fun checkValidity(
        context: Context,
        tag: String,
        parameterValues: ParameterValues,
        flags: Long,
        callback: ResponseCallback
    ) {
        SemLog.d(SDK_CONDITION_TAG, "checkValidity: $tag")
        // The condition's checkValidity returns Unit, which is non-null, so the run block below
        // executes only when getCondition returned null.
        getCondition(tag)?.checkValidity(context, tag, parameterValues, flags, callback)
            ?: run {
                callback.setResponse(ConditionValidity.Error(-1))
            }
    }

    override fun getParameterLabel(
        context: Context,
        tag: String,
        parameterValues: ParameterValues,
        flags: Long,
        callback: ResponseCallback
    ) {
        SemLog.d(SDK_CONDITION_TAG, "getParameterLabel: $tag")
        // Unlike checkValidity, this sets no fallback response when no condition is returned;
        // isSatisfied behaves the same way.
        getCondition(tag)?.getParameterLabel(context, tag, parameterValues, flags, callback)
    }

    override fun isSatisfied(
        context: Context,
        tag: String,
        parameterValues: ParameterValues,
        flags: Long,
        callback: ResponseCallback
    ) {
        SemLog.d(SDK_CONDITION_TAG, "isSatisfied: $tag")
        getCondition(tag)?.isSatisfied(context, tag, parameterValues, flags, callback)
    }

    override fun isSupported(context: Context, tag: String): SupportStatus {
        // Uses the same 140500 threshold as the default RoutineCondition.checkValidity, so a
        // supported tag also validates unless a condition overrides that check.
        return if (app.util6.BuildInfo.getPlatformInt() >= 140500) {
            SupportStatus.SUPPORTED
        } else {
            SupportStatus.NOT_SUPPORTED
        }
    }

    override fun onDisabled(context: Context, tag: String, parameterValues: ParameterValues, flags: Long) {
        SemLog.d(SDK_CONDITION_TAG, "onDisabled: $tag")
        getCondition(tag)?.onDisabled(context, tag, parameterValues, flags)
    }

    override fun onEnabled(context: Context, tag: String, parameterValues: ParameterValues, flags: Long) {
        SemLog.d(SDK_CONDITION_TAG, "onEnabled: $tag")
        getCondition(tag)?.onEnabled(context, tag, parameterValues, flags)
    }

    override fun onRequestErrorDialogContents(
        context: Context, tag: String,
        errorCode: Int, flags: Long
    ): ErrorContents {
        SemLog.d(SDK_CONDITION_TAG, "onRequestErrorDialogContents: $tag")
        // PowerModeCondition keeps the interface default, so whenever a condition exists the
        // result is the generic Error contents and errorCode has no effect. The Unsupported
        // Operation text appears only when getCondition returns null.
        return getCondition(tag)?.onRequestErrorDialogContents(context, tag, errorCode, flags)
            ?: ErrorContents.Builder("Unsupported Operation").build()
    }

    override fun onRequestTemplateContents(context: Context, tag: String): UiTemplate {
        // Unlike the other callbacks this one does not log; an empty template is returned when no
        // condition is available.
        return getCondition(tag)?.onRequestTemplateContents(context, tag)
            ?: UiTemplate.emptyContents()
    }

    companion object {
        private const val SDK_CONDITION_TAG = "DcRoutineConditionHandler"
    }
}
