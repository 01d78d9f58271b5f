/*
 * Binds to the external Wi-Fi detection service by explicit class name. Once connected, it
 * registers resultCallback and calls setDetectionEnabled(false) on the service. Each non-null
 * result is saved through PaymentUtils and then passed to the optional consumer. unbind
 * unregisters the callback when a service was obtained and always attempts unbindService.
 */
package payment;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.samsung.android.tencentwifisecurity.DetectionResult;
import com.samsung.android.util.SemLog;

import app.threat2.PaymentUtils;
import wifi.WifiDetectionCallback;
import wifi.WifiDetectionService;

import java.util.Optional;
import java.util.function.Consumer;

public class WifiFullDetection implements PaymentCommandListener {
    public Consumer consumer;
    public Context context;
    public ServiceConnection mConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            Log.i("PaymentWifi-FullDetection", "start Security Detection");
            // A null interface is only logged, and no callback is registered in that case.
            WifiFullDetection.this.service = WifiDetectionService.WifiDetectionServiceStub.asInterface(iBinder);
            if (WifiFullDetection.this.service != null) {
                try {
                    WifiFullDetection.this.service.registerCallback(WifiFullDetection.this.resultCallback);
                    WifiFullDetection.this.service.setDetectionEnabled(false);
                } catch (RemoteException e) {
                    // A RemoteException from either call is printed, and the binding stays in
                    // place.
                    e.printStackTrace();
                }
            } else {
                SemLog.e("PaymentWifi-FullDetection", "IWifiDetectionService onServiceConnected failed");
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
        }
    };
    public WifiDetectionService service;
    public WifiDetectionCallback resultCallback = new WifiDetectionCallback.WifiDetectionCallbackStub() {
        @Override
        public void onDetectionResult(DetectionResult detectionResult) {
            // Null results are dropped. A result is saved first and then forwarded.
            if (detectionResult != null) {
                Log.i("PaymentWifi-FullDetection", "WifiDetectionService Result: ARP:" + detectionResult.a + " / DNS:" + detectionResult.b + " / PHISH:" + detectionResult.c + " / SSLSTRIP:" + detectionResult.d + " / ENCRYPTION :" + detectionResult.e + " / OTHER:" + detectionResult.f + " / TRUSTED :" + detectionResult.g);
                PaymentUtils.saveDetectionResult(WifiFullDetection.this.context, detectionResult);
                Optional.ofNullable(WifiFullDetection.this.consumer).ifPresent(resultConsumer -> resultConsumer.accept(detectionResult));
            }
        }
    };

    /**
     * consumer may be null, as PaymentWifiCommand passes it. Results are then only saved.
     */
    public WifiFullDetection(Context context, Consumer consumer) {
        this.context = context;
        this.consumer = consumer;
    }

    @Override
    public void bind() {
        Log.i("PaymentWifi-FullDetection", "bind Service");
        Intent intent = new Intent();
        intent.setClassName("com.samsung.android.tencentwifisecurity", "com.samsung.android.tencentwifisecurity.WifiDetectionService");
        // Flag 1 is Context.BIND_AUTO_CREATE, so binding creates the service if it is not running.
        this.context.bindService(intent, this.mConnection, 1);
    }

    @Override
    public void unbind() {
        Log.i("PaymentWifi-FullDetection", "unbind WifiDetectionService");
        try {
            // service stays null if the connection never arrived, so only unbindService is
            // attempted. The field is not cleared afterwards.
            if (this.service != null) {
                this.service.unregisterCallback(this.resultCallback);
            }
            this.context.unbindService(this.mConnection);
        } catch (Exception e) {
            // Any exception, such as unbinding a connection that is not bound, is logged and not
            // rethrown.
            SemLog.i("PaymentWifi-FullDetection", "unbind detection service error");
        }
    }
}
