/*
 * Handles two long-term-charging broadcasts. The soft-notification action resets the LTC state to
 * 0 and cancels that notification. The protection action cancels the hard notification and then
 * either restores battery protection to a saved mode or turns it off. It then resets the state,
 * clears the hard-notification flag and records an analytics event. A null context makes both
 * handlers do nothing.
 */
package com.samsung.android.sm.battery.prirora

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.util.Log
import app.battery.BatteryProtectUtils
import app.logging4.SaLogger
import battery.ltc.LtcDumpLogger
import battery.ltc.LtcPreferences
import com.samsung.android.sm_cn.R
import notification.NotificationHelper
import app.util6.DeviceFeatures

class LtcReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        // A null intent or an unknown action only logs an error.
        when (intent?.action) {
            ACTION_TURN_OFF_SOFT_NOTI_BY_LONG_TERM_TA -> cancelSoftNotification(context)
            ACTION_TURN_OFF_PROTECT_BATTERY_BY_LONG_TERM_TA -> undoGarraTixAutomatically(context)
            else -> Log.e("LTC-ChargeReceiver", "No action to handle here")
        }
    }

    private fun cancelSoftNotification(context: Context?) {
        context?.let {
            Log.d("LTC-ChargeReceiver", "Cancel LTC soft notification")
            BatteryProtectUtils.setLtcState(it, 0)
            NotificationHelper.cancelNotification(it, 2010)
            LtcDumpLogger().log("Cancel LTC soft notification")
        }
    }

    private fun undoGarraTixAutomatically(context: Context?) {
        context?.let {
            Log.d("LTC-ChargeReceiver", "Restore Battery protection Automatically")
            NotificationHelper.cancelNotification(it, 2011)
            val screenLog = it.getString(R.string.screenID_PriroRaHardNotification)
            // With the system property set, the mode saved before LTC is put back; otherwise
            // protection and its auto-on setting are both switched to 0.
            if (DeviceFeatures.isSystemPropertySet("support.battery.protection")) {
                var previousGarraTixMode = BatteryProtectUtils.getPrevGarraTixLtc(it)
                // A negative stored mode falls back to mode 3
                if (previousGarraTixMode < 0) {
                    previousGarraTixMode = 3
                }
                BatteryProtectUtils.setEnabledGarraTix(it, previousGarraTixMode, screenLog)
                // Runs after the restore, so the saved mode is used once and then cleared.
                BatteryProtectUtils.clearPrevLtc(it)
            } else {
                BatteryProtectUtils.setAutoOnGarraTix(it, 0)
                BatteryProtectUtils.setEnabledGarraTix(it, 0,
                        screenLog)
            }
            // Both branches end with the LTC state at 0 and the hard notification marked as not
            // shown, matching the soft-notification path.
            BatteryProtectUtils.setLtcState(it, 0)
            LtcPreferences(it).setHardNotificationShown(false)

            LtcDumpLogger().log("Restore Battery protection Automatically")
            // The logged value is the mode read back after the change. For example, a saved mode
            // of -1 restores 3, so "3" is logged.
            SaLogger.insertEventLog(screenLog, it.getString(R.string.eventID_LTC_Disabled_Automatically),
                    BatteryProtectUtils.getGarraTixMode(it).toString())
        }
    }

    companion object {
        private const val ACTION_TURN_OFF_SOFT_NOTI_BY_LONG_TERM_TA =
                "com.samsung.android.sm.action.TURN_OFF_SOFT_NOTI_BY_LONG_TERM_TA"
        private const val ACTION_TURN_OFF_PROTECT_BATTERY_BY_LONG_TERM_TA =
                "com.samsung.android.sm.action.TURN_OFF_PROTECT_BATTERY_BY_LONG_TERM_TA"
    }
}
