/*
 * Keeps one content observer on the enabled-state URI registered only while the listener pool is
 * non-empty, and passes each reported change to every listener in the pool. registerListener and
 * unregisterListener only schedule their pool edits on the main dispatcher and return at once. The
 * observer's handler also runs on the main looper, so in this code the pool and the observer
 * registration are changed only on the main thread. Each change notice is turned into a boolean
 * taken from the URI's "enabled" query parameter.
 */
package com.samsung.android.rubin.sdk.module.state.observer

import android.content.Context
import android.database.ContentObserver
import android.net.Uri
import android.os.Handler
import app.verify.StateUris
import com.samsung.android.rubin.sdk.common.RequireRunestone
import com.samsung.android.rubin.sdk.common.RunestoneLogger
import com.samsung.android.rubin.sdk.common.result.ApiResult
import com.samsung.android.rubin.sdk.common.result.CommonCode
import com.samsung.android.rubin.sdk.common.servicelocator.NotRegisteredException
import com.samsung.android.rubin.sdk.common.servicelocator.RunestoneSdkSL
import com.samsung.android.rubin.sdk.common.servicelocator.d
import com.samsung.android.rubin.sdk.common.servicelocator.getContentResolver
import com.samsung.android.rubin.sdk.common.servicelocator.getMainLooper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext

@RequireRunestone(version = "1.5")
class V15StateObserver internal constructor() : CoroutineScope, StateObserver {
    // Lazily resolved from the service locator; fails with NotRegisteredException if missing
    private val ctx: () -> Context by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        {
            try {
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
     * Because this is a supervisor job, a failed launched block does not cancel this scope or stop
     * later launches.
     */
    private val pendingJobs = SupervisorJob()

    /**
     * With the Main dispatcher, pool edits run one at a time on the same thread as onChange, so
     * iteration and edits cannot overlap.
     */
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main + pendingJobs

    internal val runestoneICSObserver =
        object : ContentObserver(Handler(ctx.getMainLooper())) {
            override fun onChange(
                selfChange: Boolean,
                uri: Uri?
            ) {
                d(logger, "ICS Called")
                if (uri != null) {
                    // Example: "enabled=true" gives true, "enabled=false" or any other value gives
                    // false, and a URI without the parameter gives null, so no listener is called.
                    val newState: Boolean? =
                        uri.getQueryParameter("enabled")?.run { this == "true" }
                    newState?.let {
                        d(logger, "ICS Observer : $newState, Pool count: ${listenerPool.size}")
                        listenerPool.forEach { stateListener ->
                            stateListener.onChange(newState)
                        }
                    }
                }
            }
        }

    private fun register() {
        d(logger, "Registering runestone ics observer")
        ctx.getContentResolver().registerContentObserver(
            StateUris.enabledUri,
            false,
            runestoneICSObserver
        )
    }

    private fun unregister() {
        d(logger, "Unregistering runestone ics observer")
        ctx.getContentResolver().unregisterContentObserver(runestoneICSObserver)
    }

    private val listenerPool: MutableList<StateListener> = mutableListOf()

    override fun registerListener(listener: StateListener): ApiResult<Unit, CommonCode> {
        launch {
            // The first listener triggers the observer registration. The same listener added twice
            // sits in the pool twice, so it is notified twice per change.
            if (listenerPool.isEmpty()) {
                register()
            }
            listenerPool.add(listener)
        }
        // Returns SUCCESS before the launched block has run, so the listener may not be in the
        // pool yet when this call returns.
        return ApiResult.SUCCESS(Unit, CommonCode)
    }

    override fun unregisterListener(listener: StateListener): ApiResult<Unit, CommonCode> {
        launch {
            // remove drops one occurrence, so a listener added twice needs two unregister calls
            // before the pool can become empty.
            listenerPool.remove(listener)
            // Unregistering when the last listener leaves means a later registerListener registers
            // the observer again.
            if (listenerPool.isEmpty()) {
                unregister()
            }
        }
        return ApiResult.SUCCESS(Unit, CommonCode)
    }
}
