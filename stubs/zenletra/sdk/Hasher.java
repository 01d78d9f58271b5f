/*
 * Stand-in for the clean SDK's zenletra.sdk.Hasher (not in the tree, not served by any registry): the device
 * and build values the cloud request header carries, read from the framework.
 */
package zenletra.sdk;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;

public class Hasher {
    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /** The app's first signing certificate, or an empty array. */
    public static byte[] getSignature(Context context) {
        try {
            android.content.pm.Signature[] s = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures;
            return s != null && s.length > 0 ? s[0].toByteArray() : new byte[0];
        } catch (Exception e) {
            return new byte[0];
        }
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    public static String getRomVersion() {
        return Build.DISPLAY;
    }
}
