/*
 * Reboot item that creates a marker file before reboot and deletes it after, recording an event
 * when either step fails.
 */
package welvolio;

import android.content.Context;
import android.util.Log;

import java.io.File;

/**
 * make config file
 */
public class WelvoLioItemConfig implements WelvoLioItem {

    public final Context context;

    public WelvoLioItemConfig(Context context) {
        this.context = context;
    }

    @Override
    public boolean afterReboot() {
        Log.i("WelvoLioItemConfig", "afterReboot");
        if (!getConfigFile().deleteConfigFile()) {
            new RebootLogger().logEvent("ConfigFile|NotRemoved");
        }
        return true;
    }

    @Override
    public boolean beforeReboot() {
        DcSystemFile file = getConfigFile();
        // Create the config file
        boolean b = file.createConfigFile();
        // Runs even when b is false, so a file that already existed still gets modes 0770 and
        // 0660.
        file.applyPermissions(0770, 0660);
        if (!b) {
            new RebootLogger().logEvent("ConfigFile|NotCreated");
        }

        // Success is judged by existence, not by b, so a pre-existing file still returns true;
        // false stops the later items.
        return new java.io.File("/efs/sec_efs/auto_reboot/", "silence_LCDoff.txt").exists();
    }

    public final DcSystemFile getConfigFile() {
        return new DcSystemFile("/efs/sec_efs/auto_reboot/", "silence_LCDoff.txt");
    }

}
