/*
 * Stand-in for the voice-assistant SDK's action registry (not served by any registry): keeps the
 * handler registered for each action id, for the process. bixbyregistry.WelnetixRegistrar gives
 * it the context, and welnetix.WelnetixAction dispatches requests to the handlers kept here.
 */
package welnetix.registry;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import welnetix.action.ActionHandler;

public final class WelnetixActionRegistry {
    private static final String TAG = "WelnetixActionRegistry";
    private static final WelnetixActionRegistry INSTANCE = new WelnetixActionRegistry();

    private final Map<String, ActionHandler> handlers = new LinkedHashMap<>();
    private Context context;

    private WelnetixActionRegistry() {
    }

    public static WelnetixActionRegistry getInstance() {
        return INSTANCE;
    }

    public synchronized void init(Context context) {
        this.context = context.getApplicationContext();
    }

    public synchronized Context getContext() {
        return context;
    }

    /**
     * A later registration for the same id replaces the earlier handler.
     */
    public synchronized void registerAction(String actionId, ActionHandler handler) {
        Log.i(TAG, "registerAction " + actionId);
        handlers.put(actionId, handler);
    }

    public synchronized ActionHandler getHandler(String actionId) {
        return handlers.get(actionId);
    }

    public synchronized List<String> getActionIds() {
        return new ArrayList<>(handlers.keySet());
    }
}
