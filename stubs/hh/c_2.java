/*
 * Stand-in for the diagnostics-monitoring SDK's entry point (shrinker-renamed hh.c_2; the SDK and
 * its device service are not served by any registry). i records the service id the app registers
 * under and a turns monitoring on for it; nothing is collected or sent anywhere.
 */
package hh;

import android.content.Context;

public class c_2 {
    private static String serviceId;
    private static boolean enabled;

    /** Registers the app under serviceId. */
    public static synchronized void i(Context context, String serviceId) {
        if (context == null || serviceId == null || serviceId.isEmpty()) {
            throw new IllegalArgumentException("context and service id are required");
        }
        c_2.serviceId = serviceId;
    }

    /** Turns monitoring on; i must have run first. */
    public static synchronized void a(Context context) {
        if (context == null || serviceId == null) {
            throw new IllegalStateException("not registered");
        }
        enabled = true;
    }
}
