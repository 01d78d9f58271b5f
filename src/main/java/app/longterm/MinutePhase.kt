/*
 * Supplies fixed thresholds (levels 15 and 30, times 0) and parses a charged time as whole
 * minutes.
 */
package app.longterm

import java.util.concurrent.TimeUnit

interface MinutePhase : LongTermPhase {
    /**
     * A time of 0 means the elapsedRealtime check in PhaseUtil always passes, so only the level
     * decides.
     */
    override val firstPhaseTime: Long
        get() = 0

    override val firstPhaseLevel: Int
        get() {
            return 15
        }

    override val secondPhaseTime: Long
        get() = 0

    override val secondPhaseLevel: Int
        get() {
            return 30
        }

    override fun parseChargedMinutes(chargedTime: String): Int {
        var chargedMinutes = 0
        try {
            val chargedTimeInLong = java.lang.Long.parseLong(chargedTime)
            val currentTimeMillis = System.currentTimeMillis()
            // The same rules as HourPhase apply. For example, a start 90 seconds ago gives 1
            // minute.
            if (chargedTimeInLong in 0..currentTimeMillis && chargedTimeInLong != 0L) {
                val elapsedMillis = Math.addExact(currentTimeMillis, -chargedTimeInLong)
                chargedMinutes = TimeUnit.MILLISECONDS.toMinutes(elapsedMillis).toInt()
            }
        } catch (e: NumberFormatException) {
            e.printStackTrace()
        }
        return chargedMinutes
    }
}
