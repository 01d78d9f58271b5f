/*
 * Phase behaviour that, when applied, switches battery protection to mode 2. checkPhaseConditions
 * first blocks the phase when the battery percentage is below the LTC high threshold. Only after
 * that does it check whether mode 2 is already on. An empty map means the phase may go ahead. The
 * shown-state, level and notification methods delegate to LongTermPhase.PhaseUtil.
 */
package app.longterm

import android.content.Context
import android.util.Log
import app.battery.BatteryProtectUtils
import app.util5.BatteryIntentUtils
import app.logging4.SaLogger
import battery.ltc.LtcPreferences
import com.samsung.android.sm_cn.R

interface MaxProtectionPhase : LongTermPhase {
    override fun checkPhaseConditions(context: Context): HashMap<String, String> {
        val result = HashMap<String, String>()
        val garraTixMode = BatteryProtectUtils.getGarraTixMode(context)
        val batteryLevel = BatteryIntentUtils.getBatteryPercentage(context)
        // The level check comes first. At a level below the threshold, the result names low
        // battery even if mode 2 is already on.
        if (batteryLevel < BatteryProtectUtils.getLtcHighSocThreshold(context)) {
            Log.d("LTC-WorkPhase", "Battery level is $batteryLevel," + " Do not need to show notification")
            result["KEY"] = "RESULT_NO_PHASE_NOT_ENOUGH_BATTERY"
        } else if (garraTixMode == 2) {
            Log.d("LTC-WorkPhase", "Maximum protection is on by LTC, Do not need to show notification")
            result["KEY"] = "RESULT_MAXIMUM_PROTECTION_ALREADY_ON_BY_LTC"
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
        LtcPreferences(context).setHardNotificationShown(true)
        BatteryProtectUtils.setLtcState(context, 2)
        SaLogger.insertEventLog(
                context.getString(R.string.screenID_PriroRaHardNotification),
                context.getString(R.string.eventID_LTC_Show_Notification)
        )
        // savePrevLtcState runs after the state is set to 2 and before protection is enabled.
        // Unlike GarraTixPhase, auto-on is not changed here.
        BatteryProtectUtils.savePrevLtcState(context)
        BatteryProtectUtils.setEnabledGarraTix(
                context,
                2,
                context.getString(R.string.screenID_PriroRaHardNotification)
        )
    }

    override fun showNotification(context: Context) {
        LongTermPhase.PhaseUtil.showNotification(this, context)
    }
}
