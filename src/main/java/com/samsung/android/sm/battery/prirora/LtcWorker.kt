/*
 * Runs one long-term-charging phase check as a WorkManager job. On platforms that pass the version
 * check it pairs a weekly retention policy with BatteryProtectionNotifier; otherwise it uses a
 * two-week policy with BatteryLtcNotifier. The result's "KEY" string goes to both the dump log and
 * the async log.
 */
package com.samsung.android.sm.battery.prirora

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import app.longterm.TwoWeekRetentionPolicy
import app.longterm.WeekRetentionPolicy
import battery.ltc.LtcDumpLogger
import battery.ltc.LtcManager
import minenia.BatteryLtcNotifier
import minenia.BatteryProtectionNotifier
import app.util5.BuildSDKVersionUtil
import app.util5.LogUtils

class LtcWorker(val appContext: Context, workerParams: WorkerParameters) : Worker(appContext, workerParams) {
    override fun doWork(): Result {
        val manager = when {
            BuildSDKVersionUtil.isSemPlatformAtLeast150100() -> LtcManager(appContext,
                    WeekRetentionPolicy(), BatteryProtectionNotifier(appContext))
            else -> LtcManager(appContext, TwoWeekRetentionPolicy(), BatteryLtcNotifier(appContext))
        }

        val result = manager.runPhaseCheck()
        // A missing or null "KEY" is logged as "RESULT_NO_PHASE"; a non-String value would make
        // the cast throw.
        LtcDumpLogger().log(result["KEY"] as String? ?: "RESULT_NO_PHASE")
        LogUtils.logAsync("LTC-Dump",
                result["KEY"] as String? ?: "RESULT_NO_PHASE",
                System.currentTimeMillis())
        // Success is returned whatever the phase result, so WorkManager never retries this run.
        return Result.success()
    }
}
