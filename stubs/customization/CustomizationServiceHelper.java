// Stand-in for the helper around the device's customization (context-awareness) service, which no
// registry serves and the host lacks. It reads the service's on/off state from the global setting
// the service would own; with no such service installed it reports "not supported", so the
// features that need it stay unavailable and nothing prompts to turn it on.
package customization;

import android.content.Context;
import android.provider.Settings;
import android.util.Log;

public class CustomizationServiceHelper {
    private static final String TAG = "DC.CustomizationService";
    private static final String KEY_STATE = "customization_service_state";

    public static boolean isRunestoneSupported(Context context) {
        return Settings.Global.getInt(context.getContentResolver(), KEY_STATE, -1) >= 0;
    }

    private static boolean isOn(Context context) {
        return Settings.Global.getInt(context.getContentResolver(), KEY_STATE, -1) == 1;
    }

    /** Adaptive protection needs the service; allowed only where it exists. */
    public static boolean isGarraTixAllowed(Context context) {
        return isRunestoneSupported(context);
    }

    public static boolean isGarraTixAvailable(Context context) {
        return isRunestoneSupported(context) && isOn(context);
    }

    public static boolean isActivationNeeded(Context context) {
        return isRunestoneSupported(context) && !isOn(context);
    }

    public static boolean isCustomizationOff(Context context) {
        return isActivationNeeded(context);
    }

    public static void activate(Context context) {
        enable(context);
    }

    public static void enable(Context context) {
        if (!isRunestoneSupported(context)) {
            Log.w(TAG, "customization service not present");
            return;
        }
        Settings.Global.putInt(context.getContentResolver(), KEY_STATE, 1);
    }

    public static boolean isSupported(Context context) {
        return isRunestoneSupported(context);
    }

    /** No policy restricts the service here. */
    public static boolean isRestricted(Context context) {
        return false;
    }

    /** 0 on, 2 off, -1 when the service is absent (callers show 1 as "not in use"). */
    public static int getStatus(Context context) {
        return !isRunestoneSupported(context) ? -1 : isOn(context) ? 0 : 2;
    }

    /** The service's own settings screen does not exist here. */
    public static void openSettings(Context context) {
        Log.w(TAG, "customization service settings not present");
    }
}
