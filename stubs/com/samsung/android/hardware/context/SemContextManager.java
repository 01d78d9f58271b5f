/*
 * Stand-in for the vendor framework's com.samsung.android.hardware.context.SemContextManager (the
 * "scontext" sensor hub service; not served by any registry). This device has no sensor hub: no
 * context service is available and listeners are not registered.
 */
package com.samsung.android.hardware.context;

public class SemContextManager {
    public boolean isAvailableService(int service) {
        return false;
    }

    public boolean registerListener(SemContextListener listener, int service) {
        return false;
    }

    public void unregisterListener(SemContextListener listener, int service) {
    }
}
