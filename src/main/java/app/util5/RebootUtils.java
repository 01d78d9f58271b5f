/*
 * Reads and writes secure and system settings for silent auto reset, flashlight and notification
 * vibration intensity. setSilentAutoReset writes the secure setting, mirrors the flag through
 * WelvoLioDb, and then calls DynamicMenuProvider to update its auto-restart menu data.
 */
package app.util5;

import android.content.Context;
import android.net.Uri;
import android.os.Vibrator;
import android.provider.Settings;
import android.util.Log;

import app.highcpu.contract.DynamicMenuProvider;
import com.samsung.android.util.SemLog;
import silent.reboot.WelvoLioDb;
import app.util6.SepLocalCompat;

public abstract class RebootUtils {
    public static Uri getSilentAutoResetUri() {
        return Settings.Secure.getUriFor("sec_silent_auto_reset");
    }

    /**
     * Any non-zero value counts as on, and a missing setting reads as 0, which is off.
     */
    public static boolean isSilentAutoResetOn(Context context) {
        boolean enabled = false;
        if(Settings.Secure.getInt(context.getContentResolver(), "sec_silent_auto_reset", 0) != 0) {
            enabled = true;
        }

        return enabled;
    }

    /**
     * Unlike isSilentAutoResetOn, only exactly 1 counts as enabled.
     */
    public static boolean isFlashlightEnabled(Context context) {
        boolean enabled = false;
        if(Settings.Secure.getInt(context.getContentResolver(), "flashlight_enabled", 0) == 1) {
            enabled = true;
        }

        return enabled;
    }

    // Restores the notification vibration intensity when it was reset to 0 on DC motor models.
    public static void recoverVibration(Context context) {
        if(!AppUtils.isVibrationSupported(((Vibrator)context.getApplicationContext().getSystemService("vibrator")))) {
            LogUtils.logAsync("RebootUtils", "This is not DC motor model", System.currentTimeMillis());
            return;
        }

        // If the intensity setting does not exist, notiVib stays 0 and is treated like a reset to
        // 0, so 5 gets written.
        int notiVib = 0;
        try {
            notiVib = Settings.System.getInt(context.getContentResolver(), SepLocalCompat.getVibrationIntensityKey());
        }
        catch(Settings.SettingNotFoundException e) {
            Log.e("RebootUtils", "Exception = ", ((Throwable)e));
        }

        LogUtils.logAsync("RebootUtils", "NotiVib = " + notiVib, System.currentTimeMillis());
        if(notiVib == 0) {
            LogUtils.logAsync("RebootUtils", "Recover default vibration at dc motor model successfully!!", System.currentTimeMillis());
            try {
                Settings.System.putInt(context.getContentResolver(), SepLocalCompat.getVibrationIntensityKey(), 5);
            }
            catch(Exception e) {
                SemLog.e("RebootUtils", "Failed to set SEM_VIBRATION_NOTIFICATION_INTENSITY", ((Throwable)e));
            }
        }

    }

    public static void setSilentAutoReset(Context context, Boolean enabled) {
        // The Boolean is unboxed here, so a null argument throws before anything is written.
        Settings.Secure.putInt(context.getContentResolver(), "sec_silent_auto_reset", enabled.booleanValue() ? 1 : 0);
        WelvoLioDb.putValue(context.getContentResolver(), "key_auto_reset_enabled", enabled);
        try {
            // An IllegalArgumentException from the provider call is only logged; the two writes
            // above stay in place.
            context.getContentResolver().call(DynamicMenuProvider.authorityUri, "updateAutoRestartMenuData", null, null);

        }
        catch(IllegalArgumentException e) {
            Log.e("RebootUtils", "err", ((Throwable)e));

        }
    }
}
