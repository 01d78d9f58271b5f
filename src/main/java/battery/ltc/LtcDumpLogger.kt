/*
 * Sends messages to the asynchronous logger under the LTC-Dump tag, stamped with the current time.
 */
package battery.ltc

import app.util5.LogUtils

class LtcDumpLogger {
    internal fun log(msg: String) {
        LogUtils.logAsync("LTC-Dump", msg, System.currentTimeMillis())
    }
}
