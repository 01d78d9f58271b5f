/*
 * Hosts the third-party app error dialog managed by ThirdAppErrorManager, and lives as long as
 * that dialog. onStartCommand shows the dialog for the start action and stops the service once it
 * is dismissed. onDestroy releases the manager, and a change of primary locale makes the manager
 * refresh.
 */
package com.samsung.android.sm.apphealthchecker;

import android.app.Service;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.IBinder;
import android.util.Log;

import com.samsung.android.sm.apphealthchecker.dialog.ThirdAppErrorManager;

import java.util.Locale;

public class ThirdAppErrorDialogService extends Service {
    /**
     * Primary locale captured in onCreate. It is compared on each configuration change to detect a
     * language switch.
     */
    private Locale currentLocale;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Locale locale = newConfig.getLocales().get(0);
        // Only a real change between two known locales triggers a refresh; a null on either side
        // is ignored.
        if (currentLocale == null || locale == null || currentLocale.equals(locale)) {
            return;
        }

        currentLocale = locale;
        ThirdAppErrorManager.getInstance().refresh();
    }

    @Override
    public void onCreate() {
        super.onCreate();

        Configuration configuration = getApplicationContext().getResources().getConfiguration();
        currentLocale = configuration.getLocales().get(0);
    }

    @Override
    public void onDestroy() {
        Log.i("ThirdAppErrorDialogService", "onDestroy");
        ThirdAppErrorManager manager = ThirdAppErrorManager.getInstance();
        manager.release();

        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        // A null intent throws NullPointerException here, which is caught and stops the service
        // instead of leaving it running with no dialog.
        try {
            String action = intent.getAction();
            Log.i("ThirdAppErrorDialogService", "onStartCommand : " + action);
            if ("com.samsung.android.sm.ACTION_START_THIRD_APP_ERROR_DIALOG".equals(action)) {
                ThirdAppErrorManager manager = ThirdAppErrorManager.getInstance();
                manager.show(getApplicationContext(), intent, (d) -> {
                    onDialogDismissed(d);
                });
            }
        } catch (NullPointerException npe) {
            Log.e("ThirdAppErrorDialogService", "start command has npe", npe);
            stopSelf();
        }
        // START_NOT_STICKY: the system does not recreate this service after killing it unless new
        // start intents are pending.
        return START_NOT_STICKY;
    }

    private void onDialogDismissed(DialogInterface d) {
        stopSelf();
    }
}
