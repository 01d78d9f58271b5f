/*
 * Launch action with a caller-given label that opens PowerModeSettingsActivity, offered only when
 * checkLevel(2) passes.
 */
package powermode;

import android.content.Context;
import android.content.Intent;

import com.samsung.android.sm.powermode.ui.PowerModeSettingsActivity;

import app.context.LaunchAction;
import settings.PowerModeChecker;

public class PowerModeLevel2Command extends LaunchAction {
    public PowerModeLevel2Command(String label) {
        setLabel(label);
    }

    @Override
    public Intent createIntent(Context context) {
        // The explicit class with no extras means every level action opens the same screen and
        // differs only in its availability.
        Intent intent = new Intent();
        intent.setClass(context, PowerModeSettingsActivity.class);
        return intent;
    }

    @Override
    public boolean isAvailable(Context context) {
        PowerModeChecker build = new PowerModeChecker.Builder(context).build();
        return build.checkLevel(2);
    }
}
