package securitycheck;

import android.content.Context;

import app.util5.AppManagerUtils;
import app.util6.DeviceFeatures;

/** Device security is offered when the security engine is installed and not removed for the region. */
public class DeviceSecurityChecker {
    public static boolean isSupported(Context context) {
        return !DeviceFeatures.isSystemPropertySet("security.remove")
                && AppManagerUtils.isPackageInstalled(context, "com.samsung.android.sm.devicesecurity.tcm");
    }
}
