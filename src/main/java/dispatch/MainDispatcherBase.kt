package dispatch

import coroutines.Delay
import coroutines.MainDispatcher

/**
 * Sealed: subclasses must be declared in this package and module.
 */
sealed class MainDispatcherBase : Delay, MainDispatcher()
