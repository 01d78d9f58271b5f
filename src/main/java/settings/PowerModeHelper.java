package settings;

import android.app.ActivityManager;
import android.content.Context;

import app.context.AppContextHolder;

/**
 * Checks that decide whether the power mode may be changed from a shortcut right now.
 */
public final class PowerModeHelper {
    private PowerModeHelper() {
    }

    /**
     * True while the device is in lock-task (pinned screen) mode, where no mode change may be
     * started from a tile.
     */
    public static boolean isExecutionBlocked() {
        Context context = AppContextHolder.getAppContext();
        if (context == null) {
            return false;
        }
        ActivityManager am = context.getSystemService(ActivityManager.class);
        return am != null && am.getLockTaskModeState() != ActivityManager.LOCK_TASK_MODE_NONE;
    }
}
