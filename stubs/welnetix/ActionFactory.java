/*
 * Stand-in for the voice-assistant SDK's action list (not served by any registry): the ids of the
 * actions the app has registered, in registration order.
 */
package welnetix;

import java.util.List;

import welnetix.registry.WelnetixActionRegistry;

public final class ActionFactory {
    private ActionFactory() {
    }

    public static List<String> getActionNames() {
        return WelnetixActionRegistry.getInstance().getActionIds();
    }
}
