/*
 * Debounces requests in a 2000 ms window, using one static timestamp that all callers share.
 */
package priridex;

import android.util.Log;

import com.samsung.android.util.SemLog;

public abstract class PririDexBuffer {

    public static long lastBufferTime;

    /**
     * If the last accepted request was under 2000 ms ago, it returns true and leaves the timestamp
     * as it is; otherwise it records now and returns false. For example, after a request accepted
     * at 10000, a call at 11500 gives true, and a call at 12500 gives false because 2500 is
     * measured from 10000. With Math.abs, a clock set back by less than 2000 ms also counts as
     * recent.
     */
    public static boolean isBufferedNow() {
        synchronized (PririDexBuffer.class) {
            long currentTime = System.currentTimeMillis();
            if (Math.abs(currentTime - lastBufferTime) < 2000L) {
                //last buffer time is left unchanged
                Log.w("PririDex.buffer", "isBufferedNow repeated request in short time. ignored");
                return true;
            } else {
                updateBuffer();
                return false;
            }
        }
    }

    public static void resetBuffer() {
        SemLog.d("PririDex.buffer", "resetBuffer");
        // Setting 0 makes the next isBufferedNow call return false.
        lastBufferTime = 0;
    }

    public static void updateBuffer() {
        SemLog.d("PririDex.buffer", "updateBuffer");
        lastBufferTime = System.currentTimeMillis();
    }

}
