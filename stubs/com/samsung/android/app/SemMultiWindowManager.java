/*
 * Stand-in for the vendor framework's com.samsung.android.app.SemMultiWindowManager (not served
 * by any registry). The vendor multi-window modes (split, pop-up, ...) do not exist here, so the
 * mode is always 0 (none); AOSP multi-window is seen through Activity.isInMultiWindowMode().
 */
package com.samsung.android.app;

public class SemMultiWindowManager {
    public int getMode() {
        return 0;
    }
}
