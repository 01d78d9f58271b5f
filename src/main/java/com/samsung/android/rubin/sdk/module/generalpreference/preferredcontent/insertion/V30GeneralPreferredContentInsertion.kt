/*
 * Buffers preferred-content logs for one model in a bounded queue and sends them in batches
 * through the provider's "insert" method on the preferred-label URI. addLog enqueues each log and
 * restarts a delayed flush. The queue is therefore sent after ten one-second waits with no new
 * log, or synchronously once it holds 500 entries. submitLog drains the queue into submitLogBulk,
 * which builds the Bundle and maps the provider's integer reply to an ApiResult.
 */
package com.samsung.android.rubin.sdk.module.generalpreference.preferredcontent.insertion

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
import com.samsung.android.rubin.sdk.module.generalpreference.preferredcontent.model.GeneralPreferredContentLog
import contract.GeneralPreferenceContract
import java.util.concurrent.CancellationException
import java.util.concurrent.LinkedBlockingDeque
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@RequireRunestone(version = "3.0")
class V30GeneralPreferredContentInsertion(private val model: String) : GeneralPreferredContentInsertion,
        CoroutineScope {
    private val ctx: () -> Context by lazy<() -> Context>(LazyThreadSafetyMode.SYNCHRONIZED) {
        {
            try {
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

    /**
     * SupervisorJob keeps a failed flush from cancelling the scope, and cancelChildren leaves the
     * parent active, so launch still works after earlier flushes were cancelled.
     */
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Default + pendingJobs

    override val uris: List<Uri> = listOf(GeneralPreferenceContract.CONTENT_PREFERRED_LABEL_URI)

    companion object {
        const val QUEUE_CAPACITY = 500
        const val WAIT_TIME_LOG_APPEND_MS = 1000L
        const val WAIT_TIME_LOG_APPEND_COUNT = 10
    }

    private val pendingJobs = SupervisorJob()
    private val logQueue = LinkedBlockingDeque<GeneralPreferredContentLog>(QUEUE_CAPACITY)

    private fun requestSubmit() {
        // Cancelling earlier children restarts the wait. With 10 rounds of 1000 ms, a log added 4
        // s after the previous one pushes the flush to 10 s after the new log.
        pendingJobs.cancelChildren()
        launch {
            try {

                repeat(WAIT_TIME_LOG_APPEND_COUNT) {
                    d(logger, "GeneralPreferredContent Insertion: ${it + 1}")
                    delay(WAIT_TIME_LOG_APPEND_MS)
                }
                d(logger, "Start submit")
                submitLog()
            } catch (e: CancellationException) {
                d(logger, "Submit cancelled")
            } catch (e: Exception) {
                d(logger, "Submit failed: ${e.message}")
            }
        }
    }

    override fun addLog(log: GeneralPreferredContentLog): ApiResult<Unit, GeneralPreferenceResultCode> {
        // Up to three attempts before reporting an error
        repeat(3) {
            try {
                // When the queue is full, the pending delayed flush is cancelled and the queue is
                // drained on the caller's thread, so the add below has room.
                if (logQueue.remainingCapacity() == 0) {
                    pendingJobs.cancelChildren()
                    submitLog()
                }
                logQueue.add(log)
                d(logger, "Add new log, queue size: ${logQueue.size}")
                requestSubmit()
                return ApiResult.SUCCESS(Unit, GeneralPreferenceResultCode)
            } catch (e: Exception) {}
        }
        // Reached only when every attempt threw. The exceptions are discarded, so the caller sees
        // only this generic code.
        return ApiResult.ERROR(GeneralPreferenceResultCode.RESULT_NOT_DEFINED_ERROR)
    }

    // Splits the list into consecutive chunks of at most chunkSize elements
    internal fun <T> List<T>.splitList(chunkSize: Int): ArrayList<List<T>> {
        val chunks = ArrayList<List<T>>()
        // For example, 5 elements with chunkSize 2 give the ranges [0,2), [2,4) and [4,5). Each
        // chunk is a subList view of the receiver, and a chunkSize of 0 or less makes step throw.
        for (start in 0 until size step chunkSize) {
            chunks.add(subList(start, minOf(start + chunkSize, size)))
        }
        return chunks
    }

    override fun submitLog(): ApiResult<Unit, GeneralPreferenceResultCode> {
        val list = mutableListOf<GeneralPreferredContentLog>()
        // drainTo moves every queued log out and empties the queue, so the same logs are not
        // picked up again. An empty queue still produces a call with an empty list.
        logQueue.drainTo(list)
        return submitLogBulk(list)
    }

    override fun submitLogBulk(logs: List<GeneralPreferredContentLog>): ApiResult<Unit, GeneralPreferenceResultCode> {
        val extras = Bundle()
        extras.putString("extra_model", model)
        extras.putParcelableArrayList("extra_labels", ArrayList(logs.map { it.toOriginalModel() }))
        val preferredLabelInsertion = ctx.getContentResolver().call(GeneralPreferenceContract.CONTENT_PREFERRED_LABEL_URI, "insert", null, extras)
        // A null reply falls back to code 9, while a reply without the key gives getInt's default
        // of 0.
        val resultCode = preferredLabelInsertion?.getInt("extra_result") ?: 9
        return GeneralPreferenceResultCode.toApiResult(resultCode)
    }
}
