/*
 * Stand-in for the vendor framework's com.samsung.android.desktopmode.SemDesktopModeState (not
 * served by any registry). Callers read enabled values 3 and 4 and display type 101 as desktop
 * mode; the defaults (0) are neither.
 */
package com.samsung.android.desktopmode;

public class SemDesktopModeState {
    public int enabled;
    private int displayType;

    public int getDisplayType() {
        return displayType;
    }
}
