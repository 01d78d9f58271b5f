/*
 * Stand-in for the vendor framework's android.app.SemStatusBarManager (the "sem_statusbar"
 * service, absent from AOSP): passes the calls on to the AOSP StatusBarManager, which needs the
 * STATUS_BAR permission of a system app to act.
 */
package android.app;

import android.content.Context;

public class SemStatusBarManager {
    private final StatusBarManager statusBarManager;

    public SemStatusBarManager(Context context) {
        statusBarManager = context.getSystemService(StatusBarManager.class);
    }

    public void collapsePanels() {
        if (statusBarManager != null) {
            statusBarManager.collapsePanels();
        }
    }

    /** what is a mask of StatusBarManager.DISABLE_* flags; 0 clears them. */
    public void disable(int what) {
        if (statusBarManager != null) {
            statusBarManager.disable(what);
        }
    }
}
