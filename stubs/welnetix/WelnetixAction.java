/*
 * Stand-in for the voice-assistant SDK's action dispatcher (not served by any registry):
 * registerActions publishes the handlers registered so far, and execute runs the handler
 * registered for an action id the way the assistant would.
 */
package welnetix;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import welnetix.action.ActionHandler;
import welnetix.action.ResultListener;
import welnetix.registry.WelnetixActionRegistry;

public class WelnetixAction {
    private static final String TAG = "WelnetixAction";

    public static void registerActions() {
        Log.i(TAG, "registered actions " + WelnetixActionRegistry.getInstance().getActionIds());
    }

    /**
     * An id with no registered handler is logged and gets no answer.
     */
    public void execute(Context context, String actionId, Bundle params, ResultListener listener) {
        ActionHandler handler = WelnetixActionRegistry.getInstance().getHandler(actionId);
        if (handler == null) {
            Log.e(TAG, "no handler for " + actionId);
            return;
        }
        handler.executeAction(context, actionId, params, listener);
    }
}
