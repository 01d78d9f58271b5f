/*
 * Holds one privacy overview entry: a type, its support and on/off state, a usage count, a
 * duration defaulting to one day, and the apps it lists. Equality and hashing use only the five
 * scalar fields, so two entries with different app lists still compare equal.
 */
package app.privacy

import java.util.concurrent.CopyOnWriteArrayList

class PrivacyOverviewInfo(
    var type: Int = 0,
    isSupported: Boolean = true,
    state: Boolean = true,
    usageCountForCardUpdate: Int = 0,
    // one day in milliseconds
    duration: Long = 86400000L,
) {
    var isSupported: Boolean = isSupported
    var state: Boolean = state
    var usageCount: Int = usageCountForCardUpdate
    var duration: Long = duration
    /**
     * A copy-on-write list, so a reader iterating it sees a snapshot even while setAppList runs.
     */
    val privacyAppList: MutableList<PrivacyApp> = CopyOnWriteArrayList<PrivacyApp>()

    /**
     * Replaces the contents in place rather than swapping the list, so anyone holding
     * privacyAppList sees the new apps.
     */
    fun setAppList(appList: List<PrivacyApp>) {
        privacyAppList.clear()
        privacyAppList.addAll(appList)
    }

    /**
     * Uses the same fields as equals. Booleans fold in as 1 or 0 with multiplier 31.
     */
    override fun hashCode(): Int {
        var result = Integer.hashCode(type)
        result = 31 * result + (if (isSupported) 1 else 0)
        result = 31 * result + (if (state) 1 else 0)
        result = 31 * result + Integer.hashCode(usageCount)
        result = 31 * result + java.lang.Long.hashCode(duration)
        return result
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PrivacyOverviewInfo) return false

        if (type != other.type) return false
        if (isSupported != other.isSupported) return false
        if (state != other.state) return false
        if (usageCount != other.usageCount) return false
        if (duration != other.duration) return false

        return true
    }

    override fun toString(): String {
        return "PrivacyOverviewInfo(type=$type, isSupported=$isSupported, state=$state, usageCount=$usageCount, duration=$duration)"
    }
}
