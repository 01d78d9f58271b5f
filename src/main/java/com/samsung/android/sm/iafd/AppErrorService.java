/*
 * Started service that turns incoming action intents into calls on the shared AppErrorProcessor
 * instance and keeps its error dialog tied to the service's lifetime. onCreate records the first
 * configured locale, a later change to a different locale shows the last error again, and
 * onDestroy dismisses the dialog. The crash dialog action passes onDialogDismiss as its callback,
 * so closing that dialog stops the service.
 */
package com.samsung.android.sm.iafd;

import android.app.Service;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.IBinder;
import android.util.Log;

import app.errors2.AppErrorProcessor;

import java.util.Locale;

public class AppErrorService extends Service {
    /**
     * Set in onCreate, and while it is null, locale changes are ignored.
     */
    private Locale currentLocale;

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        final Locale newLocale = newConfig.getLocales().get(0);
        // Only a switch to a different first locale shows the error again, so changes such as
        // rotation that keep the same locale leave the dialog as it is.
        if ((currentLocale != null) && (newLocale != null) && (!currentLocale.equals(newLocale))) {
            currentLocale = newLocale;
            AppErrorProcessor.getInstance().showLastError();
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        currentLocale = getApplicationContext().getResources().getConfiguration().getLocales().get(0);
    }

    @Override
    public void onDestroy() {
        Log.i("AppErrorService", "onDestroy");
        AppErrorProcessor.getInstance().dismissDialog();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding yields no interface, so the service is driven only through start commands.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        try {
            String action = intent.getAction();
            Log.i("AppErrorService", "onStartCommand : " + action);
            if ("com.samsung.android.sm.ACTION_START_THIRD_APP_ERROR_DIALOG".equals(action)) {
                AppErrorProcessor.getInstance().handleCrashIntent(getApplicationContext(), intent, this::onDialogDismiss);
            } else if ("com.samsung.android.sm.ACTION_UPDATE_APP_INCOMPATIBLE_INFO_DB".equals(action)) {
                AppErrorProcessor.getInstance().checkIncompatibleApps();
            } else if ("com.samsung.android.sm.ACTION_CHECK_UPDATE_APP_INCOMPATIBLE_INFO_DB_RESULT".equals(action)) {
                AppErrorProcessor.getInstance().checkUpdateTime();
            } else if ("com.samsung.android.sm.ACTION_DISABLE_INCOMPATIBLE_APP_CHECK".equals(action)) {
                AppErrorProcessor.getInstance().disableIncompatibleAppCheckAsync();
            }
        } catch (NullPointerException e) {
            Log.e("AppErrorService", "start command has npe", e);
            stopSelf();
        }
        // START_NOT_STICKY means a killed process does not have the service recreated just to
        // replay these commands.
        return START_NOT_STICKY;
    }

    private void onDialogDismiss(DialogInterface dialog) {
        stopSelf();
    }
}
