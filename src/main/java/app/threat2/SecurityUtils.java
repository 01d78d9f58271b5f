/*
 * Small security helpers: a fixed legacy-mode flag, a formatted protection-off message, and
 * feature switches read as "true" or "false" strings through DeviceSecurityDbUtils.
 */
package app.threat2;

import android.content.Context;

import com.samsung.android.sm_cn.R;

public abstract class SecurityUtils {
    public static boolean isLegacyMode() {
        return false;
    }

    public static String getProtectionOffMessage(Context context) {
        // Inserts the protection title into the ps_is_off text, then removes every ASCII period
        // and ideographic full stop (U+3002).
        return context.getString(R.string.ps_is_off, context.getString(R.string.title_app_protection)).replaceAll("[\\.\u3002]", "");
    }

    public static boolean isPermissionUsageEnabled(Context context) {
        DeviceSecurityDbUtils deviceSecurityDbUtils = new DeviceSecurityDbUtils(context);
        // Both keys must parse as true, ignoring case. A missing or non-"true" value gives false.
        return Boolean.parseBoolean(deviceSecurityDbUtils.getValue("permission_function_usage")) && Boolean.parseBoolean(deviceSecurityDbUtils.getValue("permission_scloud_function_usage"));
    }

    public static boolean isDualAutoScanSupported(Context context) {
        return Boolean.parseBoolean(new DeviceSecurityDbUtils(context).getValue("dual_auto_scan_support"));
    }
}
