package settings;

import android.content.Context;

/**
 * The power saving option for screen brightness (checker option 0), read and switched through PowerModeChecker.
 * The mode is the checker's mode key.
 */
public class BrightnessPowerModeSetting extends PowerModeSwitch {
    public BrightnessPowerModeSetting(Context context, int mode) {
        super(new PowerModeChecker.Builder(context).setModeKey(String.valueOf(mode)).build(), 0);
    }

    public boolean isChecked() {
        return isOptionEnabled();
    }
}
