/*
 * Stand-in for the vendor framework's android.util.secutil.Log (absent from AOSP): its "sec"
 * logs are the vendor build's sensitive logs; here they go to android.util.Log.
 */
package android.util.secutil;

public final class Log {
    private Log() {
    }

    public static int secD(String tag, String msg) {
        return android.util.Log.d(tag, msg);
    }
}
