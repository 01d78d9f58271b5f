/*
 * Enforces a per-key one-second throttle. A static map keyed by request type holds the last
 * accepted time, and only accepted requests update it. So a stream of rapid calls does not push
 * the window forward.
 */
package app.battery;

import android.util.Log;

import com.samsung.android.util.SemLog;

import java.util.HashMap;

public abstract class RequestThrottle
{
    public static HashMap lastRequestTimes = new HashMap();

    public static Long getLastRequestTime(String functionType)
    {
        if (lastRequestTimes.containsKey(functionType)) {
            // An unknown key yields 0, so the first request of any type is accepted.
            return (Long)lastRequestTimes.get(functionType);
        }
        return Long.valueOf(0L);
    }

    // Requests of the same type within one second of the last accepted one are ignored
    public static synchronized boolean isRepeatedRequest(String functionType)
    {
        long llastRequestTime = getLastRequestTime(functionType).longValue();
        long currentTime = System.currentTimeMillis();

        // Example: accepted at 10000, a call at 10600 is ignored and the stored time stays 10000,
        // while a call at 11000 is accepted because the gap is not under 1000. Math.abs also
        // treats a clock stepped back by under a second as a repeat.
        if (Math.abs(currentTime - llastRequestTime) < 1000) {
            Log.w("Charging.buffer", "repeated request in short time. ignored : " + functionType + ", :" + llastRequestTime);
            return true;
        }

        setLastRequestTime(functionType, currentTime);
        SemLog.d("Charging.buffer", "update last time, type : " + functionType + ", " + currentTime);
        return false;
    }

    public static void setLastRequestTime(String functionType, long time)
    {
        lastRequestTimes.put(functionType, Long.valueOf(time));
    }
}
