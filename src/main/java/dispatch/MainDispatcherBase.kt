/*
 * Sealed base type joining a main-thread coroutine dispatcher with delay scheduling.
 */
package dispatch

import kotlinx.coroutines.Delay
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.MainCoroutineDispatcher

@OptIn(InternalCoroutinesApi::class)
sealed class MainDispatcherBase : Delay, MainCoroutineDispatcher()
