package registry;

import java.util.HashSet;

import app.autolaunch.AutoLaunchManager;

/**
 * The apps protected from background restriction because they are allowed to auto-run, as
 * AutoLaunchManager reads them.
 */
public class ProtectedListRegistry {
    private static final ProtectedListRegistry INSTANCE = new ProtectedListRegistry();

    public static ProtectedListRegistry getInstance() {
        return INSTANCE;
    }

    public int getAppCount() {
        HashSet allowed = AutoLaunchManager.getInstance().getLaunchInfo().getDefaultSet();
        return allowed == null ? 0 : allowed.size();
    }
}
