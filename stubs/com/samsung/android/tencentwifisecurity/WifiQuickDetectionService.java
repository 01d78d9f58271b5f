/*
 * Stand-in for the Wi-Fi security app's WifiQuickDetectionService (package
 * com.samsung.android.tencentwifisecurity, another app on the device, not served by any registry):
 * the quick check of the connected network, bound in-process through its local interface. Each
 * registered callback gets the result of a detection run for it (WifiDetectionService.detect).
 */
package com.samsung.android.tencentwifisecurity;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import wifi.WifiDetectionCallback;

public class WifiQuickDetectionService extends Service {
    private final IBinder binder = new wifi.WifiQuickDetectionService.WifiQuickDetectionServiceStub() {
        {
            attachInterface(this, "com.samsung.android.tencentwifisecurity.IWifiQuickDetectionService");
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public void registerQuickCallback(WifiDetectionCallback callback) {
            callback.onDetectionResult(WifiDetectionService.detect(WifiQuickDetectionService.this));
        }

        @Override
        public void unregisterQuickCallback(WifiDetectionCallback callback) {
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}
