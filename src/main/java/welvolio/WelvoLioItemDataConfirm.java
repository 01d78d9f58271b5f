/*
 * Reboot item that turns off the mobile data prompt in Settings.Global before reboot and puts the
 * saved value back after. beforeReboot saves 1 if the setting was 1 (a missing setting counts as
 * 1) and 0 otherwise. afterReboot writes the saved value back, using 1 when none is stored. Both
 * phases always return true, so a failure here never stops the other items.
 */
package welvolio;

import android.content.Context;
import android.provider.Settings;
import android.util.Log;

public class WelvoLioItemDataConfirm implements WelvoLioItem {

    public final Context context;

    public WelvoLioItemDataConfirm(Context context) {
        this.context = context;
    }

    @Override
    public boolean afterReboot() {
        RebootLogger rebootLogger = new RebootLogger();
        // These log reads default to 0, unlike the read in beforeReboot, which defaults to 1.
        rebootLogger.logEvent("afterReboot. before handle " +
                Settings.Global.getInt(context.getContentResolver(), "mobile_data_question", 0));
        try {
            int savedSetting = getSavedSetting();
            Settings.Global.putInt(context.getContentResolver(), "mobile_data_question", savedSetting);
            rebootLogger.logEvent("afterReboot. after handle " +
                    Settings.Global.getInt(context.getContentResolver(), "mobile_data_question", 0));
        } catch (Exception e) {
            Log.w("err ", e);
        }

        return true;
    }

    @Override
    public void cancel() {
        getPrefStore().removePref("key_auto_reset_mobile_data_question");
    }

    @Override
    public boolean beforeReboot() {
        RebootLogger rebootLogger = new RebootLogger();
        rebootLogger.logEvent("beforeReboot. original " +
                Settings.Global.getInt(context.getContentResolver(), "mobile_data_question", 0));
        try {
            // Any value other than 1, such as 0 or 2, counts as disabled: it is left as is and
            // saved as 0.
            boolean enabled = Settings.Global.getInt(context.getContentResolver(),
                    "mobile_data_question", 1) == 1;
            if (enabled) {
                Settings.Global.putInt(context.getContentResolver(), "mobile_data_question", 0);
            }
            rebootLogger.logEvent("beforeReboot. after handle " +
                    Settings.Global.getInt(context.getContentResolver(), "mobile_data_question", 0));
            // Runs after the write, so an exception from putInt skips saving, and afterReboot then
            // uses any older saved value, or 1.
            saveSetting(enabled ? 1 : 0);
        } catch (Exception e) {
            Log.w("WelvoLioItemDataConfirm", "err", e);
        }
        return true;
    }

    public final int getSavedSetting() {
        return getPrefStore().getIntSetting("key_auto_reset_mobile_data_question", 1);
    }

    public PreferenceStore getPrefStore() {
        return new PreferenceStore(context);
    }

    public final void saveSetting(int value) {
        getPrefStore().putPref("key_auto_reset_mobile_data_question", value);
    }
}
