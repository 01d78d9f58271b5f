/*
 * Runs one LtcManager phase check with a TwoWeekRetentionPolicy and a notifier, then returns
 * success on every run, so WorkManager never schedules a retry.
 */
package com.samsung.android.sm.scheduled.charge

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import app.longterm.TwoWeekRetentionPolicy
import battery.ltc.LtcManager
import minenia.BatteryLtcNotifier

class PriroRaWorker(private val context: Context, workerParams: WorkerParameters) : Worker(context, workerParams) {
    override fun doWork(): Result {
        LtcManager(context, TwoWeekRetentionPolicy(), BatteryLtcNotifier(context)).runPhaseCheck()
        return Result.success()
    }
}
