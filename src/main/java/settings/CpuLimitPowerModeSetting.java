package settings;

import android.content.Context;

/**
 * The power saving option for CPU speed limit (checker option 1), read and switched through PowerModeChecker.
 * The mode is the checker's mode key.
 */
public class CpuLimitPowerModeSetting extends PowerModeSwitch {
    public CpuLimitPowerModeSetting(Context context, int mode) {
        super(new PowerModeChecker.Builder(context).setModeKey(String.valueOf(mode)).build(), 1);
    }

    public boolean isChecked() {
        return isOptionEnabled();
    }
}
