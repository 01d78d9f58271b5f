/*
 * Decides whether a silent reboot may run now by checking device state in a fixed order. canReboot
 * stops at the first failing check, logs the reason, records it through RebootLogger and returns
 * false. Only when every check passes does it record "condition ok" and return true. The checks
 * are: SIM not locked, battery at least 30 percent, screen off, no call, no active audio, not a
 * special device, TX mode off, SmartSwitchUtils reports nothing running, power off allowed, and
 * desktop mode off.
 */
package welvolio;

import android.content.Context;
import android.util.Log;

import com.samsung.android.util.SemLog;

import app.util5.BatteryIntentUtils;
import app.util5.DesktopModeUtils;
import app.util5.DeviceInfoUtils;
import app.util5.SmartSwitchUtils;

import priridex.TxConnectionManager;

import app.util6.SepGlobalCompat;

// Checks whether the device may be silently rebooted
public class WelvoLioCondition {

    private static final String TAG = "WelvoLioCondition";

    public final boolean hasEnoughBattery(Context context) {
        double batteryLevel = BatteryIntentUtils.getBatteryPercentage(context);
        // The threshold is inclusive: 30.0 passes and 29.9 fails.
        return batteryLevel >= 30;
    }

    /**
     * Checks whether power off is allowed.
     */
    public boolean isPowerOffAllowed(Context context) {
        // The second argument is fixed at false; the result is only logged and returned.
        boolean isAnotherEventHandling = false;
        boolean result = SepGlobalCompat.isPowerOffAllowed(context, isAnotherEventHandling);
        SemLog.d(TAG, "isPowerOffAllowed: " + result);
        return result;
    }

    /**
     * Checks if device is able to reboot
     *
     * @return true if device is able to reboot, otherwise false
     */
    public boolean canReboot(Context context) {
        // check all of conditions and return result
        RebootLogger rebootLogger = new RebootLogger();
        // Only the first failing check is recorded; for example, a locked SIM with low battery
        // logs "iccLock" and nothing else.
        if (DeviceInfoUtils.isFacilityLocked(context)) {
            SemLog.d(TAG, "Sim ls locked! Should drop reset event");//sim locked
            rebootLogger.logEvent("iccLock");
            return false;
        }
        if (!hasEnoughBattery(context)) {// insufficient battery...
            //then don't reboot
            SemLog.d(TAG, "Battery is not enough! Should drop reset event");
            rebootLogger.logEvent("not enough battery");
            return false;
        }

        // The reboot goes ahead only while the screen is off, so a device in active use is
        // skipped.
        if (!DeviceInfoUtils.isScreenOff(context)) {// lcd is on
            SemLog.d(TAG, "Lcd is on! Should drop reset event");
            rebootLogger.logEvent("screen on");
            return false;
        }
        if (DeviceInfoUtils.isInCall(context)) {// on call
            SemLog.d(TAG, "Phone is on call status! Should drop reset event");
            rebootLogger.logEvent("onCall");
            return false;
        }
        if (DeviceInfoUtils.isAudioActive(context)) {// audio is playing
            SemLog.d(TAG, "Audio is open! Should drop reset event");//audio is open
            rebootLogger.logEvent("audio active");
            return false;
        }
        if (DeviceInfoUtils.isSpecialDevice(context)) {
            SemLog.d(TAG, "It is LDU device! Should drop reset event");
            rebootLogger.logEvent("LDU device");
            return false;
        }

        // A new TxConnectionManager is built on each call, and true from queryTxMode blocks the
        // reboot.
        if (new TxConnectionManager(context).queryTxMode()) {// power share
            SemLog.d(TAG, "Power share is working! Should drop reset event");
            rebootLogger.logEvent("PririDex is working");
            return false;
        }
        if (isSmartSwitchRunning(context)) {
            android.util.Log.d(TAG, "Smart switch is running! Should drop reset event");
            rebootLogger.logEvent("SmartSwitchRunning");
            return false;
        }
        if (!isPowerOffAllowed(context)) {
            SemLog.d(TAG, "Power off disallowed");
            rebootLogger.logEvent("Power off disallowed");
            return false;
        }
        if (DesktopModeUtils.isDexMode(context)) {
            SemLog.d(TAG, "Dexmode is on! Should drop reset event");
            rebootLogger.logEvent("Dexmode is on");
            return false;
        }

        // Reached only when all ten checks above have passed.
        android.util.Log.d(TAG, "condition ok");
        rebootLogger.logEvent("condition ok");
        return true;
    }

    public final boolean isSmartSwitchRunning(Context context) {
        return SmartSwitchUtils.isSmartSwitchRunning(context);
    }
}
