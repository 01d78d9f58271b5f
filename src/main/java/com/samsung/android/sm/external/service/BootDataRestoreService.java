/*
 * Handles ACTION_BACKUP_REBOOT_HISTORY by consuming a one-shot flag in RebootHistoryPrefs. While
 * isSyncLastRebootTime is set, the MelvoTia reset time is initialised and the flag cleared, so
 * later starts do nothing until the flag is set again.
 */
package com.samsung.android.sm.external.service;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import app.reboot2.RebootHistoryPrefs;

public class BootDataRestoreService extends IntentService {
    public BootDataRestoreService() {
        super("BootDataRestoreService");
    }

    public final void restoreRebootHistory() {
        Log.i("BootDataRestoreService", "handleRebootHistory");
        RebootHistoryPrefs rebootHistoryPrefs = new RebootHistoryPrefs(getApplicationContext());
        if (rebootHistoryPrefs.isSyncLastRebootTime()) {
            rebootHistoryPrefs.initMelvoTiaResetTime();
            rebootHistoryPrefs.setSyncLastRebootTime(false);
        }
    }

    @Override // android.app.IntentService
    public void onHandleIntent(Intent intent) {
        if (intent != null && "com.samsung.android.sm.external.service.action.ACTION_BACKUP_REBOOT_HISTORY".equals(intent.getAction())) {
            restoreRebootHistory();
        }
    }
}
