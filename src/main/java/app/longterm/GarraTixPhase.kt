/*
 * Phase behaviour that, when applied, turns on battery protection in mode 1 with auto-on.
 * checkPhaseConditions returns an empty map when the phase may go ahead. Otherwise it returns a
 * map whose KEY entry names the reason, here that protection is already active. The shown-state,
 * level and notification methods delegate to LongTermPhase.PhaseUtil, while thresholds and time
 * parsing come from the other interfaces or the implementer.
 */
package app.longterm

import android.content.Context
import android.util.Log
import app.battery.BatteryProtectUtils
import app.logging4.SaLogger
import battery.ltc.LtcPreferences
import com.samsung.android.sm_cn.R

interface GarraTixPhase : LongTermPhase {
    override fun checkPhaseConditions(context: Context): HashMap<String, String> {
        val result = HashMap<String, String>()
        if (BatteryProtectUtils.isGarraTixActive(context)) {
            Log.d("LTC-WorkPhase", "Protect battery is on, Do not need to show notification")
            result["KEY"] = "RESULT_PROTECT_BATTERY_ALREADY_ON"
        }
        return result
    }

    override fun isNotShownYet(context: Context): Boolean {
        return LongTermPhase.PhaseUtil.isNotShownYet(this, context)
    }

    override fun isSecondPhaseReached(level: Int): Boolean {
        return LongTermPhase.PhaseUtil.isSecondPhaseReached(this, level)
    }

    override fun isFirstPhaseReached(level: Int): Boolean {
        return LongTermPhase.PhaseUtil.isFirstPhaseReached(this, level)
    }

    override fun applyPhase(context: Context) {
        // Marks the hard notification shown, sets LTC state 2 and logs the event. It then enables
        // protection with mode 1, tagged with the hard-notification screen ID, and sets auto-on to
        // 1.
        LtcPreferences(context).setHardNotificationShown(true)
        BatteryProtectUtils.setLtcState(context, 2)
        SaLogger.insertEventLog(
                context.getString(R.string.screenID_PriroRaHardNotification),
                context.getString(R.string.eventID_LTC_Show_Notification)
        )
        BatteryProtectUtils.setEnabledGarraTix(
                context,
                1,
                context.getString(R.string.screenID_PriroRaHardNotification)
        )
        BatteryProtectUtils.setAutoOnGarraTix(context, 1)
    }

    override fun showNotification(context: Context) {
        LongTermPhase.PhaseUtil.showNotification(this, context)
    }
}
