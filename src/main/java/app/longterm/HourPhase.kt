/*
 * Turns a stored charge start time, in epoch milliseconds, into whole hours elapsed.
 */
package app.longterm

import java.util.concurrent.TimeUnit

interface HourPhase : LongTermPhase {
    override fun parseChargedMinutes(chargedTime: String): Int {
        var chargedHours = 0
        try {
            val chargedTimeInLong = java.lang.Long.parseLong(chargedTime)
            val currentTimeMillis = System.currentTimeMillis()
            // Zero, negative or future times, and text that fails to parse, all give 0. For
            // example, a start 90 minutes ago gives 1, because toHours truncates.
            if (chargedTimeInLong in 0..currentTimeMillis && chargedTimeInLong != 0L) {
                val elapsedMillis = Math.addExact(currentTimeMillis, -chargedTimeInLong)
                chargedHours = TimeUnit.MILLISECONDS.toHours(elapsedMillis).toInt()
            }
        } catch (e: NumberFormatException) {
            e.printStackTrace()
        }
        return chargedHours
    }
}
