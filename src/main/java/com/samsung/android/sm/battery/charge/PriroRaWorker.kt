/*
 * Background WorkManager job that evaluates the current phase through PriroRaManager with an
 * HourPhasePolicy, logs the "KEY" result or "RESULT_NO_PHASE" when it is absent, and always
 * reports success.
 */
package com.samsung.android.sm.battery.charge

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import app.device.DebugLogger
import battery.longterm.HourPhasePolicy
import battery.longterm.PriroRaManager

class PriroRaWorker(val context: Context, workerParams: WorkerParameters) :
    Worker(context, workerParams) {
    override fun doWork(): Result {
        val phaseResult = PriroRaManager(context, HourPhasePolicy()).evaluatePhase()
        val result = phaseResult["KEY"] ?: "RESULT_NO_PHASE"
        DebugLogger.record("LTC-Dump", result, System.currentTimeMillis())

        return Result.success()
    }
}
