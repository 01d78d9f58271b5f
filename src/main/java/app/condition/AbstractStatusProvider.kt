package app.condition

/**
 * A storage-like status: its total size (offset), what is still free (chargeLimit) and whether it is in use.
 */
interface AbstractStatusProvider {
    val offset: Long
    val chargeLimit: Long
    fun isActive(): Boolean = true
}
