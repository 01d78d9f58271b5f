/*
 * Answers two questions about the vendor desktop mode, using the platform "desktopmode" system
 * service and one system setting. isDexDisplay looks at the display type reported by the service,
 * and isDexMode looks at the service's enabled state. isDexMode consults isNewDexEnabled before it
 * queries the service. Every path returns false when the service or its state is missing.
 */
package app.util5;

import android.content.Context;
import android.provider.Settings;

import com.samsung.android.desktopmode.SemDesktopModeManager;
import com.samsung.android.desktopmode.SemDesktopModeState;

public abstract class DesktopModeUtils {
    public static boolean isDexDisplay(Context context) {
        SemDesktopModeManager semDesktopModeManager = (SemDesktopModeManager) context.getSystemService("desktopmode");
        if (semDesktopModeManager != null) {
            SemDesktopModeState desktopModeState = semDesktopModeManager.getDesktopModeState();
            // Only the exact display type 101 counts, and a null state is treated as not matching.
            if (desktopModeState != null && desktopModeState.getDisplayType() == 101) {
                return true;
            }
        }
        return false;
    }

    public static boolean isDexMode(Context context) {
        // The setting check comes first and short-circuits, so the service state is read only when
        // the setting is off.
        if (isNewDexEnabled(context)) {
            return true;
        }
        SemDesktopModeManager semDesktopModeManager = (SemDesktopModeManager) context.getSystemService("desktopmode");
        if (semDesktopModeManager != null) {
            SemDesktopModeState desktopModeState = semDesktopModeManager.getDesktopModeState();
            if (desktopModeState != null) {
                int mode = desktopModeState.enabled;
                // Either of the two enabled values, 3 or 4, counts as desktop mode, and any other
                // value gives false.
                return mode == 4 || mode == 3;
            }
        }
        return false;
    }

    public static boolean isNewDexEnabled(Context context) {
        if (BuildSDKVersionUtil.isOverUOs()) {
            // The setting must be the exact string "1". When the setting is absent, null fails the
            // equals check and gives false.
            return "1".equals(Settings.System.getString(context.getContentResolver(), "new_dex"));
        }
        return false;
    }
}
