/*
 * Contract for a long-term charging phase: level and time thresholds, a condition check,
 * notification and apply steps, and parsing of a charged time. PhaseUtil holds shared
 * implementations that the sub-interfaces delegate to. A phase counts as not shown while the soft
 * count is below 1, and showNotification sets that count to 1. isNotShownYet ignores its phase
 * argument, so after one notification it returns false for every phase.
 */
package app.longterm

import android.content.Context
import android.os.SystemClock
import app.battery.BatteryProtectUtils
import app.logging4.SaLogger
import battery.ltc.LtcPreferences
import com.samsung.android.sm_cn.R

interface LongTermPhase {
    val firstPhaseLevel: Int
    val secondPhaseLevel: Int
    val secondPhaseTime: Long
    val firstPhaseTime: Long

    fun applyPhase(context: Context)

    fun checkPhaseConditions(context: Context): HashMap<String, String>

    fun isNotShownYet(context: Context): Boolean

    fun showNotification(context: Context)

    fun isSecondPhaseReached(level: Int): Boolean

    fun isFirstPhaseReached(level: Int): Boolean

    fun parseChargedMinutes(chargedTime: String): Int

    object PhaseUtil {
        fun isNotShownYet(phase: LongTermPhase, context: Context): Boolean {
            return LtcPreferences(context).getSoftCount() < 1
        }

        fun isSecondPhaseReached(phase: LongTermPhase, level: Int): Boolean {
            // Both the level and elapsedRealtime (milliseconds since boot) must reach their
            // thresholds. For example, with level 30 and time 0, any level of 30 or more passes.
            return level >= phase.secondPhaseLevel && SystemClock.elapsedRealtime() >= phase.secondPhaseTime
        }

        fun isFirstPhaseReached(phase: LongTermPhase, level: Int): Boolean {
            return level >= phase.firstPhaseLevel && SystemClock.elapsedRealtime() >= phase.firstPhaseTime
        }

        fun showNotification(phase: LongTermPhase, context: Context) {
            LtcPreferences(context).setSoftCount(1)
            // Sets LTC state 1, while the applyPhase implementations set 2. The event log carries
            // the current protection mode as text.
            BatteryProtectUtils.setLtcState(context, 1)
            SaLogger.insertEventLog(
                    context.getString(R.string.screenID_PriroRaSoftNotification),
                    context.getString(R.string.eventID_LTC_Show_Notification),
                    BatteryProtectUtils.getGarraTixMode(context).toString()
            )
        }
    }
}
