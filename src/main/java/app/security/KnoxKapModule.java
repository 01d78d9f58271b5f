package app.security;

import android.content.Context;
import android.os.SystemProperties;
import android.util.Log;

/**
 * The device-integrity (TIMA/KAP) side of the security screen. The integrity service belongs to
 * the vendor platform; here its state is read from the system property it would set, and there is
 * no safe mode to clear when the service is absent.
 */
public class KnoxKapModule {
    private static final String TAG = "KnoxKapModule";
    public final Context context;

    public KnoxKapModule(Context context) {
        this.context = context.getApplicationContext();
    }

    public boolean isTimaEnabled() {
        return "1".equals(SystemProperties.get("ro.config.tima", "0"));
    }

    public void clearSafeMode() {
        // No integrity service on this platform, so there is no KAP safe mode to leave.
        Log.i(TAG, "clearSafeMode: no integrity service");
    }
}
