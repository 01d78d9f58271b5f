/*
 * Stand-in for the device-security app's ForegroundScanService (package
 * com.samsung.android.sm.devicesecurity.tcm, not served by any registry). The app binds it
 * (SecurityBridgeServiceInFg) while a foreground scan runs, to keep the engine running, and calls
 * nothing on the binder: it only watches the connection, and a lost connection closes its scan
 * session. The scan itself runs in DeviceSecurityProvider.
 */
package com.samsung.android.sm.devicesecurity.tcm;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

public class ForegroundScanService extends Service {
    private static final String TAG = "DS_ForegroundScan";
    private final IBinder binder = new LocalBinder();

    public final class LocalBinder extends Binder {
        public ForegroundScanService getService() {
            return ForegroundScanService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        Log.i(TAG, "bound");
        return binder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        Log.i(TAG, "unbound");
        return false;
    }
}
