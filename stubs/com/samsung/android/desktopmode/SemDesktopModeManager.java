/*
 * Stand-in for the vendor framework's com.samsung.android.desktopmode.SemDesktopModeManager (the
 * "desktopmode" service; not served by any registry). This device has no desktop mode: the state
 * it reports is the default one, not enabled and on no desktop display.
 */
package com.samsung.android.desktopmode;

public class SemDesktopModeManager {
    public SemDesktopModeState getDesktopModeState() {
        return new SemDesktopModeState();
    }
}
