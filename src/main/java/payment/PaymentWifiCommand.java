/*
 * Runs the Wi-Fi security check through an external detection service. isWifiReady gates
 * everything: the security app must be present and enabled, Wi-Fi on, a Wi-Fi network connected
 * and the active network of Wi-Fi type. startScan uses the quick client, whose consumer calls
 * notifyComplete. runScan uses the full client with no consumer and only returns whether a scan
 * started. Verdicts come from the detection result stored through PaymentUtils. getStatus flags
 * only state 1, getResult also flags 4 and -2, and getWifiInfo can reset the stored result. stop
 * unbinds the held client only while scanRunning is set.
 */
package payment;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

import com.samsung.android.sm_cn.R;
import com.samsung.android.tencentwifisecurity.DetectionResult;
import com.samsung.android.util.SemLog;

import app.threat.InformationResult;
import app.threat2.PaymentUtils;

import java.util.Optional;
import java.util.function.Consumer;

public class PaymentWifiCommand extends PaymentCommandBase {
    public ConnectivityManager connectivityManager;
    public PaymentCommandListener detector;
    /**
     * Records the mode of the last start, which decides whether the skip path notifies.
     */
    public boolean quickDetection;
    /**
     * True from a successful bind until stop. It stays false when the readiness check skipped the
     * scan.
     */
    public boolean scanRunning;
    public WifiManager wifiManager;

    public PaymentWifiCommand(Context context) {
        super(context);
        // Either service lookup may come back null. The Wi-Fi checks test for null and then treat
        // Wi-Fi as off.
        this.wifiManager = (WifiManager) context.getSystemService("wifi");
        this.connectivityManager = (ConnectivityManager) context.getSystemService("connectivity");
        this.quickDetection = false;
    }

    @Override
    public int getTitleId() {
        return R.string.pay_safety_wifi_scan_title;
    }

    /**
     * Returns 0 while Wi-Fi is not ready and does not consult the stored result.
     */
    @Override
    public int getStatus() {
        SemLog.d("PaymentWifiCommand", "getThreatCount");
        if (!isWifiReady()) {
            return 0;
        }
        int evaluateWifiSecurityState = PaymentUtils.evaluateWifiSecurityState(PaymentUtils.loadDetectionResult(this.context));
        if (evaluateWifiSecurityState == 1) {
            SemLog.d("PaymentWifiCommand", "Wifi risk found");
            return 1;
        }
        return 0;
    }

    /**
     * Flags state 1, 4 or -2. A stored state of 4, for example, gives 1 here but 0 from getStatus.
     */
    @Override
    public int getResult() {
        SemLog.d("PaymentWifiCommand", "getManualScanThreatCount");
        if (isWifiReady()) {
            int evaluateWifiSecurityState = PaymentUtils.evaluateWifiSecurityState(PaymentUtils.loadDetectionResult(this.context));
            if (evaluateWifiSecurityState == 1 || evaluateWifiSecurityState == 4 || evaluateWifiSecurityState == -2) {
                SemLog.d("PaymentWifiCommand", "Threat found");
                return 1;
            }
        } else {
            SemLog.d("PaymentWifiCommand", "Wifi not activated");
        }
        return 0;
    }

    @Override
    public void startScan() {
        startWifiScan(true);
    }

    /**
     * Returns false when Wi-Fi is not ready. This path never calls notifyComplete, so the caller
     * must rely on the return value.
     */
    public boolean runScan() {
        startWifiScan(false);
        return this.scanRunning;
    }

    public final void startWifiScan(boolean quickDetection) {
        SemLog.i("PaymentWifiCommand", "startScan isQuickDetection : " + quickDetection);
        this.quickDetection = quickDetection;
        if (isWifiReady()) {
            this.scanRunning = true;
            if (this.quickDetection) {
                // The new client replaces the detector field, and stop unbinds only the client the
                // field holds at that time.
                this.detector = new WifiQuickDetectionClient(this.context, (Consumer<DetectionResult>) result -> onDetectionResult(result));
            } else {
                this.detector = new WifiFullDetection(this.context, null);
            }
            this.detector.bind();
            return;
        }
        SemLog.i("PaymentWifiCommand", "skip Wifi scan");
        this.scanRunning = false;
        // In quick mode the skip is still reported so the step sequence moves on, and getStatus
        // then gives 0. Full mode stays silent.
        if (this.quickDetection) {
            notifyComplete();
        }
    }

    /**
     * The result argument is not read. notifyComplete re-reads state through getStatus.
     */
    private void onDetectionResult(DetectionResult detectionResult) {
        notifyComplete();
    }

    @Override
    public void stop() {
        SemLog.d("PaymentWifiCommand", "stop");
        if (this.scanRunning) {
            // The detector can be null, so Optional skips unbind in that case.
            Optional.ofNullable(this.detector).ifPresent(PaymentCommandListener::unbind);
            this.scanRunning = false;
        }
    }

    /**
     * With Wi-Fi not ready, saves an empty result, cancels the notification and reports -1. With
     * Wi-Fi ready, a state of -2 while security is enabled replaces the stored result with an
     * empty one and keeps -1. Any other state, for example 1, is reported with the loaded result.
     */
    public InformationResult getWifiInfo() {
        SemLog.d("PaymentWifiCommand", "getInfo");
        InformationResult informationResult = new InformationResult();
        int wifiStatus = -1;
        DetectionResult detectionResult;
        if (isWifiReady()) {
            detectionResult = PaymentUtils.loadDetectionResult(this.context);
            int evaluateWifiSecurityState = PaymentUtils.evaluateWifiSecurityState(detectionResult);
            if (evaluateWifiSecurityState == -2 && PaymentUtils.isWifiSecurityEnabled(this.context)) {
                detectionResult = new DetectionResult();
                PaymentUtils.saveDetectionResult(this.context, detectionResult);
            } else {
                wifiStatus = evaluateWifiSecurityState;
            }
        } else {
            detectionResult = new DetectionResult();
            PaymentUtils.saveDetectionResult(this.context, detectionResult);
            PaymentUtils.cancelNotification(this.context);
        }
        informationResult.setWifiStatus(wifiStatus);
        informationResult.setWifiResult(detectionResult);
        return informationResult;
    }

    public final boolean isWifiReady() {
        // Short-circuits left to right, so the connectivity checks run only when the app is
        // present and enabled.
        return PaymentUtils.hasWifiSecurityApp(this.context) && PaymentUtils.isWifiSecurityAppEnabled(this.context) && isWifiEnabled() && isWifiNetworkConnected() && isWifiConnected();
    }

    public final boolean isWifiConnected() {
        ConnectivityManager connectivityManager2 = this.connectivityManager;
        if (connectivityManager2 != null) {
            NetworkInfo activeNetworkInfo = connectivityManager2.getActiveNetworkInfo();
            // Type 1 is ConnectivityManager.TYPE_WIFI, so a cellular active network gives false.
            return activeNetworkInfo != null && activeNetworkInfo.getType() == 1;
        }
        return false;
    }

    public final boolean isWifiNetworkConnected() {
        ConnectivityManager connectivityManager2 = this.connectivityManager;
        if (connectivityManager2 != null) {
            for (Network network : connectivityManager2.getAllNetworks()) {
                NetworkInfo networkInfo = this.connectivityManager.getNetworkInfo(network);
                if (networkInfo != null && networkInfo.getType() == 1) {
                    // Decides on the first Wi-Fi network listed, and any later Wi-Fi network is
                    // not examined.
                    return networkInfo.getDetailedState() == NetworkInfo.DetailedState.CONNECTED;
                }
            }
        }
        return false;
    }

    public final boolean isWifiEnabled() {
        WifiManager wifiManager2 = this.wifiManager;
        return wifiManager2 != null && wifiManager2.isWifiEnabled();
    }
}
