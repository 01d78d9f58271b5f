package prefs;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

import app.context.AppContextHolder;

/**
 * Stored state of the incompatible-app check: the user's on/off choice, the update times, the
 * SDK level last seen and the prompts last received from the server. Unset times and SDK levels
 * read as -1.
 */
public class IncompatibleAppPrefs {
    public SharedPreferences prefs;

    public IncompatibleAppPrefs() {
        this.prefs = AppContextHolder.getAppContext().getSharedPreferences("incompatible_app_prefs", Context.MODE_PRIVATE);
    }

    /**
     * Clears everything stored, the GUID included, so the next check starts as a first one.
     */
    public void clearState() {
        this.prefs.edit().clear().apply();
    }

    public void setEnabled(boolean enabled) {
        this.prefs.edit().putBoolean("check_enabled", enabled).apply();
    }

    // The check, the list, the database update and the logging all follow the one switch the
    // user turns on; it is off until then.
    public boolean isCheckNeeded() {
        return this.prefs.getBoolean("check_enabled", false);
    }

    /**
     * The user's choice as a state: -1 while never chosen, 1 when the check is on, 0 when off.
     */
    public int getCheckState() {
        if (!this.prefs.contains("check_enabled")) {
            return -1;
        }
        return isCheckNeeded() ? 1 : 0;
    }

    public boolean isIncompatibleAppsCheckEnabled() {
        return isCheckNeeded();
    }

    public boolean shouldShowIncompatibleList() {
        return isCheckNeeded();
    }

    public boolean isUpdateEnabled() {
        return isCheckNeeded();
    }

    public int getStoredSdk() {
        return this.prefs.getInt("last_sdk_version", -1);
    }

    public void saveSdkVersion(int sdk) {
        setLastSdkVersion(sdk);
    }

    public void setLastSdkVersion(int sdk) {
        this.prefs.edit().putInt("last_sdk_version", sdk).apply();
    }

    /**
     * A check is complete once the database has been updated, so this is the last update time.
     */
    public long getLastCheckTime() {
        return getLastUpdateTime();
    }

    public long getLastUpdateTime() {
        return this.prefs.getLong("last_update_time", -1L);
    }

    public void setLastUpdateTime(long time) {
        this.prefs.edit().putLong("last_update_time", time).apply();
    }

    public long getNextAlarmTime() {
        return this.prefs.getLong("next_alarm_time", -1L);
    }

    public void setNextAlarmTime(long time) {
        this.prefs.edit().putLong("next_alarm_time", time).apply();
    }

    public String getPromptCN() {
        return this.prefs.getString("prompt_cn", "");
    }

    public void setPromptCN(String prompt) {
        this.prefs.edit().putString("prompt_cn", prompt).apply();
    }

    public String getPromptEN() {
        return this.prefs.getString("prompt_en", "");
    }

    public void setPromptEN(String prompt) {
        this.prefs.edit().putString("prompt_en", prompt).apply();
    }

    public String getPromptKO() {
        return this.prefs.getString("prompt_ko", "");
    }

    public void setPromptKO(String prompt) {
        this.prefs.edit().putString("prompt_ko", prompt).apply();
    }

    /**
     * A random id made on first use and kept until clearState.
     */
    public String getGuid() {
        String guid = this.prefs.getString("guid", null);
        if (guid == null) {
            guid = UUID.randomUUID().toString();
            this.prefs.edit().putString("guid", guid).apply();
        }
        return guid;
    }

    // The logs identify the device by the same per-install id the server requests carry.
    public String getDeviceId() {
        return getGuid();
    }
}
