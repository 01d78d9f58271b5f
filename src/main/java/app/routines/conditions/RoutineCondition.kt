/*
 * Declares the contract each routine condition fulfils for DcRoutineConditionHandler. It provides
 * defaults for validity checks and error dialogs, so an implementation only has to supply labels,
 * satisfaction checks, lifecycle hooks and its UI template.
 */
package app.routines.conditions

import android.content.Context
import android.os.Build

import com.samsung.android.sdk.routines.v3.data.ConditionValidity
import com.samsung.android.sdk.routines.v3.data.ErrorContents
import com.samsung.android.sdk.routines.v3.data.ParameterValues
import com.samsung.android.sdk.routines.v3.interfaces.ResponseCallback
import com.samsung.android.sdk.routines.v3.template.UiTemplate

interface RoutineCondition {
    fun checkValidity(
        context: Context,
        tag: String,
        parameterValues: ParameterValues,
        flags: Long,
        callback: ResponseCallback
    ) {
        // Valid only when the platform value is at least 140500, the same threshold as
        // DcRoutineConditionHandler.isSupported. Tag, parameters and flags are not consulted.
        if (app.util6.BuildInfo.getPlatformInt() >= 140500) {
            callback.setResponse(ConditionValidity.Valid())
        } else {
            callback.setResponse(ConditionValidity.NotSupport())
        }
    }

    fun getParameterLabel(
        context: Context, tag: String,
        parameterValues: ParameterValues, flags: Long, callback: ResponseCallback
    )

    fun isSatisfied(
        context: Context, tag: String,
        parameterValues: ParameterValues, flags: Long, callback: ResponseCallback
    )

    fun onDisabled(context: Context, tag: String, parameterValues: ParameterValues, flags: Long)

    fun onEnabled(context: Context, tag: String, parameterValues: ParameterValues, flags: Long)

    fun onRequestErrorDialogContents(
        context: Context,
        tag: String,
        errorCode: Int,
        flags: Long
    ): ErrorContents {
        // Returns the same generic contents for every errorCode and tag.
        return ErrorContents.Builder("Error").build()
    }

    fun onRequestTemplateContents(context: Context, tag: String): UiTemplate
}
