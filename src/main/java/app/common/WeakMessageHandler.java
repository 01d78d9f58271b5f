/*
 * Handler that forwards each message to a MessageCallback held only through a WeakReference, so
 * queued messages do not keep the callback reachable. Once the callback is collected, messages are
 * dropped without notice.
 */
package app.common;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import java.lang.ref.WeakReference;

public class WeakMessageHandler extends Handler {

    public final WeakReference targetRef;

    /**
     * Uses the calling thread's Looper.
     */
    public WeakMessageHandler(MessageCallback callback) {
        super();
        targetRef = new WeakReference(callback);
    }

    public WeakMessageHandler(Looper looper, MessageCallback callback) {
        super(looper);
        targetRef = new WeakReference(callback);
    }

    @Override
    public void handleMessage(Message msg) {
        if (targetRef == null) {
            Log.i("Dc.WeakReferenceHandler","handler is null. skip handle message");
        } else {
            MessageCallback callback = ((MessageCallback) targetRef.get());
            if (callback != null) {
                callback.handleMessage(msg);
            }
        }
    }
}
