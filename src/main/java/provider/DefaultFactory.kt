/*
 * Supplies a CurrentThreadRandom as the Random2 delegate and otherwise inherits
 * SuppressedExceptionHandler's behavior.
 */
package provider

import app.failure.SuppressedExceptionHandler
import app.random.platform.CurrentThreadRandom
import app.random.Random2

open class DefaultFactory : SuppressedExceptionHandler() {
    override fun createDelegate(): Random2 = CurrentThreadRandom()
}
