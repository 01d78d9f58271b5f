package app.threat;

import com.samsung.android.tencentwifisecurity.DetectionResult;

/**
 * Result of the payment-safety checks: USB debugging (1 = on), root (1 = not rooted, 2 = rooted,
 * other = unknown), Wi-Fi state with its detection details, and how many checks found a risk.
 */
public class InformationResult {
    public int usbStatus = 0;
    public int rootStatus = 0;
    public int wifiStatus = -1;
    public DetectionResult detectionResult;
    public int threatCount = 0;

    public int getUsbStatus() {
        return usbStatus;
    }

    public void setUsbStatus(int usbStatus) {
        this.usbStatus = usbStatus;
    }

    public int getRootStatus() {
        return rootStatus;
    }

    public void setRootStatus(int rootStatus) {
        this.rootStatus = rootStatus;
    }

    public int getWifiStatus() {
        return wifiStatus;
    }

    public void setWifiStatus(int wifiStatus) {
        this.wifiStatus = wifiStatus;
    }

    public DetectionResult getDetectionResult() {
        return detectionResult;
    }

    public void setWifiResult(DetectionResult detectionResult) {
        this.detectionResult = detectionResult;
    }

    public int getThreatCount() {
        return threatCount;
    }

    public void setThreatCount(int threatCount) {
        this.threatCount = threatCount;
    }

    @Override
    public String toString() {
        return "usb : " + usbStatus + ", root : " + rootStatus + ", wifi : " + wifiStatus + ", threats : " + threatCount;
    }
}
