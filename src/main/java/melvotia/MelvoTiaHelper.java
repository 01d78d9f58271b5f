package melvotia;

import android.content.Context;
import android.content.SharedPreferences;

import java.text.DateFormat;
import java.util.Date;

import app.util5.FeatureCheckUtils;

/**
 * Auto care (MelvoTia) state: the on/off switch, its notification bookkeeping and the times kept
 * for it, all in one preferences file. Auto care is off until it is switched on.
 */
public class MelvoTiaHelper {
    private static final String PREFS = "melvotia";
    private static final String KEY_ENABLED = "melvotia_enabled";
    private static final String KEY_OFF_TIME = "melvotia_off_time";
    private static final String KEY_RESET_TIME = "melvotia_reset_time";
    private static final String KEY_BOOT_PENDING = "boot_pending";
    private static final String KEY_ALARM_TIME = "alarm_time";
    private static final String KEY_REBOOTED_FROM_NOTI = "rebooted_from_notification";
    private static final String KEY_SUGGESTED_TIME = "suggested_notified_time";
    private static final String KEY_CAUTION_NOTIFIED = "caution_notified";
    private static final String KEY_CAUTION_TIME = "caution_notified_time";

    private SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public boolean getBoolean(Context context, String key, boolean defValue) {
        return prefs(context).getBoolean(key, defValue);
    }

    public void putBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    private long getLong(Context context, String key) {
        return prefs(context).getLong(key, 0L);
    }

    private void putLong(Context context, String key, long value) {
        prefs(context).edit().putLong(key, value).apply();
    }

    /** Auto care may run on this device and is switched on. */
    public boolean isSupported(Context context) {
        return FeatureCheckUtils.isPerfModeSupported() && isMelvoTiaEnabled(context);
    }

    public boolean isMelvoTiaEnabled(Context context) {
        return getBoolean(context, KEY_ENABLED, false);
    }

    public void setMelvoTiaEnabled(Context context, boolean enabled) {
        putBoolean(context, KEY_ENABLED, enabled);
    }

    /** A kernel reset may be scheduled only while auto care is on. */
    public boolean isMelvoTiaResetAllowed(Context context) {
        return isMelvoTiaEnabled(context);
    }

    /** Time auto care was switched off. */
    public boolean hasMelvoTiaTime(Context context) {
        return getLong(context, KEY_OFF_TIME) > 0L;
    }

    public void setMelvoTiaTime(Context context, long time) {
        putLong(context, KEY_OFF_TIME, time);
    }

    public boolean hasMelvoTiaResetTime(Context context) {
        return getLong(context, KEY_RESET_TIME) > 0L;
    }

    public void setMelvoTiaResetTime(Context context, long time) {
        putLong(context, KEY_RESET_TIME, time);
    }

    public void setBootPending(Context context, boolean pending) {
        putBoolean(context, KEY_BOOT_PENDING, pending);
    }

    /** Starts a new round after boot: the caution and notification flags are cleared. */
    public void resetMelvoTiaState(Context context) {
        prefs(context).edit()
                .remove(KEY_CAUTION_NOTIFIED)
                .remove(KEY_REBOOTED_FROM_NOTI)
                .apply();
    }

    public void setAlarmTime(Context context, String time) {
        prefs(context).edit().putString(KEY_ALARM_TIME, time).apply();
    }

    public void setRebootedFromNotification(Context context, boolean rebooted) {
        putBoolean(context, KEY_REBOOTED_FROM_NOTI, rebooted);
    }

    /** Nothing is suggested while auto care is already on. */
    public boolean isSuggestedNotificationDisabled(Context context) {
        return isMelvoTiaEnabled(context);
    }

    public boolean hasSuggestedNotifiedTime(Context context) {
        return getLong(context, KEY_SUGGESTED_TIME) > 0L;
    }

    public void setSuggestedNotifiedTime(Context context, long time) {
        putLong(context, KEY_SUGGESTED_TIME, time);
    }

    public boolean isCautionNotified(Context context) {
        return getBoolean(context, KEY_CAUTION_NOTIFIED, false);
    }

    public void setCautionNotified(Context context, boolean notified) {
        putBoolean(context, KEY_CAUTION_NOTIFIED, notified);
    }

    public long getCautionNotifiedTime(Context context) {
        return getLong(context, KEY_CAUTION_TIME);
    }

    public void setCautionNotifiedTime(Context context, long time) {
        putLong(context, KEY_CAUTION_TIME, time);
    }

    /** The caution notification time as text, for the test menu; "-" when never shown. */
    public String getCautionNotiTime(Context context) {
        long time = getCautionNotifiedTime(context);
        return time > 0L ? DateFormat.getDateTimeInstance().format(new Date(time)) : "-";
    }
}
