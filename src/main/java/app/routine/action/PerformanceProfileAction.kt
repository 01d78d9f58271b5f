/*
 * Maps the low heat mode onto a two-way routine toggle, with the on side labelled as the comfort
 * option and the off side as the standard option. A LowHeatMode instance supplies the current
 * state for getCurrentParameterValues and the previous state in onPerformAction. It then receives
 * setMode(1) or setMode(0) from the apply functions, which also call TileUtils.requestListening
 * for the "performance_optimization" tile. Perform and reverse run through the RoutineAction
 * future helpers, and isSupported defers to LowHeatMode.isSupported.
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
import app.lowheat.LowHeatMode
import qstile.TileUtils

class PerformanceProfileAction : RoutineAction {
    companion object {
        private const val TAG = "DcRoutineActions-PerformanceProfile"

        /**
         * Converts the boolean into the integer mode, true to 1 and false to 0. prevValueBoolean
         * is only logged.
         */
        private fun applyPerformanceState(
            prevValueBoolean: Boolean,
            valueBoolean: Boolean,
            lowHeatMode: LowHeatMode,
            context: Context
        ) {
            SemLog.i(
                TAG,
                "onPerformAction, prev: " + prevValueBoolean + ", to: " + valueBoolean
            )
            lowHeatMode.setMode(if (valueBoolean) 1 else 0)

            // Issued after every mode change, whether or not the mode actually differs from
            // before.
            TileUtils.requestListening(context, "performance_optimization")
        }

        private fun applyPerformanceReverse(
            value: Boolean,
            lowHeatMode: LowHeatMode,
            context: Context
        ) {
            SemLog.i(
                TAG,
                "onPerformReverseAction, rev: $value"
            )

            // The reverse value is applied as given: false from the parameters sets mode 0.
            lowHeatMode.setMode(if (value) 1 else 0)

            TileUtils.requestListening(context, "performance_optimization")
        }
    }

    override fun onRequestTemplateContents(context: Context, tag: String): UiTemplate {
        return ToggleTemplate.Builder()
            .setTitle(context.getString(R.string.performance_optimization))
            .setOnLabel(context.getString(R.string.performance_optimization_option_comfort))
            .setOffLabel(context.getString(R.string.performance_optimization_option_standard))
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
        // A throwaway LowHeatMode is built just to read isEnabled, and its result, not the stored
        // parameter, is returned.
        val isPowerSaving = LowHeatMode(context).isEnabled()
        SemLog.d(TAG, "getCurrentParameterValues, state: $isPowerSaving")
        val parameterValuesResponse =
            ParameterValues.newInstance().put("toggle_value", isPowerSaving)
        responseCallback.setResponse(parameterValuesResponse)
    }

    override fun onPerformAction(
        context: Context,
        tag: String,
        parameterValue: ParameterValues,
        instanceId: Long,
        actionResultCallback: ActionResultCallback
    ) {
        // One instance serves both the prev read and the later setMode call inside the lambda.
        val lowHeatMode = LowHeatMode(context)
        val prev = lowHeatMode.isEnabled()
        // A missing key reads as false, which selects the standard side and mode 0.
        val valueBoolean = parameterValue.getBoolean("toggle_value", false)
        val future = createPerformActionFuture(context, tag, prev, valueBoolean) {
            applyPerformanceState(
                prev,
                valueBoolean,
                lowHeatMode,
                context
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
        val lowHeatMode = LowHeatMode(context)
        val reverseValue = parameterValue.getBoolean("toggle_value", false)
        val future = createReverseActionFuture(context, tag, reverseValue) {
            applyPerformanceReverse(
                reverseValue,
                lowHeatMode,
                context
            )
        }
        // With no result callback, the reverse future goes to awaitCompletion rather than
        // awaitAndFinish.
        awaitCompletion(future)
    }

    override fun isSupported(context: Context, tag: String): SupportStatus {
        return if (LowHeatMode.isSupported()) SupportStatus.SUPPORTED else SupportStatus.NOT_SUPPORTED
    }

    override fun getParameterLabel(
        context: Context, tag: String,
        parameterValue: ParameterValues, instanceId: Long,
        responseCallback: ResponseCallback
    ) {
        val valueBoolean = parameterValue.getBoolean("toggle_value", false)
        SemLog.i(
            TAG,
            "getParameterLabel, state : " + valueBoolean + ", parameterValue : " + parameterValue.toJsonString()
        )
        // Example: toggle_value true yields the comfort string, and false or absent yields the
        // standard string.
        val parameterValuesResponse =
            if (valueBoolean) context.getString(R.string.performance_optimization_option_comfort) else context.getString(
                R.string.performance_optimization_option_standard
            )
        responseCallback.setResponse(parameterValuesResponse)
    }
}
