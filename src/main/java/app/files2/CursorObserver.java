package app.files2;

import android.database.ContentObserver;
import android.os.Handler;
import android.os.Looper;

/**
 * Content observer that hands every change to a ChangeListener, on the main thread.
 */
public class CursorObserver extends ContentObserver {
    private final ChangeListener listener;

    public CursorObserver(ChangeListener listener) {
        super(new Handler(Looper.getMainLooper()));
        this.listener = listener;
    }

    @Override
    public void onChange(boolean selfChange) {
        if (listener != null) {
            listener.onChange(selfChange);
        }
    }
}
