/*
 * Launch action with a caller-given label whose intent carries the dashboard settings menu action,
 * restricted to the calling context's own package.
 */
package dashboard;

import android.content.Context;
import android.content.Intent;

import app.context.LaunchAction;

public class SettingsMenuEntry extends LaunchAction {
    public SettingsMenuEntry(String label) {
        setLabel(label);
    }

    @Override
    public Intent createIntent(Context context) {
        Intent intent = new Intent("com.samsung.android.sm.ACTION_DASH_BOARD_MENU_SETTINGS");
        intent.setPackage(context.getPackageName());
        return intent;
    }
}
