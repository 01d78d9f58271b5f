package app.threat2;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import app.highcpu.contract.SecurityProvider;

/**
 * The device-security settings (EULA decisions, auto-scan and network permissions) as string
 * values by key, kept by the security engine in its preference table. A key never written, or an
 * engine that is absent, reads as null. A write goes to SecurityProvider.preferenceUri + "/update/"
 * + key, which the engine announces on the same URI (the URIs that EulaChangeWatcher observes).
 */
public class DeviceSecurityDbUtils {
    private final Context context;

    public DeviceSecurityDbUtils(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public String getValue(String key) {
        try (Cursor c = context.getContentResolver().query(Uri.withAppendedPath(SecurityProvider.preferenceUri, key),
                new String[]{"value"}, null, null, null)) {
            return c != null && c.moveToFirst() ? c.getString(0) : null;
        }
    }

    public void setValue(String key, String value) {
        ContentValues values = new ContentValues();
        values.put("value", value);
        context.getContentResolver().update(Uri.parse(SecurityProvider.preferenceUri + "/update/" + key), values, null, null);
    }
}
