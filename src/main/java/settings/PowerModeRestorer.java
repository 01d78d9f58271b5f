package settings;

import android.content.Context;
import android.util.Log;

/**
 * Puts a power saving option back to its backed-up state.
 */
public class PowerModeRestorer {
    private static final String TAG = "PowerModeRestorer";

    private final Context context;

    public PowerModeRestorer(Context context) {
        this.context = context;
    }

    /**
     * Restores only an option the source device had; with checkSupported the option must also be
     * supported here. An option already in the backed-up state is left alone.
     */
    public boolean restoreSetting(String name, PowerModeSwitch setting, boolean backupSupported, boolean backupChecked, boolean checkSupported) {
        if (!backupSupported || (checkSupported && !setting.isSupported())) {
            Log.i(TAG, name + " not restored - backup supported: " + backupSupported + ", supported: " + setting.isSupported());
            return false;
        }
        if (setting.isOptionEnabled() != backupChecked) {
            setting.setOptionEnabled(backupChecked);
        }
        Log.i(TAG, name + " restored: " + backupChecked);
        return true;
    }
}
