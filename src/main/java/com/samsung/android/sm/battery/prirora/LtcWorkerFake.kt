/*
 * Runs the same phase check as LtcWorker but with ConfigurablePolicy or LongRetentionPolicy,
 * chosen by the same platform check. It writes only to the dump logger and skips the async log.
 */
package com.samsung.android.sm.battery.prirora

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import app.longterm.ConfigurablePolicy
import app.longterm.LongRetentionPolicy
import battery.ltc.LtcDumpLogger
import battery.ltc.LtcManager
import minenia.BatteryLtcNotifier
import minenia.BatteryProtectionNotifier
import app.util5.BuildSDKVersionUtil

class LtcWorkerFake(val appContext: Context, workerParams: WorkerParameters) : Worker(appContext, workerParams) {
    override fun doWork(): Result {
        val manager = when {
            BuildSDKVersionUtil.isSemPlatformAtLeast150100() -> LtcManager(appContext,
                    ConfigurablePolicy(), BatteryProtectionNotifier(appContext))
            else -> LtcManager(appContext, LongRetentionPolicy(), BatteryLtcNotifier(appContext))
        }

        val result = manager.runPhaseCheck()
        // A missing or null "KEY" is logged as "RESULT_NO_PHASE".
        LtcDumpLogger().log(result["KEY"] as String? ?: "RESULT_NO_PHASE")
        // Success is returned regardless of the result, so no retry is scheduled.
        return Result.success()
    }
}
