package com.samsung.android.sm.priridex;

import android.app.Service;
import android.util.Log;
import android.widget.Toast;

import com.samsung.android.sm_cn.R;

import priridex.ResultCallback;
import priridex.TxConnectionManager;

/**
 * Answers a voice request to turn wireless power sharing on once the preconditions are known. A
 * null block message turns sharing on if it is off ("already on" otherwise); a non-null one is
 * shown as given. The service stops in both cases.
 */
public class PririDexWelnetixCallback implements ResultCallback {
    private final Service service;
    private final TxConnectionManager controller;

    public PririDexWelnetixCallback(Service service, TxConnectionManager controller) {
        this.service = service;
        this.controller = controller;
    }

    @Override
    public void onResult(String blockMessage) {
        String msg = blockMessage;
        if (msg == null) {
            msg = service.getString(R.string.power_share_welnetix_already_turned_on);
            if (!controller.queryTxMode()) {
                controller.sendTxModeBroadcast(true);
                msg = service.getString(R.string.power_share_welnetix_turned_on);
            }
        }
        Toast.makeText(service.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
        Log.d("PririDexWelnetixService", "Message : " + msg);
        service.stopSelf();
    }
}
