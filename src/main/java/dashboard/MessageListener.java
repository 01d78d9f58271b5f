/*
 * Message callback; postMessage forwards a message with a null Bundle.
 */
package dashboard;

import android.os.Bundle;

public interface MessageListener {
    void onMessage(String message, Bundle data);

    default void postMessage(String message) {
        onMessage(message, null);
    }
}
