/*
 * Stand-in for the vendor framework's com.samsung.android.view.SemWindowManager (not served by any
 * registry). This device is not a foldable: isFolded() is false until setFolded (a hook for the
 * host or tests) says otherwise, and registered listeners hear of each change on their handler.
 * System key requests are a vendor window manager feature and are not granted.
 */
package com.samsung.android.view;

import android.content.ComponentName;
import android.content.res.Resources;
import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;

import java.util.LinkedHashMap;
import java.util.Map;

public class SemWindowManager {
    private static final SemWindowManager INSTANCE = new SemWindowManager();

    private final Map<FoldStateListener, Handler> foldListeners = new LinkedHashMap<>();
    private boolean folded;

    public interface FoldStateListener {
        void onFoldStateChanged(boolean isFolded);

        void onTableModeChanged(boolean isTableMode);
    }

    public static SemWindowManager getInstance() {
        return INSTANCE;
    }

    public synchronized boolean isFolded() {
        return folded;
    }

    public void setFolded(boolean isFolded) {
        Map<FoldStateListener, Handler> listeners;
        synchronized (this) {
            if (folded == isFolded) {
                return;
            }
            folded = isFolded;
            listeners = new LinkedHashMap<>(foldListeners);
        }
        for (Map.Entry<FoldStateListener, Handler> entry : listeners.entrySet()) {
            entry.getValue().post(() -> entry.getKey().onFoldStateChanged(isFolded));
        }
    }

    public synchronized void registerFoldStateListener(FoldStateListener listener, Handler handler) {
        foldListeners.put(listener, handler != null ? handler : new Handler(Looper.getMainLooper()));
    }

    public synchronized void unregisterFoldStateListener(FoldStateListener listener) {
        foldListeners.remove(listener);
    }

    /** The display size in its natural (portrait) orientation. */
    public void getUserDisplaySize(Point outSize) {
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        outSize.set(Math.min(metrics.widthPixels, metrics.heightPixels),
                Math.max(metrics.widthPixels, metrics.heightPixels));
    }

    public boolean requestSystemKeyEvent(int keyCode, ComponentName componentName, boolean request) {
        return false;
    }
}
