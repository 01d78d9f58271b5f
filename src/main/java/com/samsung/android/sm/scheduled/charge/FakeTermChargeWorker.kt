package com.samsung.android.sm.scheduled.charge

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import app.longterm.LongRetentionPolicy
import battery.ltc.LtcManager
import minenia.BatteryLtcNotifier

class FakeTermChargeWorker(private val context: Context, workerParams: WorkerParameters) : Worker(context, workerParams) {
    override fun doWork(): Result {
        // Same evaluation as PriroRaWorker but with the minute phase. It always reports
        // success, so WorkManager never retries it.
        LtcManager(context, LongRetentionPolicy(), BatteryLtcNotifier(context)).runPhaseCheck()
        return Result.success()
    }
}
