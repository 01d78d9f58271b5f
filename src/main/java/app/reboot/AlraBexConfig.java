/*
 * Wraps the automatic reset setting. Reads and writes go through RebootUtils, support is delegated
 * to WelvoLioCondition, and a static check gates the owner case.
 */
package app.reboot;

import android.content.Context;
import android.net.Uri;

import com.samsung.android.util.SemLog;

import app.util5.FeatureCheckUtils;
import app.util5.LocaleUtils;
import app.util5.RebootUtils;

import app.util6.DeviceFeatures;

import welvolio.WelvoLioCondition;

public class AlraBexConfig {
    public static boolean isOwnerAlraBexAllowed() {
        // All three must hold, and the last one passes when perf mode is unsupported, or supported
        // and enabled.
        return DeviceFeatures.isSystemPropertySet("user.owner")
                && !LocaleUtils.isSktModel()
                && (!FeatureCheckUtils.isPerfModeSupported() || FeatureCheckUtils.isPerfModeEnabled());
    }

    public static boolean isAlraBexEnabled(Context context) {
        return RebootUtils.isSilentAutoResetOn(context);
    }

    public Uri getAlraBexUri() {
        return RebootUtils.getSilentAutoResetUri();
    }

    public boolean isSupported(Context context) {
        return new WelvoLioCondition().isPowerOffAllowed(context);
    }

    public void setAlraBexEnabled(Context context, boolean enabled) {
        SemLog.i("AlraBexConfig", "set to " + enabled);
        // Writes only on an actual change, so repeating the current value is logged but leaves the
        // setting untouched.
        if (enabled != isAlraBexEnabled(context)) {
            RebootUtils.setSilentAutoReset(context, enabled);
        }
    }
}
