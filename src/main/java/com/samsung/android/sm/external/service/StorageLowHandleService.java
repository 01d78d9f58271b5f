/*
 * Debounces storage-full signals into a low-storage dialog. A STORAGE_FULL action posts
 * showLowStorageDialog after 5 seconds on a shared Handler. A STORAGE_NOT_FULL action removes
 * every pending callback, so a full state that clears within the delay shows no dialog. The
 * Handler is static, so posts made by one service instance can be cancelled by a later one.
 */
package com.samsung.android.sm.external.service;

import android.app.IntentService;
import android.content.Intent;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;

import com.samsung.android.util.SemLog;

public class StorageLowHandleService extends IntentService {
    /**
     * Points at the static sHandler, which the first onCreate creates on the main thread. The
     * dialog start therefore runs on the main looper.
     */
    public Handler handler;
    private static Handler sHandler;

    public StorageLowHandleService() {
        super("StorageLowHandleService");
    }

    public void showLowStorageDialog() {
        SemLog.d("DMT-StorageLowHandleService", "Trigger storage low dialog");
        // hide_error_dialogs equal to 1 suppresses the dialog. Any other value, or an unset
        // setting read as 0, lets it show.
        if (!(Settings.Global.getInt(getContentResolver(), "hide_error_dialogs", 0) == 1)) {
            Log.w("DMT-StorageLowHandleService", "Show low storage dialog");
            try {
                Intent intent = new Intent("com.samsung.android.sm.ACTION_STORAGE_LOW_DIALOG");
                intent.setPackage(getPackageName());
                // NEW_TASK is required to start an activity from a service context.
                // EXCLUDE_FROM_RECENTS keeps the dialog out of the recents list.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                startActivity(intent);
                return;
            } catch (Exception e) {
                SemLog.e("DMT-StorageLowHandleService", "Unable to start dialog activity : " + e.getMessage());
                return;
            }
        }
        Log.w("DMT-StorageLowHandleService", "Skip low storage dialog for CTS");
    }

    @Override // android.app.Service
    public void onCreate() {
        super.onCreate();
        if (sHandler == null) {
            sHandler = new Handler();
        }
        this.handler = sHandler;
    }

    @Override // android.app.IntentService
    public void onHandleIntent(Intent intent) {
        if (intent == null || intent.getAction() == null) {
            return;
        }
        try {
            // c stays 65535 unless the action matches: 0 for STORAGE_FULL, 1 for STORAGE_NOT_FULL.
            // The hashCode compare only preselects a branch and equals confirms it.
            char c = 65535;
            String action = intent.getAction();
            int hashCode = action.hashCode();
            if (hashCode != -1173481643) {
                if (hashCode == 1548748385 && action.equals("com.samsung.android.sm.ACTION_HANDLE_STORAGE_NOT_FULL")) {
                    c = 1;
                }
            } else if (action.equals("com.samsung.android.sm.ACTION_HANDLE_STORAGE_FULL")) {
                c = 0;
            }
            if (c != 0) {
                if (c != 1) {
                    return;
                }
                SemLog.d("DMT-StorageLowHandleService", "as storage not full is received, remove all messages");
                // Passing null clears all callbacks and messages, including every dialog post
                // queued by earlier FULL actions.
                this.handler.removeCallbacksAndMessages(null);
                return;
            }
            SemLog.d("DMT-StorageLowHandleService", "as storage full is received, wait and trigger dialog");
            // Each FULL action queues its own post, so several within 5 seconds queue several
            // dialog starts unless a NOT_FULL arrives.
            this.handler.postDelayed(this::showLowStorageDialog, 5000L);
        } catch (Exception e) {
            SemLog.e("DMT-StorageLowHandleService", "Unable to handle full actions : " + e.getMessage());
        }
    }

    @Override // android.app.Service
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        // Not restarted after process death, and a delayed dialog still pending then is lost.
        return START_NOT_STICKY;
    }
}
