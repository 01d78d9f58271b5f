package app.threat2;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Payment safety settings: whether protection is on (and the value kept while enhanced security
 * mode forces it on), whether the protected-apps table has been filled once, and whether the
 * protected apps need a new check after a package or user change.
 */
public class PaymentSafetyConfig {
    private final SharedPreferences prefs;

    public PaymentSafetyConfig(Context context) {
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.prefs = appContext.getSharedPreferences("payment_safety_config", Context.MODE_PRIVATE);
    }

    public boolean isSafetyEnabled() {
        return prefs.getBoolean("safety_enabled", true);
    }

    public void setSafetyEnabled(boolean enabled) {
        prefs.edit().putBoolean("safety_enabled", enabled).apply();
    }

    public boolean isSafetyBackupEnabled() {
        return prefs.getBoolean("safety_backup_enabled", true);
    }

    public void setSafetyBackupEnabled(boolean enabled) {
        prefs.edit().putBoolean("safety_backup_enabled", enabled).apply();
    }

    public boolean isDbInitialized() {
        return prefs.getBoolean("db_initialized", false);
    }

    public void setDbInitialized(boolean initialized) {
        prefs.edit().putBoolean("db_initialized", initialized).apply();
    }

    public boolean isCheckAppNeeded() {
        return prefs.getBoolean("check_app_needed", false);
    }

    public void setCheckAppNeeded(boolean needed) {
        prefs.edit().putBoolean("check_app_needed", needed).apply();
    }
}
