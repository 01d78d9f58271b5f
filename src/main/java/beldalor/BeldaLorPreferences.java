/*
 * Wraps the opt_standby SharedPreferences file in typed getters and setters for the standby
 * window's stored state. Every setter puts one value on the single shared Editor and calls
 * apply(), which updates memory at once and writes to disk in the background. Getters return fixed
 * defaults when a key is absent, and callers rely on those defaults: -1 marks randomized and fake
 * times as unset, the manual window defaults to 23:00 to 07:00, and mode defaults to 1.
 */
package beldalor;

import android.content.Context;
import android.content.SharedPreferences;

public class BeldaLorPreferences {
    public final SharedPreferences sharedPreferences;
    /**
     * Created once and reused by every setter; since each setter calls apply right after its put,
     * no edit is left pending between calls.
     */
    public final SharedPreferences.Editor editor;

    public BeldaLorPreferences(Context context) {
        sharedPreferences = context.getSharedPreferences("opt_standby", Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
    }

    public void setSleepStartHour(int hour) {
        editor.putInt("PREF_KEY_SLEEP_STANDBY_OPTIMIZATION_SLEEP_START_HOUR", hour);
        editor.apply();
    }

    public void setSleepStartMinute(int minute) {
        editor.putInt("PREF_KEY_SLEEP_STANDBY_OPTIMIZATION_SLEEP_START_MINUTE", minute);
        editor.apply();
    }

    public void setStartRandomHour(int hour) {
        editor.putInt("PREF_KEY_SLEEP_STANDBY_OPTIMIZATION_START_RANDOM_HOUR", hour);
        editor.apply();
    }

    public void setStartRandomMinute(int minute) {
        editor.putInt("PREF_KEY_SLEEP_STANDBY_OPTIMIZATION_START_RANDOM_MINUTE", minute);
        editor.apply();
    }

    public void setMode(int mode) {
        editor.putInt("PREF_KEY_SLEEP_STANDBY_OPTIMIZATION_MODE", mode);
        editor.apply();
    }

    /**
     * When true, loadSleepPattern reads the per-day fake values instead of the pattern store.
     */
    public void setUseFakeData(boolean isUse) {
        editor.putBoolean("PREF_KEY_IS_USE_FAKE_DATA_WHEN_SLEEP_OPTIMIZATION", isUse);
        editor.apply();
    }

    /**
     * The caller's key is appended directly to the prefix, e.g. MONDAYbedtimehour; -1 means the
     * value was never set.
     */
    public int getFakeSleepPattern(String key) {
        return sharedPreferences.getInt("PREF_KEY_FAKE_SLEEP_PATTERN_" + key, -1);
    }

    /**
     * -1 is the unset marker that isCycleTimeUndefined tests on all four randomized fields.
     */
    public int getEndRandomHour() {
        return sharedPreferences.getInt("PREF_KEY_SLEEP_STANDBY_OPTIMIZATION_END_RANDOM_HOUR", -1);
    }

    public int getEndRandomMinute() {
        return sharedPreferences.getInt("PREF_KEY_SLEEP_STANDBY_OPTIMIZATION_END_RANDOM_MINUTE", -1);
    }

    /**
     * Until saveCycleTime writes values, the manual window ends at 07:00 and, below, starts at
     * 23:00.
     */
    public int getManualEndHour() {
        return sharedPreferences.getInt("PREF_KEY_SLEEP_STANDBY_OPTIMIZATION_MANUAL_END_HOUR", 7);
    }

    public int getManualEndMinute() {
        return sharedPreferences.getInt("PREF_KEY_SLEEP_STANDBY_OPTIMIZATION_MANUAL_END_MINUTE", 0);
    }

    public int getManualStartHour() {
        return sharedPreferences.getInt("PREF_KEY_SLEEP_STANDBY_OPTIMIZATION_MANUAL_START_HOUR", 23);
    }

    public int getManualStartMinute() {
        return sharedPreferences.getInt("PREF_KEY_SLEEP_STANDBY_OPTIMIZATION_MANUAL_START_MINUTE", 0);
    }

    public int getStartRandomHour() {
        return sharedPreferences.getInt("PREF_KEY_SLEEP_STANDBY_OPTIMIZATION_START_RANDOM_HOUR", -1);
    }

    public int getStartRandomMinute() {
        return sharedPreferences.getInt("PREF_KEY_SLEEP_STANDBY_OPTIMIZATION_START_RANDOM_MINUTE", -1);
    }

    /**
     * Default 1 is read as manual mode; the manager treats only 2 as sleep-pattern mode.
     */
    public int getMode() {
        return sharedPreferences.getInt("PREF_KEY_SLEEP_STANDBY_OPTIMIZATION_MODE", 1);
    }

    public boolean isInSleepPeriod() {
        return sharedPreferences.getBoolean("PREF_KEY_IN_SLEEP_STANDBY_OPTIMIZATION_PERIOD", false);
    }

    /**
     * The action type is appended as a number with no separator, so type 100 gives a key ending in
     * FLAG100.
     */
    public boolean isNeedRestoreAction(int actionType) {
        return sharedPreferences.getBoolean("PREF_KEY_IS_NEED_RESTORE_ACTION_FLAG" + actionType, false);
    }

    public boolean isNeverSeenPopup() {
        // Defaults to true, so the popup reports as never seen until a value is stored.
        return sharedPreferences.getBoolean("PREF_KEY_IS_NEVER_SEEN_SLEEP_STANDBY_OPT_POPUP", true);
    }

    public boolean isUseFakeData() {
        return sharedPreferences.getBoolean("PREF_KEY_IS_USE_FAKE_DATA_WHEN_SLEEP_OPTIMIZATION", false);
    }

    public void setNeverSeenPopup(boolean isNeverSeenPopup) {
        editor.putBoolean("PREF_KEY_IS_NEVER_SEEN_SLEEP_STANDBY_OPT_POPUP", isNeverSeenPopup);
        editor.apply();
    }

    public void setFakeSleepPattern(String key, int value) {
        editor.putInt("PREF_KEY_FAKE_SLEEP_PATTERN_" + key, value);
        editor.apply();
    }

    /**
     * Read by restoreIfInPeriod and onWakeupEvent to decide whether handler changes need undoing.
     */
    public void setInSleepPeriod(boolean isInSleepPeriod) {
        editor.putBoolean("PREF_KEY_IN_SLEEP_STANDBY_OPTIMIZATION_PERIOD", isInSleepPeriod);
        editor.apply();
    }

    public void setNeedRestoreAction(int actionType, boolean needRestore) {
        editor.putBoolean("PREF_KEY_IS_NEED_RESTORE_ACTION_FLAG" + actionType, needRestore);
        editor.apply();
    }

    public void setEndRandomHour(int hour) {
        editor.putInt("PREF_KEY_SLEEP_STANDBY_OPTIMIZATION_END_RANDOM_HOUR", hour);
        editor.apply();
    }

    public void setEndRandomMinute(int minute) {
        editor.putInt("PREF_KEY_SLEEP_STANDBY_OPTIMIZATION_END_RANDOM_MINUTE", minute);
        editor.apply();
    }

    public void setManualEndHour(int hour) {
        editor.putInt("PREF_KEY_SLEEP_STANDBY_OPTIMIZATION_MANUAL_END_HOUR", hour);
        editor.apply();
    }

    public void setManualEndMinute(int minute) {
        editor.putInt("PREF_KEY_SLEEP_STANDBY_OPTIMIZATION_MANUAL_END_MINUTE", minute);
        editor.apply();
    }

    public void setManualStartHour(int hour) {
        editor.putInt("PREF_KEY_SLEEP_STANDBY_OPTIMIZATION_MANUAL_START_HOUR", hour);
        editor.apply();
    }

    public void setManualStartMinute(int minute) {
        editor.putInt("PREF_KEY_SLEEP_STANDBY_OPTIMIZATION_MANUAL_START_MINUTE", minute);
        editor.apply();
    }

    public void setSleepEndHour(int hour) {
        editor.putInt("PREF_KEY_SLEEP_STANDBY_OPTIMIZATION_SLEEP_END_HOUR", hour);
        editor.apply();
    }

    public void setSleepEndMinute(int minute) {
        editor.putInt("PREF_KEY_SLEEP_STANDBY_OPTIMIZATION_SLEEP_END_MINUTE", minute);
        editor.apply();
    }
}
