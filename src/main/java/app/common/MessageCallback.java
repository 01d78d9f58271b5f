/*
 * Receiver that WeakMessageHandler passes its messages to while reachable.
 */
package app.common;

import android.os.Message;

public interface MessageCallback {

    void handleMessage(Message msg);
}
