/*
 * Stand-in for the Wi-Fi security app's WifiDetectionService (package
 * com.samsung.android.tencentwifisecurity, another app on the device, not served by any registry).
 * The payment check binds it in-process and talks through the local interface (asInterface finds
 * it by its descriptor). A detection looks at the Wi-Fi network the phone is connected to: an open
 * network (no key management but NONE, no WEP key) is an encryption risk, a secured one is not.
 * Each registered callback gets the result of a detection run for it.
 */
package com.samsung.android.tencentwifisecurity;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.IBinder;

import java.util.BitSet;

import wifi.WifiDetectionCallback;

public class WifiDetectionService extends Service {
    private final IBinder binder = new wifi.WifiDetectionService.WifiDetectionServiceStub() {
        {
            attachInterface(this, "com.samsung.android.tencentwifisecurity.IWifiDetectionService");
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public void registerCallback(WifiDetectionCallback callback) {
            callback.onDetectionResult(detect(WifiDetectionService.this));
        }

        @Override
        public void unregisterCallback(WifiDetectionCallback callback) {
        }

        /** The app's own background detection and its alerts: this stand-in has none to switch. */
        @Override
        public void setDetectionEnabled(boolean enabled) {
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    /** Encryption is 1 when the connected network's saved configuration is open. */
    static DetectionResult detect(Context context) {
        WifiManager wifi = context.getSystemService(WifiManager.class);
        WifiInfo info = wifi.getConnectionInfo();
        int open = 0;
        for (WifiConfiguration config : wifi.getConfiguredNetworks()) {
            if (info != null && config.networkId == info.getNetworkId()) {
                BitSet keys = (BitSet) config.allowedKeyManagement.clone();
                keys.clear(WifiConfiguration.KeyMgmt.NONE);
                open = keys.isEmpty() && config.wepKeys[0] == null ? 1 : 0;
            }
        }
        return new DetectionResult(0, 0, 0, 0, open, 0, 0);
    }
}
