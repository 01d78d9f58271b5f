/*
 * Handles one broadcast action that switches GarraTix off: it cancels notification 2011, disables
 * GarraTix and sets its auto-on value to 0 through BatteryProtectUtils, resets the hard-shown flag
 * in PriroRaPrefs, and logs the event under "LTC-Dump". Any other action, including a null intent,
 * only logs an error.
 */
package com.samsung.android.sm.battery.charge

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.util.Log
import app.battery.BatteryProtectUtils
import app.device.DebugLogger
import battery.longterm.PriroRaPrefs
import notification.NotificationHelper

class PriroRaReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        when (intent?.action) {
            "com.samsung.android.sm.action.TURN_OFF_PROTECT_BATTERY_BY_LONG_TERM_TA" -> {
                // A null context skips the whole shutdown, since every step needs it.
                context?.let {
                    Log.d(TAG, "Disable GarraTix Automatically")
                    NotificationHelper.cancelNotification(it, 2011)
                    BatteryProtectUtils.setGarraTixEnabled(it,false)
                    BatteryProtectUtils.setAutoOnGarraTix(it, 0)

                    val prefs = PriroRaPrefs(it)
                    prefs.setHardShown(false)
                    DebugLogger.record("LTC-Dump", "Disable GarraTix Automatically", System.currentTimeMillis())
                }
            }
            else -> {
                Log.e(TAG, "No action to handle here")
            }
        }
    }

    companion object {
        private const val TAG = "LTC-ChargeReceiver"
    }
}
