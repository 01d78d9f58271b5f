/*
 * Forwards content changes under SecurityProvider.usageUri to one optional listener through a
 * ContentObserver bound to the main looper. Callers build it with a Context, set the listener,
 * then call register; unregister detaches that same observer instance.
 */
package com.samsung.android.sm.security.ui;

import android.content.Context;
import android.database.ContentObserver;
import android.os.Handler;
import android.os.Looper;

import app.highcpu.contract.SecurityProvider;

public class SecurityDataObserver {

    private Context context;
    private SecurityDataObserver.ChangeListener listener;

    /**
     * The Handler on the main looper makes onChange, and so onDataChanged, run on the main thread.
     */
    private ContentObserver observer = new ContentObserver(
            new Handler(Looper.getMainLooper())) {
        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);

            // With no listener set, or after setting null, change notifications are dropped.
            if (listener != null) {
                listener.onDataChanged();
            }
        }
    };

    public SecurityDataObserver(Context context) {
        this.context = context;
    }

    public void register() {
        // Passing true also reports changes to URIs beneath usageUri.
        context.getContentResolver().registerContentObserver(
                SecurityProvider.usageUri, true, observer);
    }

    public void setListener(SecurityDataObserver.ChangeListener listener) {
        this.listener = listener;
    }

    public void unregister() {
        context.getContentResolver().unregisterContentObserver(observer);
    }

    public interface ChangeListener {
        void onDataChanged();
    }
}
