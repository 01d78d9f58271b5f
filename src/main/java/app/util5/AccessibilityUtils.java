package app.util5;

import android.accessibilityservice.AccessibilityServiceInfo;
import android.content.Context;
import android.provider.Settings;
import android.view.accessibility.AccessibilityManager;

import java.util.List;

/**
 * Reads which accessibility aids are on, so screens can drop animations or add spoken text.
 */
public final class AccessibilityUtils {

    private AccessibilityUtils() {
    }

    /**
     * True when an enabled accessibility service gives spoken feedback (a screen reader).
     */
    public static boolean isTalkBackEnabled(Context context) {
        AccessibilityManager am = (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
        if (am == null || !am.isEnabled()) {
            return false;
        }
        List<AccessibilityServiceInfo> services =
                am.getEnabledAccessibilityServiceList(AccessibilityServiceInfo.FEEDBACK_SPOKEN);
        return services != null && !services.isEmpty();
    }

    public static boolean isScreenReaderOn(Context context) {
        return isTalkBackEnabled(context);
    }

    /**
     * True when a switch-access service is among the enabled accessibility services.
     */
    public static boolean isUniversalSwitchEnabled(Context context) {
        String enabled = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
        if (enabled == null) {
            return false;
        }
        String lower = enabled.toLowerCase();
        return lower.contains("switchaccess") || lower.contains("universalswitch");
    }
}
