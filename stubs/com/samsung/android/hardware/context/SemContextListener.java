/*
 * Stand-in for the vendor framework's com.samsung.android.hardware.context.SemContextListener
 * (sensor hub context events; not served by any registry).
 */
package com.samsung.android.hardware.context;

public interface SemContextListener {
    void onSemContextChanged(SemContextEvent event);
}
