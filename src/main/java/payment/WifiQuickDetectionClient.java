/*
 * Binds to an external Wi-Fi quick detection service, registers a callback for its results and
 * turns each result into a stored record and a warning notification. bind starts the connection;
 * once it connects the callback is registered, and unbind unregisters it and releases the binding.
 * Each non-null result is saved, then the stored result is read back and evaluated. A state of 1
 * shows the warning, any other state cancels it, and the optional Consumer then receives the
 * result.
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

import java.util.Optional;
import java.util.function.Consumer;

import app.threat2.PaymentUtils;
import wifi.WifiDetectionCallback;
import wifi.WifiQuickDetectionService;

public class WifiQuickDetectionClient implements PaymentCommandListener {

    /**
     * Optional receiver of each result; when null, only that last step is skipped.
     */
    public Consumer listener;
    public Context context;
    public WifiQuickDetectionService service;

    /**
     * onServiceDisconnected leaves service unchanged.
     */
    public ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName componentName) {
        }

        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            Log.i("PaymentWifi-QuickDetection", "start Quick Detection");
            service = WifiQuickDetectionService.WifiQuickDetectionServiceStub.asInterface(iBinder);
            if (service != null) {
                try {
                    // The callback is registered only after the proxy is obtained; a
                    // RemoteException here is printed and not rethrown.
                    service.registerQuickCallback(callback);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            } else {
                SemLog.e("PaymentWifi-QuickDetection", "IWifiQuickDetectionService onServiceConnected failed");
            }
        }
    };
    public WifiDetectionCallback callback = new WifiDetectionCallback.WifiDetectionCallbackStub() {
        @Override
        public void onDetectionResult(DetectionResult detectionResult) {
            if (detectionResult != null) {
                Log.i("PaymentWifi-QuickDetection", "WifiQuickDetectionService Result: ARP:" + detectionResult.arp + " / DNS:" + detectionResult.dns + " / PHISH:" + detectionResult.phish + " / SSLSTRIP:" + detectionResult.sslStrip + " / ENCRYPTION :" + detectionResult.encryption + " / OTHER:" + detectionResult.other + " / TRUSTED :" +  detectionResult.trusted);
                PaymentUtils.saveDetectionResult(context, detectionResult);
                // The state is computed from the stored result read back, not from detectionResult
                // directly, so it reflects what saveDetectionResult kept.
                int state = PaymentUtils.evaluateWifiSecurityState(PaymentUtils.loadDetectionResult(context));
                if (state == 1) {
                    PaymentUtils.showWifiWarningNotification(context);
                } else {
                    PaymentUtils.cancelNotification(context);
                }
                // The listener is called after the notification has been updated.
                Optional.ofNullable(listener).ifPresent(o -> o.accept(detectionResult));
            }
        }
    };

    public WifiQuickDetectionClient(Context context, Consumer listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Unregisters the callback only if a connection was made, then unbinds. Any exception, such as
     * unbinding when not bound, is logged and ignored.
     */
    @Override
    public void unbind() {
        Log.i("PaymentWifi-QuickDetection", "unbind WifiQuickDetectionService");
        try {
            if (service != null)
                service.unregisterQuickCallback(callback);
            context.unbindService(connection);
        } catch (Exception e) {
            SemLog.i("PaymentWifi-QuickDetection", "unbind quick detection service error");
        }
    }

    /**
     * Binds by explicit component name with BIND_AUTO_CREATE, so the service is created if needed.
     * The return value of bindService is not checked, and results start only after
     * onServiceConnected.
     */
    @Override
    public void bind() {
        Log.i("PaymentWifi-QuickDetection", "bind Service");
        Intent intent = new Intent();
        intent.setClassName("com.samsung.android.tencentwifisecurity", "com.samsung.android.tencentwifisecurity.WifiQuickDetectionService");
        context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
    }
}
