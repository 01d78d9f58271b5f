/*
 * Holds one battery event reading; every field defaults to -1 when unset.
 */
package app.battery.usage

data class BatteryEventEntity(
    var batteryLevel: Int = -1,
    var pluggedState: Int = -1,
    var powerSavingState: Int = -1,
    var powerState: Int = -1,
    var timeStamp: Long = -1L,
) {

    /**
     * The first matching rule wins, so powerState 0 gives 3 even while plugged.
     */
    fun getStatus(): Int {
        return when {
            powerState == 0 -> 3
            pluggedState > 0 -> 2
            powerSavingState == 1 -> 1
            else -> 0
        }
    }

    val isPlugged: Boolean get() = pluggedState > 0

    companion object
}
