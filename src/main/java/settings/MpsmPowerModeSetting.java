package settings;

import android.content.Context;

/**
 * The maximum power saving option, which limits apps and the home screen (checker option 4).
 */
public class MpsmPowerModeSetting extends PowerModeSwitch {
    public MpsmPowerModeSetting(Context context) {
        super(new PowerModeChecker.Builder(context).build(), 4);
    }

    public boolean isChecked() {
        return isOptionEnabled();
    }
}
