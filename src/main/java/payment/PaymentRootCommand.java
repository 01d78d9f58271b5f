/*
 * Checks whether the device looks rooted. A nonzero test mode from PaymentUtils overrides the
 * check. Otherwise an unlocked flash-lock property or any of a fixed list of su paths gives status
 * 2, and anything else gives 1. The scan runs synchronously and notifies right away. getStatus
 * turns status 2 into one threat.
 */
package payment;

import android.content.Context;
import android.os.SemSystemProperties;
import android.text.TextUtils;
import android.util.Log;

import com.samsung.android.sm_cn.R;
import com.samsung.android.util.SemLog;

import app.threat.InformationResult;
import app.threat2.PaymentUtils;

import java.io.File;

public class PaymentRootCommand extends PaymentCommandBase {
    public int scanResult = 0;

    public PaymentRootCommand(Context context) {
        super(context);
    }

    @Override
    public int getTitleId() {
        return R.string.pay_safety_root_scan_title;
    }

    /**
     * Recomputes the root status on every call and overwrites scanResult. Only 2 counts as a
     * threat, so a test mode of 1 or 3 reports 0.
     */
    @Override
    public int getStatus() {
        this.scanResult = getRootStatus();
        if (this.scanResult == 2) {
            SemLog.d("PaymentRootCommand", "Threat found");
            return 1;
        }
        return 0;
    }

    @Override
    public void startScan() {
        SemLog.d("PaymentRootCommand", "startScan");
        this.scanResult = getRootStatus();
        notifyComplete();
    }

    @Override
    public void stop() {
        SemLog.d("PaymentRootCommand", "stop");
    }

    /**
     * Checks the paths in order and returns true at the first one that exists, logging which path
     * it found. The bound 13 matches the array length.
     */
    public final boolean hasSuBinary() {
        String[] strArr = {"/sbin/su", "/system/su", "/system/bin/su", "/system/xbin/su", "/system/bin/.ext/.su", "/data/local/xbin/su", "/data/local/bin/su", "/system/sd/xbin/su", "/system/bin/failsafe/su", "/data/local/su", "/system/app/Superuser.apk", "/system/usr/we-need-root/su-backup", "/system/xbin/mu"};
        for (int i = 0; i < 13 && !TextUtils.isEmpty(strArr[i]); i++) {
            if (new File(strArr[i]).exists()) {
                Log.i("PaymentRootCommand", "rooting:su located at : " + strArr[i]);
                return true;
            }
        }
        return false;
    }

    /**
     * Any nonzero test mode is returned as is and skips both checks. Otherwise a property value of
     * "0" gives 2 without touching the file system. A value such as "1" gives 2 only if
     * hasSuBinary finds a path, and 1 if it does not.
     */
    public int getRootStatus() {
        int rootTestMode = PaymentUtils.getRootTestMode(this.context);
        if (rootTestMode != 0) {
            return rootTestMode;
        }
        String flashLocked = SemSystemProperties.get("ro.boot.flash.locked");
        Log.i("PaymentRootCommand", "device status : " + flashLocked);
        // An unlocked bootloader or a present su binary counts as rooted (2)
        return ("0".equalsIgnoreCase(flashLocked) || hasSuBinary()) ? 2 : 1;
    }

    /**
     * Returns the raw status code, 1 or 2 or the test value, rather than the threat mapping that
     * getStatus applies.
     */
    public InformationResult getRootInfo() {
        SemLog.d("PaymentRootCommand", "getInfo");
        InformationResult informationResult = new InformationResult();
        informationResult.setRootStatus(getRootStatus());
        return informationResult;
    }
}
