/*
 * Base LiveData that runs a content-resolver query in the background, publishes the resulting
 * Cursor and closes the cursor it replaces. Subclasses supply the URI, projection, selection,
 * arguments and sort order. Becoming active creates a message handler and loads only if there is
 * no open cursor. A change notification on the delivered cursor posts message 1 to that handler
 * after 500 ms, replacing any pending one, and that message forces a reload. Becoming inactive
 * cancels an in-flight query and drops pending reload messages. The cancellation signal is the
 * only field read and written under synchronized(this).
 */
package app.mediacursor;

import android.app.Application;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;
import androidx.core.content.ContentResolverCompat;
import androidx.core.os.CancellationSignal;
import androidx.core.os.OperationCanceledException;
import androidx.lifecycle.LiveData;

import com.samsung.android.util.SemLog;

import java.lang.ref.WeakReference;

import app.files2.ChangeListener;
import app.files2.CursorObserver;
import app.util5.TaskRunner;

public abstract class MediaCursorLiveData extends LiveData<Cursor> {

    /**
     * Application context, so holding it does not keep an Activity alive.
     */
    public final Context appContext;
    /**
     * Signal for the query in progress. It is non-null only from its creation in queryAndDeliver
     * until the observer has been registered, and it is guarded by this.
     */
    public CancellationSignal cancellationSignal;

    /**
     * Created in onActive. It is null before the first activation, and change notifications are
     * dropped while it is null.
     */
    public CursorObserverHandler observerHandler;
    /**
     * Subclasses read this in getSelectionArgs to choose the SD card root over primary external
     * storage.
     */
    public boolean scopedStorage = false;
    /**
     * Registered on each queried cursor. Its listener schedules the debounced reload.
     */
    public CursorObserver contentObserver;

    /**
     * Static, and it holds the LiveData only through a weak reference, so queued messages do not
     * keep it reachable; a message that arrives after collection is ignored. It uses the Handler
     * constructor without a looper, so it binds to the looper of the thread that calls onActive.
     */
    public static class CursorObserverHandler extends Handler {

        public WeakReference observedCursor;

        public CursorObserverHandler(@NonNull MediaCursorLiveData cursorLiveData) {
            this.observedCursor = new WeakReference(cursorLiveData);
        }

        @Override
        public void handleMessage(Message msg) {
            if (observedCursor == null) {
                return;
            }
            MediaCursorLiveData cursorLiveData = (MediaCursorLiveData) observedCursor.get();
            if (cursorLiveData == null) {
                return;
            }
            switch (msg.what) {
                // Message 1 is the only one handled; obj carries selfChange, and the reload is
                // always forced.
                case 1:
                    reloadFromMessage(cursorLiveData, true);
                    break;
            }
        }
    }

    /**
     * The query parts are read on the background thread each time a query runs, so they reflect
     * current field values such as scopedStorage and ownerPackage.
     */
    public abstract String getSelection();

    @NonNull
    public abstract String[] getSelectionArgs();

    public abstract String getSortOrder();

    @NonNull
    public abstract Uri getContentUri();

    public MediaCursorLiveData(@NonNull final Application application) {
        appContext = application.getApplicationContext();
        contentObserver = new CursorObserver(new ChangeListener() {
            @Override
            public void onChange(boolean selfChange) {
                // Debounce content changes before reloading
                if (getObserverHandler(MediaCursorLiveData.this) != null) {
                    // Tagged with what = 1, the only code that handleMessage acts on.
                    Message msg = Message.obtain();
                    msg.what = 1;
                    msg.obj = selfChange;
                    // Removing the pending message first turns a burst of changes into one reload.
                    // Changes at 0, 200 and 400 ms produce a single reload at 900 ms.
                    getObserverHandler(MediaCursorLiveData.this).removeMessages(1);
                    getObserverHandler(MediaCursorLiveData.this).sendMessageDelayed(msg, 500L);
                }
            }
        });
    }

    private void reloadInBackground() {
        queryAndDeliver();
    }

    public static CursorObserverHandler getObserverHandler(MediaCursorLiveData cursorLiveData) {
        return cursorLiveData.observerHandler;
    }

    /**
     * Entry point for the handler. Passing true skips the open-cursor check in loadData.
     */
    public static void reloadFromMessage(MediaCursorLiveData cursorLiveData, boolean forceQuery) {
        cursorLiveData.loadData(forceQuery);
    }

    /**
     * Without forceQuery, a query runs only when there is no value or the current cursor is
     * closed. For example, onActive with an open cursor already delivered does nothing. Forced
     * calls always query.
     */
    public final void loadData(boolean forceQuery) {
        SemLog.secD("SmCursorLiveData", "loadData from SmCursorLiveData, forceQuery : " + forceQuery);
        if (!(forceQuery || (getValue() == null || getValue().isClosed()))) {
            return;
        }
        // The query runs through TaskRunner off the calling thread; the result returns via
        // deliverCursor.
        TaskRunner.getInstance().execute(() -> reloadInBackground());
    }

    /**
     * Runs on the TaskRunner thread. It publishes a fresh signal under the lock so onInactive can
     * cancel this query, then clears it once the query and observer registration are done, even if
     * registration throws. A cancelled query throws OperationCanceledException; nothing is
     * delivered then, and the error is logged only while observers remain.
     */
    public final void queryAndDeliver() {
        try {
            Cursor cursor;
            CancellationSignal signal;
            synchronized (this) {
                this.cancellationSignal = new CancellationSignal();
                signal = this.cancellationSignal;
            }
            cursor = ContentResolverCompat.query(appContext.getContentResolver(),
                    getContentUri(),
                    getProjection(),
                    getSelection(),
                    getSelectionArgs(),
                    getSortOrder(),
                    signal);
            try {
                // The observer is attached before the cursor is published, so changes made after
                // publication trigger a reload.
                registerObserver(cursor);
            } finally {
                synchronized (this) {
                    this.cancellationSignal = null;
                }
            }
            deliverCursor(cursor);
        } catch (OperationCanceledException e) {
            if (hasActiveObservers()) {
                SemLog.secE("SmCursorLiveData", "error : " + e.getMessage());
            }
        }
    }

    /**
     * Posts to the main looper because this runs on the background thread, and LiveData.setValue
     * must be called on the main thread.
     */
    public void deliverCursor(Cursor cursor) {
        // Each cursor is set on the main thread in order; setValue closes the previous value, so
        // observers must stop using an old cursor once a new value arrives.
        new Handler(Looper.getMainLooper()).post(() -> setValue(cursor));
    }

    @Override
    protected void setValue(Cursor value) {
        Cursor oldCursor = getValue();
        super.setValue(value);
        if (oldCursor != null && oldCursor != value) {
            SemLog.secD("SmCursorLiveData", "postValue from SmCursorLiveData, close oldCursor");
            oldCursor.close();
        }
    }

    /**
     * A null cursor from the resolver is skipped. If registration throws a RuntimeException, the
     * cursor is closed; it is still delivered, and a later loadData(false) sees it as closed and
     * queries again.
     */
    public final void registerObserver(Cursor cursor) {
        if (cursor != null) {
            try {
                cursor.registerContentObserver(contentObserver);
            } catch (RuntimeException e) {
                cursor.close();
                SemLog.secE("SmCursorLiveData", "cursor closed");
            }
        }
    }

    @Override
    public void onActive() {
        SemLog.secD("SmCursorLiveData", "onActive from SmCursorLiveData");
        // A fresh handler is created on each activation; loadData(false) then queries only if no
        // open cursor is held.
        observerHandler = new CursorObserverHandler(this);
        loadData(false);
    }

    @Override
    public void onInactive() {
        SemLog.secD("SmCursorLiveData", "onInactive from SmCursorLiveData");
        // Uses the same lock as queryAndDeliver, so the signal cannot be cleared between the null
        // check and cancel.
        synchronized (this) {
            if (cancellationSignal != null) {
                cancellationSignal.cancel();
            }
        }
        // Pending debounced reloads are dropped. The handler itself is kept, so a content change
        // while inactive still schedules a reload.
        if (observerHandler != null) {
            observerHandler.removeMessages(1);
        }
    }

    /**
     * The order of these columns fixes the cursor indexes that observers read.
     */
    @NonNull
    public abstract String[] getProjection();

}
