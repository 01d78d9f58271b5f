/*
 * Holds no state: each matching broadcast builds a new WelvoLioItemNotiSound and calls it once.
 */
package com.samsung.android.sm.scheduled.reboot.welvolio;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import welvolio.WelvoLioItemNotiSound;

/**
 * On ACTION_SILENT_NOTI_CONFIG, restores the notification sound through WelvoLioItemNotiSound.
 * Any other action is only logged.
 */
public class WelvoLioNotiSoundControlReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // The helper gets the application context, not the short-lived receiver context.
        Context appContext = context.getApplicationContext();
        String action = intent.getAction();
        Log.i("WelvoLioNotiSoundControlReceiver", "action : " + action);
        if ("com.samsung.android.sm.ACTION_SILENT_NOTI_CONFIG".equals(action)) {
            WelvoLioItemNotiSound notiSound = new WelvoLioItemNotiSound(appContext);
            notiSound.restoreNotiSound();
        }
    }
}
