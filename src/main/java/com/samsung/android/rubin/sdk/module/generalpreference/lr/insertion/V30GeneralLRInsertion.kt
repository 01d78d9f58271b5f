/*
 * Buffers learning-rights logs in a bounded queue and sends them in batches to a content provider
 * through its "insert" call. addLog enqueues each log and restarts a delayed submit coroutine, so
 * logs that arrive close together go out in one batch. A full queue is flushed synchronously
 * first. submitLog drains the whole queue into submitLogBulk, which packs the model and the
 * converted logs into a Bundle and maps the reply to an ApiResult.
 */
package com.samsung.android.rubin.sdk.module.generalpreference.lr.insertion

import android.content.Context
import android.net.Uri
import android.os.Bundle
import com.samsung.android.rubin.sdk.common.RequireRunestone
import com.samsung.android.rubin.sdk.common.RunestoneLogger
import com.samsung.android.rubin.sdk.common.result.ApiResult
import com.samsung.android.rubin.sdk.common.servicelocator.NotRegisteredException
import com.samsung.android.rubin.sdk.common.servicelocator.RunestoneSdkSL
import com.samsung.android.rubin.sdk.common.servicelocator.d
import com.samsung.android.rubin.sdk.common.servicelocator.getContentResolver
import com.samsung.android.rubin.sdk.module.generalpreference.GeneralPreferenceResultCode
import com.samsung.android.rubin.sdk.module.generalpreference.lr.model.GeneralLRLog
import contract.GeneralPreferenceLearningRightsContract
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.util.concurrent.CancellationException
import java.util.concurrent.LinkedBlockingDeque
import kotlin.coroutines.CoroutineContext

@RequireRunestone(version = "3.0")
internal class V30GeneralLRInsertion(
    private val model: String
) : GeneralLRInsertion, CoroutineScope {

    override val uris: List<Uri> = listOf(GeneralPreferenceLearningRightsContract.CONTENT_URI)
    /**
     * Parent of the delayed submit coroutines. cancelChildren on it stops a pending submit without
     * ending the scope, so later launches still work.
     */
    private val pendingJobs = SupervisorJob()
    /**
     * Bounded to QUEUE_CAPACITY; add throws when the queue is full, which addLog avoids by
     * flushing first.
     */
    private val logQueue = LinkedBlockingDeque<GeneralLRLog>(QUEUE_CAPACITY)

    // Providers that look up the registered module on each call
    private val ctx: () -> Context by lazy<() -> Context>(LazyThreadSafetyMode.SYNCHRONIZED) {
        {
            try {
                // A missing entry fails the cast, and that failure is rethrown as
                // NotRegisteredException, with an empty message when none is given.
                RunestoneSdkSL.moduleMap[Context::class.java] as Context
            } catch (e: Exception) {
                throw NotRegisteredException(e.message ?: "")
            }
        }
    }
    private val logger: () -> RunestoneLogger by lazy<() -> RunestoneLogger>(LazyThreadSafetyMode.SYNCHRONIZED) {
        {
            try {
                RunestoneSdkSL.moduleMap[RunestoneLogger::class.java] as RunestoneLogger
            } catch (e: Exception) {
                throw NotRegisteredException(e.message ?: "")
            }
        }
    }

    override fun addLog(log: GeneralLRLog): ApiResult<Unit, GeneralPreferenceResultCode> {
        // An exception from the flush, the add or the submit request retries the whole step, up to
        // three attempts before ERROR is returned.
        repeat(3) {
            try {
                if (logQueue.remainingCapacity() == 0) {
                    // Stops the pending timed submit, since the synchronous flush below sends
                    // everything queued so far.
                    pendingJobs.cancelChildren()
                    submitLog()
                }

                logQueue.add(log)
                logger.d("Add new log, queue size: ${logQueue.size}")

                // Restarts the timer on every log: logs added at 0 s and at 4 s are both sent at
                // about 14 s.
                requestSubmit()

                return ApiResult.SUCCESS(Unit, GeneralPreferenceResultCode.Companion)
            } catch (e: Exception) {
                // Retry
            }
        }

        return ApiResult.ERROR(GeneralPreferenceResultCode.RESULT_NOT_DEFINED_ERROR)
    }

    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Default + pendingJobs

    override fun submitLog(): ApiResult<Unit, GeneralPreferenceResultCode> {
        val submitLog = mutableListOf<GeneralLRLog>()
        // drainTo moves every queued log out at once, so each log lands in at most one batch; an
        // empty queue still sends an empty list.
        logQueue.drainTo(submitLog)
        return submitLogBulk(submitLog)
    }

    override fun submitLogBulk(logs: List<GeneralLRLog>): ApiResult<Unit, GeneralPreferenceResultCode> {
        val params = Bundle()
        params.putString("extra_model", model)
        params.putParcelableArrayList(
            "extra_labels",
            ArrayList(logs.map { it.toOriginalModel() })
        )
        val response: Bundle? = ctx.getContentResolver().call(
            GeneralPreferenceLearningRightsContract.CONTENT_URI,
            "insert",
            null,
            params
        )
        // A null reply from the provider is treated as result code 9 before conversion.
        val resultCode = response?.getInt("extra_result") ?: 9

        return GeneralPreferenceResultCode.toApiResult(resultCode)
    }

    private fun requestSubmit() {
        pendingJobs.cancelChildren()
        launch {
            try {
                var count = 1
                // Waits WAIT_TIME_LOG_APPEND_COUNT steps of WAIT_TIME_LOG_APPEND_MS, 10 × 1000 ms
                // = 10 s, logging each step. Cancellation during any delay ends the coroutine
                // without submitting.
                repeat(WAIT_TIME_LOG_APPEND_COUNT) {
                    logger.d("Submit count: ${count++}")
                    delay(WAIT_TIME_LOG_APPEND_MS)
                }
                logger.d("Start submit")
                submitLog()
            } catch (e: CancellationException) {
                logger.d("Submit cancelled")
            } catch (e: Exception) {
                // Submit failed; the logs drained for this call are not sent.
            }
        }
    }

    companion object {
        const val QUEUE_CAPACITY = 500
        const val WAIT_TIME_LOG_APPEND_COUNT = 10
        const val WAIT_TIME_LOG_APPEND_MS = 1000L
    }
}
