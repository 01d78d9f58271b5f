/*
 * Exposes the fast wireless charging switch as a toggle routine action. Everything runs on the
 * boolean stored under "toggle_value". getCurrentParameterValues reads the live state from
 * BatterySettings. onPerformAction and onPerformReverseAction pass the RoutineAction future
 * helpers a lambda that writes "1" or "0" to the "fast_wireless_charging" setting through
 * RoutineSettingManager. getParameterLabel turns the same boolean into an on or off label, and
 * isSupported requires the platform version, the charging feature and a system property.
 */
package app.routine.action

import android.content.Context
import app.battery.BatterySettings
import com.samsung.android.sdk.routines.v3.data.ParameterValues
import com.samsung.android.sdk.routines.v3.data.SupportStatus
import com.samsung.android.sdk.routines.v3.interfaces.ActionResultCallback
import com.samsung.android.sdk.routines.v3.interfaces.ResponseCallback
import com.samsung.android.sdk.routines.v3.template.ToggleTemplate
import com.samsung.android.sdk.routines.v3.template.UiTemplate
import com.samsung.android.sm_cn.R
import com.samsung.android.util.SemLog
import app.util6.DeviceFeatures
import app.util5.BuildSDKVersionUtil
import routine.RoutineSettingManager

class FastWirelessChargingAction : RoutineAction {
    companion object {
        private const val TAG = "DcRoutineActions-FWC"

        /**
         * Writes the target state. prevValueBoolean is only logged, so the setting ends at
         * valueBoolean whatever it was before: prev true with target false writes "0".
         */
        private fun applyFastWirelessChargingState(
            prevValueBoolean: Boolean,
            valueBoolean: Boolean,
            routineSettingManager: RoutineSettingManager,
            context: Context
        ) {
            SemLog.i(
                "DcRoutineActions-FWC",
                "onPerformAction, prev: " + prevValueBoolean + ", to: " + valueBoolean
            )
            routineSettingManager.onSettingChanged(
                context, "fast_wireless_charging",
                if (valueBoolean) "1" else "0"
            )
        }

        /**
         * Makes the same write as the forward path, but the value comes from the routine's
         * parameters, not from a freshly read previous state.
         */
        private fun applyFastWirelessChargingReverse(
            value: Boolean,
            routineSettingManager: RoutineSettingManager,
            context: Context
        ) {
            SemLog.i(
                "DcRoutineActions-FWC",
                "onPerformReverseAction, rev: $value"
            )
            routineSettingManager.onSettingChanged(
                context, "fast_wireless_charging",
                if (value) "1" else "0"
            )
        }
    }

    override fun onRequestTemplateContents(context: Context, tag: String): UiTemplate {
        // Default selection true means a new routine step starts with the switch on.
        return ToggleTemplate.Builder()
            .setTitle(context.getString(R.string.fast_wireless_charging))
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
        // Reports the live setting, not the stored parameter, so the editor shows what the device
        // currently has.
        val isPowerSaving = BatterySettings.isWirelessFastChargingEnabled(context)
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
        val routineSettingManager = RoutineSettingManager()
        // Read before anything is written, so the future helper and the log get the state the
        // action is changing from.
        val prev =
            BatterySettings.isWirelessFastChargingEnabled(context)
        // A missing "toggle_value" falls back to false, which writes "0" and turns the feature
        // off.
        val valueBoolean = parameterValue.getBoolean("toggle_value", false)
        val future = createPerformActionFuture(context, tag, prev, valueBoolean) {
            applyFastWirelessChargingState(prev, valueBoolean, routineSettingManager, context)
        }
        awaitAndFinish(future, actionResultCallback)
    }

    override fun onPerformReverseAction(
        context: Context,
        tag: String,
        parameterValue: ParameterValues,
        instanceId: Long
    ) {
        val routineSettingManager = RoutineSettingManager()
        // There is no ActionResultCallback here, so the future goes to awaitCompletion instead of
        // awaitAndFinish.
        val reverseValue = parameterValue.getBoolean("toggle_value", false)
        val future = createReverseActionFuture(context, tag, reverseValue) {
            applyFastWirelessChargingReverse(reverseValue, routineSettingManager, context)
        }
        awaitCompletion(future)
    }

    override fun isSupported(context: Context, tag: String): SupportStatus {
        // All three checks must pass. Because && short-circuits, the feature and property lookups
        // run only when the version check succeeds.
        return if (BuildSDKVersionUtil.isOverUOs() && BatterySettings.isFastWirelessChargingSupported() && DeviceFeatures.isSystemPropertySet(
                "power.ufast.wireless"
            )
        ) SupportStatus.SUPPORTED else SupportStatus.NOT_SUPPORTED
    }

    override fun getParameterLabel(
        context: Context, tag: String,
        parameterValue: ParameterValues, instanceId: Long,
        responseCallback: ResponseCallback
    ) {
        // Labels the stored parameter, not the live state: true gives the on string, and false or
        // a missing key gives the off string.
        val valueBoolean = parameterValue.getBoolean("toggle_value", false)
        SemLog.i(
            TAG,
            "getParameterLabel, state : " + valueBoolean + ", parameterValue : " + parameterValue.toJsonString()
        )
        val parameterValuesResponse =
            if (valueBoolean) context.getString(R.string.on) else context.getString(R.string.off)
        responseCallback.setResponse(parameterValuesResponse)
    }
}
