package com.samsung.android.sm.security.ui;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.samsung.android.util.SemLog;

import app.highcpu.contract.SecurityProvider;
import app.util5.TaskRunner;

/**
 * Asks the security engine to update itself (the engine's "update" service behind its provider) off
 * the main thread, then tells the listener on the main thread that the update ended.
 */
public class SecurityUpdater {
    private static final String TAG = "DC.SecurityUpdater";
    public final Context context;
    public final SecurityUpdateListener listener;

    public SecurityUpdater(Context context, SecurityUpdateListener listener) {
        this.context = context.getApplicationContext();
        this.listener = listener;
    }

    public void startUpdate(View anchorView) {
        Handler main = new Handler(Looper.getMainLooper());
        TaskRunner.getInstance().execute(() -> {
            try {
                int result = context.getContentResolver().update(
                        Uri.withAppendedPath(SecurityProvider.serviceUri, "update"), null, null, null);
                SemLog.d(TAG, "engine update result : " + result);
            } catch (RuntimeException e) {
                // The engine is absent or refused the request: the update simply ends.
                SemLog.w(TAG, "engine update failed : " + e);
            }
            main.post(listener::onFinished);
        });
    }

    public interface SecurityUpdateListener {
        void onFinished();
    }
}
