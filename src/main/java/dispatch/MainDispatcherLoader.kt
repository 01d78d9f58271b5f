@file:JvmName("MainDispatcherLoader")

package dispatch

import android.os.Handler
import android.os.Looper
import android.view.Choreographer

@Volatile
private var choreographer: Choreographer? = null

// Null when the main-thread dispatcher could not be created.
@JvmField
val MAIN_DISPATCHER: MainDispatcherBase? = runCatching {
    // Any failure here, including the reflective lookup, is caught and leaves this null.
    HandlerDispatcher(createHandler(Looper.getMainLooper(), true))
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
