/*
 * Launch action with a caller-given label that opens PowerModeSettingsActivity. Unlike the level
 * actions, it overrides no availability check.
 */
package powermode;

import android.content.Context;
import android.content.Intent;

import com.samsung.android.sm.powermode.ui.PowerModeSettingsActivity;

import app.context.LaunchAction;

public class PowerModeSettingsCommand extends LaunchAction {
    public PowerModeSettingsCommand(String label) {
        setLabel(label);
    }

    @Override
    public Intent createIntent(Context context) {
        // Same explicit target as the level actions, with no extras or flags.
        Intent intent = new Intent();
        intent.setClass(context, PowerModeSettingsActivity.class);
        return intent;
    }
}
