@file:JvmName("MainDispatcherLoader")

package dispatch

import android.os.Handler
import android.os.Looper
import android.view.Choreographer
import kotlinx.coroutines.android.HandlerDispatcher
import kotlinx.coroutines.android.asCoroutineDispatcher

@Volatile
private var choreographer: Choreographer? = null

// Null when the main-thread dispatcher could not be created.
@JvmField
val MAIN_DISPATCHER: HandlerDispatcher? = runCatching {
    // Any failure here, including the reflective lookup, is caught and leaves this null.
    createHandler(Looper.getMainLooper(), true).asCoroutineDispatcher()
}.getOrNull()

fun createHandler(looper: Looper, async: Boolean): Handler {
    // Async messages are not held back by sync barriers.
    if (async) {
        // Handler.createAsync is looked up by reflection.
        return Handler::class.java.getDeclaredMethod("createAsync", Looper::class.java)
            .invoke(null, looper) as Handler
    }
    return Handler(looper)
}
