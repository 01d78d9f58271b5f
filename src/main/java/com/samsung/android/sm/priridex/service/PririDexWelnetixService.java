/*
 * Handles each start command by reading a boolean extra that defaults to true. To turn on, it
 * registers a TxPreconditionManager's receivers and sets a listener. When that listener is called,
 * showResult turns Tx mode on if needed, or shows the given message, and then stops the service.
 * onDestroy unregisters those receivers. To turn off, it disables Tx if it is enabled, shows a
 * toast, and stops at once.
 */
package com.samsung.android.sm.priridex.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;
import android.widget.Toast;

import com.samsung.android.sm_cn.R;
import com.samsung.android.util.SemLog;

import app.priridex.TxConnectionManager;
import app.priridex.TxPreconditionManager;

/**
 * Turns wireless power share on or off on a Welnetix request.
 */
public class PririDexWelnetixService extends Service {
    private Context context;
    /**
     * Only a turn-on command sets this, so onDestroy unregisters its receivers only when it is not
     * null.
     */
    private TxPreconditionManager welnetixController;

    private void showResult(TxConnectionManager txConnectionManager, String message) {
        // A null message is taken as success: Tx mode is sent on only if it is not already
        // enabled, and the toast says which of the two happened.
        if (message == null) {
            String toast = context.getString(R.string.power_share_welnetix_already_turned_on);
            if (!txConnectionManager.isWirelessTxEnabled()) {
                setTxMode(true);
                toast = context.getString(R.string.power_share_welnetix_turned_on);
            }

            Toast.makeText(context, toast, Toast.LENGTH_SHORT).show();
            Log.d("PririDexWelnetixService", "Message : " + toast);
        } else {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        }

        stopSelf();
    }

    private void setTxMode(boolean enable) {
        SemLog.d("PririDexWelnetixService", "setTxMode:" + enable);
        new TxConnectionManager(context).sendTxMode(enable);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        SemLog.d("PririDexWelnetixService", "onCreate");
    }

    @Override
    public void onDestroy() {
        SemLog.d("PririDexWelnetixService", "onDestroy");
        if (welnetixController != null) {
            welnetixController.unregisterReceivers();
        }
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        TxConnectionManager txConnectionManager = new TxConnectionManager(context);

        // A missing extra counts as a request to turn on. START_NOT_STICKY below means the system
        // does not restart the service with a null intent.
        boolean turnOn = intent.getBooleanExtra("turn on off wireless power share", true);
        SemLog.d("PririDexWelnetixService", "extra:" + turnOn);

        if (turnOn) {
            welnetixController = new TxPreconditionManager(context);
            welnetixController.registerReceivers();
            welnetixController.setListener(message -> showResult(txConnectionManager, message));
        } else {
            String toast = context.getString(R.string.power_share_welnetix_already_turned_off);
            // When Tx is already off, only the already-off toast is shown and no Tx mode change is
            // sent.
            if (txConnectionManager.isWirelessTxEnabled()) {
                toast = context.getString(R.string.power_share_off_msg_rx_cs100);
                setTxMode(false);
            }

            Toast.makeText(context, toast, Toast.LENGTH_SHORT).show();
            stopSelf();
        }
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
