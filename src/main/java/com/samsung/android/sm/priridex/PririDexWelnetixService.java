/*
 * Started service whose boolean extra, true by default, chooses the direction. True replaces any
 * previous PreconditionManager with a new one and sets its listener to a PririDexWelnetixCallback
 * built with this service and a TxConnectionManager; the service keeps running until something
 * stops it. False turns transmit mode off if it is on, shows a toast saying which case applied,
 * and stops itself.
 */
package com.samsung.android.sm.priridex;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;
import android.widget.Toast;

import com.samsung.android.sm_cn.R;
import com.samsung.android.util.SemLog;

import priridex.PreconditionManager;
import priridex.TxConnectionManager;

public class PririDexWelnetixService extends Service {
    Context appContext;
    private PreconditionManager monitor;

    @Override public IBinder onBind(Intent intent) {
        return null;
    }

    @Override public void onCreate() {
        super.onCreate();
        appContext = this.getApplicationContext();
        SemLog.d("PririDexWelnetixService", "onCreate");
    }

    @Override public void onDestroy() {
        SemLog.d("PririDexWelnetixService", "onDestroy");
        // monitor is created only in the turn-on branch, so it can still be null here.
        if (monitor != null) {
            monitor.unregisterReceivers();
        }
        super.onDestroy();
    }

    @Override public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        final TxConnectionManager controller = new TxConnectionManager(appContext);
        final boolean extra = intent.getBooleanExtra("turn on off wireless power share", true);
        SemLog.d("PririDexWelnetixService", "extra:" + extra);
        if (extra) {
            // Unregistering the previous manager first stops repeated turn-on commands from
            // leaving earlier receivers registered.
            if (monitor != null) {
                monitor.unregisterReceivers();
            }
            monitor = new PreconditionManager(appContext);
            monitor.registerReceivers();
            final PririDexWelnetixCallback callback = new PririDexWelnetixCallback(this, controller);
            monitor.setListener(callback);
        } else {
            String msg = this.appContext.getString(R.string.power_share_welnetix_already_turned_off);
            if (controller.queryTxMode()) {
                msg = this.appContext.getString(R.string.power_share_off_msg_rx_cs100);
                controller.sendTxModeBroadcast(false);
            }
            Toast.makeText(this.appContext, msg, Toast.LENGTH_SHORT).show();
            Log.d("PririDexWelnetixService", "Message : " + msg);
            stopSelf();
        }
        // START_NOT_STICKY means the system does not recreate the service on its own after the
        // process is killed.
        return START_NOT_STICKY;
    }
}
