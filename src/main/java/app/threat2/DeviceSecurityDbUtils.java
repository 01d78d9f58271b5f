package app.threat2;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;

import app.highcpu.contract.SecurityProvider;

/**
 * The device-security settings (EULA decisions, auto-scan and network permissions) as string
 * values by key. A key never written reads as null. Each write is announced on
 * SecurityProvider.preferenceUri + "/update/" + key, the URIs that EulaChangeWatcher observes.
 */
public class DeviceSecurityDbUtils {
    private final Context context;
    private final SharedPreferences prefs;

    public DeviceSecurityDbUtils(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.prefs = this.context.getSharedPreferences("device_security_preference", Context.MODE_PRIVATE);
    }

    public String getValue(String key) {
        return prefs.getString(key, null);
    }

    public void setValue(String key, String value) {
        prefs.edit().putString(key, value).apply();
        context.getContentResolver().notifyChange(Uri.parse(SecurityProvider.preferenceUri + "/update/" + key), null);
    }
}
