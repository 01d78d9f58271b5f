/*
 * Reads and writes three boolean flags, opening the private preferences file on every call and
 * saving with apply.
 */
package priridex;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stores power share UI flags in the "power_share" preferences file, which
 * PririDexUtils.recordConnectionUsage also writes.
 */
public class PririDexPrefs {
    private static final String KEY_IS_FIRST_RUN = "is_power_share_first_run";
    /**
     * The stored key is kept exactly as spelled; changing it would lose flags already saved under
     * the old key.
     */
    private static final String KEY_SHOWING_DETAIL_VIEW = "showing_detail_veiw";
    private static final String KEY_BEFORE_CONNECTED = "is_before_connected";
    private static final String PREF_NAME = "power_share";

    public boolean isFirstRun(Context context) {
        // Defaults to true, so a fresh install counts as a first run until false is stored.
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
                .getBoolean(KEY_IS_FIRST_RUN, true);
    }

    public boolean isShowingDetailView(Context context) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
                .getBoolean(KEY_SHOWING_DETAIL_VIEW, false);
    }

    public boolean isBeforeConnected(Context context) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
                .getBoolean(KEY_BEFORE_CONNECTED, false);
    }

    /**
     * The Boolean is unboxed for putBoolean, so passing null throws NullPointerException.
     */
    public void setFirstRun(Context context, Boolean isFirstRun) {
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // read right after sees the new value.
        SharedPreferences.Editor editor = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit();
        editor.putBoolean(KEY_IS_FIRST_RUN, isFirstRun);
        editor.apply();
    }

    public void setShowingDetailView(Context context, Boolean isShowingDetailView) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit();
        editor.putBoolean(KEY_SHOWING_DETAIL_VIEW, isShowingDetailView);
        editor.apply();
    }

    public void setBeforeConnected(Context context, boolean beforeConnected) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit();
        editor.putBoolean(KEY_BEFORE_CONNECTED, beforeConnected);
        editor.apply();
    }
}
