/*
 * Attaches a suppressed exception to a cause. It calls the platform method when the SDK level is
 * KitKat or above, and falls back to the base class's handling otherwise.
 */
package compat.throwable

import android.os.Build
import compat.ThrowableSuppressorBase

open class ThrowableSuppressor() : ThrowableSuppressorBase() {
    @Override
    override fun addSuppressed(cause: Throwable, exception: Throwable) {
        if (isSdkAtLeast(Build.VERSION_CODES.KITKAT)) {
            cause.addSuppressed(exception)
        } else {
            super.addSuppressed(cause, exception)
        }
    }

    // An unknown SDK level counts as new enough.
    fun isSdkAtLeast(minApi: Int): Boolean {
        val sdk: Int? = SdkIntHolder.sdkInt
        return sdk == null || sdk >= minApi
    }

    /**
     * Reads Build.VERSION.SDK_INT by reflection once, on first use. Any failure, a non-Int value,
     * or a value of 0 or less gives null.
     */
    internal object SdkIntHolder {
        @JvmField
        val sdkInt: Int? = run {
            try {
                val versionClass = Class.forName("android.os.Build\$VERSION")
                val sdk = versionClass.getField("SDK_INT")[null]
                sdk as? Int
            } catch (ignore: Throwable) {
                null
            }?.takeIf { it > 0 }
        }
    }
}
