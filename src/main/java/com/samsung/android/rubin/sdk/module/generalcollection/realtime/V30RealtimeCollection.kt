/*
 * Buffers collection logs in a bounded queue and delivers them in batches through a content
 * provider call on the realtime URI. Each addLog queues a log and restarts one countdown
 * coroutine; if ten one-second delays pass with no new log, submitLog drains the queue. The
 * drained logs are split into JSON arrays kept under a byte limit, and each array is sent as the
 * "body" string of one call. A full queue instead cancels the countdown and submits at once. All
 * countdowns are children of one SupervisorJob, so cancelChildren drops whichever is pending.
 */
package com.samsung.android.rubin.sdk.module.generalcollection.realtime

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
import com.samsung.android.rubin.sdk.module.generalcollection.CollectionResultCode
import com.samsung.android.rubin.sdk.module.generalcollection.model.SingleCollectionLog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONObject
import provider.CollectionUris
import java.util.ArrayList
import java.util.concurrent.CancellationException
import java.util.concurrent.LinkedBlockingDeque
import kotlin.LazyThreadSafetyMode
import kotlin.coroutines.CoroutineContext

@RequireRunestone(version = "3.0")
class V30RealtimeCollection : RealtimeCollection, CoroutineScope{

    companion object {
        /**
         * With the repeat count below, the quiet period before a submit is 10 × 1000 ms = 10 s.
         */
        const val WAIT_TIME_LOG_APPEND_MS = 1000L
        const val WAIT_TIME_LOG_APPEND_COUNT = 10
        /**
         * 500 × 1024 = 512000 bytes, compared against the UTF-8 size of each log's JSON text.
         */
        const val ONCE_DATA_SIZE = 500 * 1024
        /**
         * LinkedBlockingDeque.add throws IllegalStateException once this many logs are queued, so
         * addLog drains first when full.
         */
        const val QUEUE_CAPACITY = 500
    }

    // Providers that look the module up in the service locator on every call
    private val ctx: () -> Context by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        {
            try {
                // A missing entry makes the cast fail as well, so any lookup failure surfaces as
                // NotRegisteredException.
                RunestoneSdkSL.moduleMap[Context::class.java] as Context
            } catch (e: Exception) {
                throw NotRegisteredException(e.message ?: "")
            }
        }
    }

    private val logger: () -> RunestoneLogger by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        {
            try {
                RunestoneSdkSL.moduleMap[RunestoneLogger::class.java] as RunestoneLogger
            } catch (e: Exception) {
                throw NotRegisteredException(e.message ?: "")
            }
        }
    }

    /**
     * As a supervisor, a failed child does not cancel this job, so later launches still run in the
     * same scope.
     */
    private val pendingJobs = SupervisorJob()
    private val logQueue = LinkedBlockingDeque<SingleCollectionLog>(QUEUE_CAPACITY)

    override val uris: List<Uri> = listOf(CollectionUris.REALTIME)

    private fun convertMapToJson(collectionData: Map<String, String>): JSONObject {
        return JSONObject().apply { collectionData.forEach { (key, value) -> put(key, value) } }
    }

    private fun convertSingleCollectionLogToJson(log: SingleCollectionLog): JSONObject {
        return JSONObject().apply {
            put("cltid", log.collectionId)
            put("cd", convertMapToJson(log.cd))
            put("cts", log.time)
            put("ctz", log.timezone)
        }
    }

    // Splits the logs into arrays of at most ONCE_DATA_SIZE bytes; larger single logs are skipped
    private fun convertSingleCollectionLogsToJsonArrays(logs: ArrayList<SingleCollectionLog>): ArrayList<JSONArray> {
        val logJsonArray = ArrayList<JSONArray>()

        var index = 0
        // Each pass of the outer loop builds one array; an overflowing log ends the inner loop
        // without advancing index, so it starts the next array.
        while (index < logs.size) {
            var byteCount = 0
            val currentJsonArray = JSONArray()

            while (index < logs.size) {
                val current = logs[index]
                val jsonObject = convertSingleCollectionLogToJson(current)
                val jsonString = jsonObject.toString()
                val jsonStringBytes = jsonString.toByteArray(Charsets.UTF_8)
                val stringSizeBytes = jsonStringBytes.size

                // A log above the limit on its own is skipped but still advanced past; if only
                // such logs remain, an empty array is added and sent.
                if (stringSizeBytes <= ONCE_DATA_SIZE) {
                    byteCount += stringSizeBytes

                    // Example: two 300 KB logs give 307200, then 614400 > 512000, so the second
                    // log goes into a new array.
                    if (byteCount > ONCE_DATA_SIZE) {
                        break
                    }

                    currentJsonArray.put(jsonObject)
                }
                index++
            }

            logJsonArray.add(currentJsonArray)
        }

        return logJsonArray
    }

    override fun addLog(log: SingleCollectionLog): ApiResult<Unit, CollectionResultCode> {
        var attemptCount = 1
        // The whole body is retried for up to three attempts; the third failure is rethrown to the
        // caller.
        while (true) {
            try {
                if (logQueue.remainingCapacity() == 0) {
                    // Stops the pending countdown, then drains the queue synchronously so add
                    // below finds room.
                    pendingJobs.cancelChildren()
                    submitLog()
                }

                logQueue.add(log)
                logger.d("Add new log, queue size: ${logQueue.size}")
                requestSubmit()
            } catch (e: Exception) {
                if (attemptCount == 3) {
                    throw e
                }

                attemptCount++
                continue
            }

            return ApiResult.SUCCESS(Unit, CollectionResultCode.SUCCESS)
        }
    }

    private fun requestSubmit() {
        // Cancelling first keeps at most one countdown alive, and every new log restarts the full
        // 10-second wait.
        pendingJobs.cancelChildren()
        launch {
            try {
                var index = 1

                repeat(WAIT_TIME_LOG_APPEND_COUNT) {
                    logger.d("Realtime collection: ${index++}")
                    delay(WAIT_TIME_LOG_APPEND_MS)
                }

                logger.d("Start submit")
                submitLog()

            } catch (e: CancellationException) {
                logger.d("Submit cancelled")
            }
        }
    }

    override val coroutineContext: CoroutineContext
        get() {
            // Built on each access, but always around the same pendingJobs, so every launch shares
            // one parent.
            return Dispatchers.Default + pendingJobs
        }

    override fun submitLog() {
        try {
            val logList = ArrayList<SingleCollectionLog>()
            // Logs queued after this drain stay for the next submit.
            logQueue.drainTo(logList)

            val logsJsonArray = convertSingleCollectionLogsToJsonArrays(logList)
            for (jsonArray in logsJsonArray) {
                val jsonBodyBundle = Bundle().apply {
                    putString("body", jsonArray.toString())
                }

                val callReturn = ctx.getContentResolver().call(
                    CollectionUris.REALTIME,
                    "realtime_collect",
                    null,
                    jsonBodyBundle
                )

                // A null reply or a missing "result" key is logged as 9.
                val resultCode = callReturn?.getInt("result") ?: 9
                logger.d("submitLog result = $resultCode")
            }
        } catch (e: Exception) {
            logger.d("failed summitLog. ${e.message}")
        }
    }
}
