package settings;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.util.Log;

/**
 * Whether a power-mode reminder may be posted: the app's notifications are on and the channel the
 * reminder goes to (GENERAL) is not blocked by the user.
 */
public class PowerModeNotiChecker {
    private static final String TAG = "PowerModeNotiChecker";

    private final Context context;
    // The kind of reminder asking (1: turn off power saving); only logged.
    private final int type;

    public PowerModeNotiChecker(Context context, int type) {
        this.context = context;
        this.type = type;
    }

    public boolean isNotiAllowed() {
        NotificationManager nm = context.getSystemService(NotificationManager.class);
        if (nm == null || !nm.areNotificationsEnabled()) {
            Log.i(TAG, "notifications off, type " + type);
            return false;
        }
        // A channel not made yet is made on first post, so it counts as allowed.
        NotificationChannel channel = nm.getNotificationChannel("GENERAL");
        return channel == null || channel.getImportance() != NotificationManager.IMPORTANCE_NONE;
    }
}
