/*
 * Stand-in for the voice-assistant SDK's registration entry (not served by any registry): connects
 * the app to the SDK before any action handler is registered. Here it hands the application
 * context to the action registry.
 */
package bixbyregistry;

import android.content.Context;

import welnetix.registry.WelnetixActionRegistry;

public final class WelnetixRegistrar {
    private WelnetixRegistrar() {
    }

    public static void register(Context context) {
        WelnetixActionRegistry.getInstance().init(context);
    }
}
