package flashnotify;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.provider.Settings;

/**
 * One flash notification (type 0: camera flash, type 1: screen flash) that sleep standby
 * optimization turns off for the night and restores in the morning. "Optimized" records that this
 * app turned it off, so only those are turned back on.
 */
public class FlashNotificationHandler {
    public static final int TYPE_CAMERA_FLASH = 0;
    public static final int TYPE_SCREEN_FLASH = 1;

    private final Context context;
    private final int type;

    public FlashNotificationHandler(Context context, int type) {
        this.context = context;
        this.type = type;
    }

    public int getType() {
        return type;
    }

    private String settingKey() {
        return type == TYPE_CAMERA_FLASH ? "camera_flash_notification" : "screen_flash_notification";
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences("sleep_standby_flash", Context.MODE_PRIVATE);
    }

    /** Camera flash needs a flash unit; screen flash is always available. */
    public boolean isFlashAvailable() {
        return type != TYPE_CAMERA_FLASH || context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
    }

    public boolean isNotificationEnabled() {
        return Settings.System.getInt(context.getContentResolver(), settingKey(), 0) == 1;
    }

    public void disableNotification() {
        Settings.System.putInt(context.getContentResolver(), settingKey(), 0);
    }

    public void restoreNotification() {
        Settings.System.putInt(context.getContentResolver(), settingKey(), 1);
    }

    /** Marks the notification as turned off by the optimization. */
    public void enableInBackground() {
        prefs().edit().putBoolean("optimized_" + type, true).apply();
    }

    /** Clears the mark set by enableInBackground. */
    public void disableInBackground() {
        prefs().edit().putBoolean("optimized_" + type, false).apply();
    }

    public boolean isOptimized() {
        return prefs().getBoolean("optimized_" + type, false);
    }
}
