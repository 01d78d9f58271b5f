package privacy;

import android.content.Context;
import android.hardware.SensorPrivacyManager;
import android.os.UserHandle;

/**
 * Privacy lockdown state for status reporting: on while the camera or microphone is blocked for
 * this user.
 */
public class PrivacyLockdownInfo {
    public final Context context;

    public PrivacyLockdownInfo(Context context) {
        this.context = context;
    }

    public boolean isEnabled() {
        SensorPrivacyManager manager = context.getSystemService(SensorPrivacyManager.class);
        int user = UserHandle.myUserId();
        return manager != null
                && (manager.isSensorPrivacyEnabled(SensorPrivacyManager.Sensors.CAMERA, user)
                || manager.isSensorPrivacyEnabled(SensorPrivacyManager.Sensors.MICROPHONE, user));
    }
}
