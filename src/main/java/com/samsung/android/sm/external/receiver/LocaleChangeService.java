/*
 * Worker service that, for the locale_change action, refreshes the app's shortcuts and
 * notification channels using the application context. Any other action is only logged, and a null
 * intent only logs a warning.
 */
package com.samsung.android.sm.external.receiver;

import android.content.Intent;
import android.util.Log;

import androidx.annotation.Nullable;

import app.util5.ShortcutHelper;

import notification.NotificationChannels;

import app.common.WorkerService;

/**
 * Intent service, which is started on language locale changed.
 */
public class LocaleChangeService extends WorkerService {
    public LocaleChangeService() {
        super("LocaleChangeService");
    }

    @Override
    public void onHandleIntent(@Nullable Intent intent) {
        if (intent == null) {
            Log.w("LocaleChangeService", "empty intent");
        } else {
            String intentAction = intent.getAction();
            Log.i("LocaleChangeService", String.format("Delivered : %s", intentAction));
            // Matches the action that LocaleChangeManager sends when the primary locale changes;
            // shortcuts are refreshed before channels.
            if ("com.samsung.android.action.locale_change"
                    .equals(intentAction)) {
                new ShortcutHelper().refreshShortcuts(getApplicationContext());
                NotificationChannels.refreshChannels(getApplicationContext());
            }
        }
    }
}
