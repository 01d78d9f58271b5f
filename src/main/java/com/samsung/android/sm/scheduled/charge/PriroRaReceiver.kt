/*
 * Handles one broadcast action that turns GarraTix off automatically. It cancels notification
 * 2011, disables GarraTix, sets the auto_on_protect_battery system setting to 0 and writes a dump
 * log entry. Any other action, or a null intent, is only logged as an error.
 */
package com.samsung.android.sm.scheduled.charge

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.provider.Settings
import android.util.Log
import notification.NotificationHelper
import app.battery.BatteryProtectUtils
import battery.ltc.LtcDumpLogger

class PriroRaReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        when (intent?.action) {
            "com.samsung.android.sm.action.TURN_OFF_PROTECT_BATTERY_BY_LONG_TERM_TA" -> {
                // With a null context this action does nothing at all, not even the error log.
                if (context != null) {
                    Log.d("LTC-ChargeReceiver", "Disable GarraTix Automatically")
                    NotificationHelper.cancelNotification(context, 2011)
                    BatteryProtectUtils.setGarraTixEnabled(context, false, null)
                    Settings.System.putInt(context.contentResolver, "auto_on_protect_battery", 0)
                    LtcDumpLogger().log("Disable GarraTix Automatically")
                }
            }
            else -> Log.e("LTC-ChargeReceiver", "No action to handle here")
        }
    }
}
