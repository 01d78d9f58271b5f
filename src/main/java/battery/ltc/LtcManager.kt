/*
 * Decides which LTC phase applies from how long the charger has been connected, then triggers the
 * matching notification and phase action. runPhaseCheck takes the map from
 * LongTermPhase.checkPhaseConditions and returns it unchanged if it already carries a result.
 * Otherwise it writes one of the result strings into that same map under KEY. calculateDiffTime
 * supplies the minutes that the phase thresholds are tested against.
 */
package battery.ltc

import android.content.Context
import app.battery.BatteryProtectUtils
import app.longterm.LongTermPhase
import minenia.LtcNotifier
import com.samsung.android.util.SemLog

class LtcManager(private val context: Context,
                 private val phase: LongTermPhase,
                 private val notification: LtcNotifier) {

    companion object {
        private const val LLT_MANAGER_NAME = "LTC-Manager"

        private const val KEY_RESULT = "KEY"

        private const val KEY_RESULT_NO_PHASE = "RESULT_NO_PHASE"
        private const val KEY_RESULT_FIRST_PHASE = "RESULT_FIRST_PHASE"
        private const val KEY_RESULT_SECOND_PHASE = "RESULT_SECOND_PHASE"
        private const val KEY_RESULT_FIRST_PHASE_ALREADY_SHOWN_ONCE = "RESULT_FIRST_PHASE_ALREADY_SHOWN_ONCE"
    }

    internal fun runPhaseCheck(): HashMap<String, String> {
        val result = phase.checkPhaseConditions(context)

        // A result is already present. Do not perform the phase check.
        if (!result[KEY_RESULT].isNullOrEmpty()) {
            SemLog.i(LLT_MANAGER_NAME, result[KEY_RESULT].toString())
            return result
        }

        // When the mode equals 1, notifications are suppressed, but the phase actions and the
        // result still run, as the logged "should show notification" value records.
        val profile = BatteryProtectUtils.getGarraTixMode(context) == 1
        val totalMins = calculateDiffTime()

        // The second phase is tested first, so when both thresholds are met only the second
        // phase's path runs.
        if (phase.isSecondPhaseReached(totalMins)) {
            SemLog.i(LLT_MANAGER_NAME, KEY_RESULT_SECOND_PHASE + ", should show notification ? : " + !profile)
            if (!profile) notification.showHardNotification()
            phase.applyPhase(context)
            result[KEY_RESULT] = KEY_RESULT_SECOND_PHASE

        } else if (phase.isFirstPhaseReached(totalMins)) {
            // Once isNotShownYet is false, the first phase only reports
            // RESULT_FIRST_PHASE_ALREADY_SHOWN_ONCE and shows nothing.
            if (phase.isNotShownYet(context)) {
                SemLog.i(LLT_MANAGER_NAME, KEY_RESULT_FIRST_PHASE + ", should show notification ? : " + !profile)
                if (!profile) notification.showSoftNotification()
                phase.showNotification(context)
                result[KEY_RESULT] = KEY_RESULT_FIRST_PHASE
            } else {
                SemLog.i(LLT_MANAGER_NAME, KEY_RESULT_FIRST_PHASE_ALREADY_SHOWN_ONCE)
                result[KEY_RESULT] = KEY_RESULT_FIRST_PHASE_ALREADY_SHOWN_ONCE
            }

        } else {
            SemLog.i(LLT_MANAGER_NAME, KEY_RESULT_NO_PHASE)
            result[KEY_RESULT] = KEY_RESULT_NO_PHASE
        }

        return result
    }

    private fun calculateDiffTime(): Int {
        val chargedTime = BatteryProtectUtils.getChargerConnectedTime(context)
        SemLog.d(LLT_MANAGER_NAME, "Charged time is $chargedTime")
        // A null connected time yields 0 minutes instead of being parsed.
        val time = chargedTime?.let {
            phase.parseChargedMinutes(chargedTime)
        } ?: 0
        SemLog.d(LLT_MANAGER_NAME, "Diff time is $time")
        return time
    }
}
