/*
 * Rejects a request that arrives within one second of the last accepted request, sharing one
 * timestamp across all callers.
 */
package app.datausage4;

import android.util.Log;

public abstract class RequestThrottle {
    public static long lastRequestTime;

    public static boolean isRepeatedRequest() {
        synchronized (RequestThrottle.class) {
            long curTime = System.currentTimeMillis();
            // Only accepted requests update the timestamp. With calls every 600 ms, the calls at 0
            // and 1200 pass and the one at 600 is rejected. Math.abs also treats a clock set
            // backwards by under a second as repeated.
            if (Math.abs(curTime - lastRequestTime) < 1000) {
                Log.w("DataUsage.buffer", "repeated request in short time. ignored");
                return true;
            }
            lastRequestTime = curTime;
            return false;
        }
    }
}
