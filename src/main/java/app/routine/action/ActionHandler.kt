/*
 * Routes each Samsung Routines action callback to a RoutineAction chosen by its string tag. Each
 * callback calls getActionable, which builds a fresh action object on every call, so no state is
 * kept between calls or shared between tags. The call is then forwarded unchanged. When the tag is
 * unknown, the value-returning callbacks fall back to NOT_SUPPORTED, a generic error text or an
 * empty template. The other callbacks do nothing.
 */
package app.routine.action

import android.content.Context
import android.util.Log
import app.util6.DeviceFeatures
import com.samsung.android.sdk.routines.v3.data.ActionValidity
import com.samsung.android.sdk.routines.v3.data.ErrorContents
import com.samsung.android.sdk.routines.v3.data.ParameterValues
import com.samsung.android.sdk.routines.v3.data.SupportStatus
import com.samsung.android.sdk.routines.v3.interfaces.ActionResultCallback
import com.samsung.android.sdk.routines.v3.interfaces.ResponseCallback
import com.samsung.android.sdk.routines.v3.interfaces.RoutineActionHandler
import com.samsung.android.sdk.routines.v3.template.UiTemplate
import com.samsung.android.util.SemLog

class ActionHandler : RoutineActionHandler {
    /**
     * Matches the tag with exact string equality against the ID constants and returns a new
     * instance, or null for an unknown tag.
     */
    fun getActionable(tag: String): RoutineAction? {
        var action: RoutineAction? = null
        try {
            SemLog.d(TAG, "getActionable: $tag ")
            if (ID_POWER_MODE == tag) {
                action = PowerSavingAction()
            } else if (ID_PERFORMANCE == tag) {
                action = PerformanceProfileAction()
            } else if (ID_FAST_CHARGING == tag) {
                action = FastChargingAction()
            } else if (ID_SUPER_FAST_CHARGING == tag) {
                action = SuperFastChargingAction()
            } else if (ID_FAST_WIRELESS_CHARGING == tag) {
                action = FastWirelessChargingAction()
            } else if (ID_ENHANCED_PROCESSING == tag) {
                action = EnhancedCpuAction()
            } else if (ID_PROCESSING_SPEED == tag) {
                action = ProcessingSpeedAction()
            } else if (ID_PROTECT_BATTERY == tag) {
                // A device with the "support.battery.protection" property gets
                // ProtectionBatteryAction. All other devices get GarraTixAction.
                action =
                    if (DeviceFeatures.isSystemPropertySet("support.battery.protection")) ProtectionBatteryAction() else GarraTixAction()
            } else if (ID_OPTIMIZE_NOW == tag) {
                action = OptimizeNowAction()
            } else {
                Log.e(TAG, "Wrong tag name : $tag")
            }
            return action
        } catch (e: Exception) {
            // Any exception returns null, but only these two types are logged; other exceptions
            // are dropped without a log line.
            if (e is IllegalAccessException || e is InstantiationException) {
                SemLog.e(TAG, "getActionable: Fail to create new actionable instance : ", e)
            }
            return null
        }
    }

    override fun checkValidity(
        context: Context,
        tag: String,
        parameterValues: ParameterValues,
        instanceId: Long,
        callback: ResponseCallback
    ) {
        SemLog.d(TAG, "checkValidity: $tag")
        // The elvis branch runs only when no action matched the tag; a matched action is expected
        // to answer the callback itself, so the handler never sends a second response.
        val actionable = getActionable(tag)
        (actionable?.checkValidity(context, tag, parameterValues, instanceId, callback)) ?: callback.setResponse(
            ActionValidity.Default(ActionValidity.Validity.NOT_SUPPORTED)
        )
    }

    override fun getCurrentParameterValues(
        context: Context,
        tag: String,
        parameterValues: ParameterValues,
        instanceId: Long,
        callback: ResponseCallback
    ) {
        SemLog.d(TAG, "getCurrentParameterValues: $tag")
        // For an unknown tag the callback is never called here, so the caller gets no parameter
        // values at all.
        getActionable(tag)?.getCurrentParameterValues(context, tag, parameterValues, instanceId, callback)
    }

    override fun getParameterLabel(
        context: Context,
        tag: String,
        parameterValues: ParameterValues,
        instanceId: Long,
        callback: ResponseCallback
    ) {
        SemLog.d(TAG, "getParameterLabel: $tag")
        // As above, an unknown tag leaves the label request unanswered.
        getActionable(tag)?.getParameterLabel(context, tag, parameterValues, instanceId, callback)
    }

    override fun isSupported(context: Context, tag: String): SupportStatus {
        val actionable = getActionable(tag)
        // An unknown tag, for example "dc_unknown", yields null from getActionable and is reported
        // as NOT_SUPPORTED.
        val supportStatus = actionable?.isSupported(context, tag) ?: SupportStatus.NOT_SUPPORTED
        Log.i(TAG, "tag: $tag, isSupported: $supportStatus")
        return supportStatus
    }

    override fun onPerformAction(
        context: Context,
        tag: String,
        parameterValues: ParameterValues,
        instanceId: Long,
        callback: ActionResultCallback
    ) {
        Log.i(TAG, "onPerformAction: $tag")
        // Nothing runs and ActionResultCallback is not called when the tag is unknown.
        getActionable(tag)?.onPerformAction(context, tag, parameterValues, instanceId, callback)
    }

    override fun onPerformReverseAction(
        context: Context,
        tag: String,
        parameterValues: ParameterValues,
        instanceId: Long
    ) {
        Log.i(TAG, "onPerformReverseAction: $tag")
        getActionable(tag)?.onPerformReverseAction(context, tag, parameterValues, instanceId)
    }

    override fun onRequestErrorDialogContents(
        context: Context,
        tag: String,
        errorCode: Int,
        instanceId: Long
    ): ErrorContents {
        SemLog.d(TAG, "onRequestErrorDialogContents: $tag")
        // Both an unknown tag and a matched action that returns null fall back to an error dialog
        // with the text "Unsupported Operation".
        return getActionable(tag)?.onRequestErrorDialogContents(context, tag, errorCode, instanceId)
            ?: ErrorContents.Builder("Unsupported Operation").build()
    }

    override fun onRequestTemplateContents(context: Context, tag: String): UiTemplate {
        SemLog.d(TAG, "onRequestTemplateContents: $tag")
        // Both an unknown tag and a null result from the action fall back to an empty UI template.
        return getActionable(tag)?.onRequestTemplateContents(context, tag)
            ?: UiTemplate.emptyContents()
    }

    /**
     * getActionable matches these tags exactly and is case-sensitive, so a tag must equal one of
     * these strings to reach an action.
     */
    companion object ActionHandlerCompanion {
        private const val TAG = "DcRoutineActionHandler"
        const val ID_ENHANCED_PROCESSING: String = "dc_enhanced_processing"
        const val ID_FAST_CHARGING: String = "dc_fast_cable_charging"
        const val ID_FAST_WIRELESS_CHARGING: String = "dc_fast_wireless_charging"
        const val ID_OPTIMIZE_NOW: String = "dc_optimize_now"
        const val ID_PERFORMANCE: String = "dc_perf_profile"
        const val ID_POWER_MODE: String = "dc_power_mode_action"
        const val ID_PROCESSING_SPEED: String = "dc_processing_speed"
        /**
         * This single tag maps to one of two action classes, depending on a device system
         * property.
         */
        const val ID_PROTECT_BATTERY: String = "dc_protect_battery"
        const val ID_SUPER_FAST_CHARGING: String = "dc_super_fast_cable_charging"
    }
}
