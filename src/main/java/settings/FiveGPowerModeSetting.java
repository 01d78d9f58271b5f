package settings;

import android.content.Context;

/**
 * The power saving option for turning off 5G (checker option 3), read and switched through PowerModeChecker.
 * The mode is the checker's mode key.
 */
public class FiveGPowerModeSetting extends PowerModeSwitch {
    public FiveGPowerModeSetting(Context context, int mode) {
        super(new PowerModeChecker.Builder(context).setModeKey(String.valueOf(mode)).build(), 3);
    }

    public boolean isChecked() {
        return isOptionEnabled();
    }
}
