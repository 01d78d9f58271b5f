/*
 * Stores EULA state in DeviceSecurityDbUtils as string booleans, writing each state under two
 * keys. Writes of usage state also start a state-change service in the app package, carrying the
 * usage flag.
 */
package app.security3;

import android.content.Context;
import android.content.Intent;

import app.threat2.DeviceSecurityDbUtils;

public class PreferenceEulaStorage implements EulaStorage {
    public Context context;
    public DeviceSecurityDbUtils preferences;

    public PreferenceEulaStorage(Context context) {
        this.context = context;
        preferences = new DeviceSecurityDbUtils(context);
    }

    @Override
    public void setAgreed(boolean z) {
        // Both decision keys get the same value, and isAgreed needs both of them to read as true.
        preferences.setValue("permission_function_agree_or_disagree", String.valueOf(z));
        preferences.setValue("permission_scloud_usage_user_decided", String.valueOf(z));
    }

    @Override
    public void setFunctionUsage(boolean z) {
        preferences.setValue("permission_function_usage", String.valueOf(z));
        preferences.setValue("permission_scloud_function_usage", String.valueOf(z));
        // Unlike setAgreed, changing usage also starts the state-change service, after both keys
        // are written.
        broadcastStateChange(z);
    }

    public final void broadcastStateChange(boolean z) {
        Intent intent = new Intent("com.samsung.android.sm.ACTION_DEVICE_SECURITY_STATE_CHANGED");
        intent.putExtra("key_eula_accept", z);
        intent.setPackage("com.samsung.android.sm_cn");
        // Delivered through startService to a component in the named package, not as a broadcast.
        context.startService(intent);
    }

    @Override
    public void setAgreedAndUsage(boolean z, boolean z2) {
        preferences.setValue("permission_function_usage", String.valueOf(z));
        preferences.setValue("permission_scloud_function_usage", String.valueOf(z));
        // Both decision keys are set to true whatever z is, so after this call isAgreed reports
        // true whichever usage was chosen.
        preferences.setValue("permission_function_agree_or_disagree", "true");
        preferences.setValue("permission_scloud_usage_user_decided", "true");
        broadcastStateChange(z);
    }

    @Override
    public boolean isAgreed() {
        // A missing value, or any value other than "true" (ignoring case), reads as false.
        return Boolean.parseBoolean(preferences.getValue("permission_function_agree_or_disagree")) && Boolean.parseBoolean(preferences.getValue("permission_scloud_usage_user_decided"));
    }

    @Override
    public boolean isUsageEnabled() {
        return Boolean.parseBoolean(preferences.getValue("permission_function_usage"));
    }

    public boolean isScloudFunctionUsage() {
        return Boolean.parseBoolean(preferences.getValue("permission_scloud_function_usage"));
    }
}
