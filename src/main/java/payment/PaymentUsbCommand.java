/*
 * Treats enabled ADB debugging as a payment safety threat. One exception applies: when a specific
 * package's unique id is exactly 1000, the threat is waived. Each method reads the global
 * adb_enabled setting fresh, with 0 when the setting is missing.
 */
package payment;

import android.content.Context;
import android.provider.Settings;

import com.samsung.android.sm_cn.R;
import com.samsung.android.util.SemLog;

import app.threat.InformationResult;
import app.util5.AppManagerUtils;

public class PaymentUsbCommand extends PaymentCommandBase {
    public int adbEnabled = 0;

    public PaymentUsbCommand(Context context) {
        super(context);
    }

    @Override
    public int getTitleId() {
        return R.string.pay_safety_usb_scan_title;
    }

    /**
     * Only the exact value 1 counts as enabled. When the trusted-app check passes, the result is 0
     * even though "Threat found" has already been logged.
     */
    @Override
    public int getStatus() {
        this.adbEnabled = Settings.Global.getInt(this.context.getContentResolver(), "adb_enabled", 0);
        if (this.adbEnabled == 1) {
            SemLog.d("PaymentUsbCommand", "Threat found");
            if (isTrustedApp()) {
                return 0;
            }
            return 1;
        }
        return 0;
    }

    /**
     * True only for an id equal to 1000L. Any other value, including one for a missing package,
     * leaves the threat in place.
     */
    public final boolean isTrustedApp() {
        return AppManagerUtils.getUniqueId(this.context, "com.salab.act") == 1000L;
    }

    @Override
    public void startScan() {
        SemLog.d("PaymentUsbCommand", "startScan");
        this.adbEnabled = Settings.Global.getInt(this.context.getContentResolver(), "adb_enabled", 0);
        notifyComplete();
    }

    @Override
    public void stop() {
        SemLog.d("PaymentUsbCommand", "stop");
    }

    /**
     * Reports the raw setting without the trusted-app exception. With ADB on and the trusted app
     * present, getStatus gives 0 but this reports 1.
     */
    public InformationResult getUsbInfo() {
        SemLog.d("PaymentUsbCommand", "getInfo");
        InformationResult informationResult = new InformationResult();
        this.adbEnabled = Settings.Global.getInt(this.context.getContentResolver(), "adb_enabled", 0);
        informationResult.setUsbStatus(this.adbEnabled);
        return informationResult;
    }
}
