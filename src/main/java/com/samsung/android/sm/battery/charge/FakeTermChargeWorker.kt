/*
 * Background WorkManager job that runs one phase evaluation of PriroRaManager with a
 * MinutePhasePolicy and logs the outcome under "LTC-Dump" with the current time.
 */
package com.samsung.android.sm.battery.charge

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import app.device.DebugLogger
import battery.longterm.PriroRaManager
import battery.longterm.MinutePhasePolicy

class FakeTermChargeWorker(val context: Context, workerParams: WorkerParameters) :
    Worker(context, workerParams) {
    override fun doWork(): Result {
        // Same steps as PriroRaWorker, but phases are judged by MinutePhasePolicy instead
        // of HourPhasePolicy.
        val phaseResult = PriroRaManager(context, MinutePhasePolicy()).evaluatePhase()
        // A missing "KEY" entry falls back to "RESULT_NO_PHASE", so every run logs a line.
        val result = phaseResult["KEY"] ?: "RESULT_NO_PHASE"
        DebugLogger.record("LTC-Dump", result, System.currentTimeMillis())

        // Success is returned whatever the phase outcome, so WorkManager never retries this job.
        return Result.success()
    }
}
