package clear.sdk;

import android.os.Handler;

import com.qihoo.cleandroid.sdk.i.IClear;
import com.qihoo.cleandroid.sdk.i.trashclear.TrashInfo;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Fans the clear callbacks out to every registered listener, each on its own handler (or on the
 * calling thread when it gave none).
 */
public class ClearCallbackDispatcher implements IClear.ICallbackClear {
    private static final class Entry {
        final IClear.ICallbackClear callback;
        final Handler handler;

        Entry(IClear.ICallbackClear callback, Handler handler) {
            this.callback = callback;
            this.handler = handler;
        }

        void run(Runnable action) {
            if (handler == null) {
                action.run();
            } else {
                handler.post(action);
            }
        }
    }

    private final CopyOnWriteArrayList<Entry> entries = new CopyOnWriteArrayList<>();

    public void addCallback(IClear.ICallbackClear callback, Handler handler) {
        removeCallback(callback);
        entries.add(new Entry(callback, handler));
    }

    public void removeCallback(IClear.ICallbackClear callback) {
        entries.removeIf(entry -> entry.callback == callback);
    }

    @Override
    public void onStart() {
        for (Entry entry : entries) {
            entry.run(entry.callback::onStart);
        }
    }

    @Override
    public void onProgressUpdate(int progress, int total, TrashInfo info) {
        for (Entry entry : entries) {
            entry.run(() -> entry.callback.onProgressUpdate(progress, total, info));
        }
    }

    @Override
    public void onFinish(boolean isCancel) {
        for (Entry entry : entries) {
            entry.run(() -> entry.callback.onFinish(isCancel));
        }
    }
}
