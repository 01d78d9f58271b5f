package settings;

import android.content.Context;

/**
 * The power saving option for always on display (checker option 2), read and switched through PowerModeChecker.
 * The mode is the checker's mode key.
 */
public class AodPowerModeSetting extends PowerModeSwitch {
    public AodPowerModeSetting(Context context, int mode) {
        super(new PowerModeChecker.Builder(context).setModeKey(String.valueOf(mode)).build(), 2);
    }

    public boolean isChecked() {
        return isOptionEnabled();
    }
}
