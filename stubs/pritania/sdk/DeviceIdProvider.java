/*
 * Stand-in for the photo SDK's device id (not served by any registry), as
 * pritania.sdk.StatisticsUploader asks for it: the device's ANDROID_ID.
 */
package pritania.sdk;

import android.content.Context;
import android.provider.Settings;

public class DeviceIdProvider {
    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }
}
