/*
 * Stand-in for the voice-assistant SDK's action handler base (not served by any registry): the app
 * registers a handler per action id, and the SDK calls executeAction when the assistant asks for
 * that action.
 */
package welnetix.action;

import android.content.Context;
import android.os.Bundle;

public abstract class ActionHandler {
    public abstract void executeAction(Context context, String actionId, Bundle params, ResultListener listener);
}
