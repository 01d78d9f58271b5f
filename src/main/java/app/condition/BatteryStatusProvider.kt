/*
 * Reports storage figures: total capacity computed once on first use, external free bytes re-read
 * on every access.
 */
package app.condition

import android.content.Context
import app.util5.StorageUtils

class BatteryStatusProvider(context: Context) : AbstractStatusProvider {
    override val offset by lazy { StorageUtils.getTotalStorageCapacity() }
    override val chargeLimit get() = StorageUtils.getExternalAvailableBytes()
}
