/*
 * Decides whether a memory-low reboot of a given type may run. When perf mode is supported it
 * refuses type 2 while MelvoTia is disabled, and refuses any type until three days have passed
 * since the later of the auto reset and MelvoTia reset times. WelvoLioManager's own check has the
 * final say in every other case.
 */
package memorylow;

import android.content.Context;

import app.reboot2.RebootHistoryPrefs;

import com.samsung.android.util.SemLog;

import app.util5.FeatureCheckUtils;
import app.util5.LogUtils;

import welvolio.WelvoLioManager;

import melvotia.MelvoTiaHelper;

public class RebootCondition {
    public boolean isRebootAllowed(Context context, int rebootType) {
        // The auto care and three-day checks run only when perf mode is supported. Otherwise
        // WelvoLioManager alone decides.
        if (FeatureCheckUtils.isPerfModeSupported()) {
            boolean isMelvoTiaOn = new MelvoTiaHelper().isMelvoTiaEnabled(context);
            if (!isMelvoTiaOn && rebootType == 2) {
                SemLog.d("MemoryLowRebootCondition", "When Auto care is off, Kernel reboot do not work! Should drop reset event. rebootType =  " + rebootType);
                LogUtils.log("MemoryLowRebootCondition", "When Auto care is off, Kernel reboot do not work! Should drop reset event. rebootType =  " + rebootType);
                return false;
            }
            if (!hasThreeDaysElapsed(context)) {
                SemLog.d("MemoryLowRebootCondition", "It has been less than three days since reboot");
                LogUtils.log("MemoryLowRebootCondition", "It has been less than three days since reboot");
                return false;
            }
        }

        return new WelvoLioManager(context).checkRebootCondition();
    }

    public final boolean hasThreeDaysElapsed(Context context) {
        // The later of the two stored times is used; if both are 0, any current time counts as
        // elapsed.
        long lastReboot = Math.max(new RebootHistoryPrefs(context).getAutoResetLastTime(), new RebootHistoryPrefs(context).getMelvoTiaResetLastTime());
        long threeDays = 259200000;
        // The comparison is strict, so exactly three days since the last reset still returns
        // false.
        return threeDays < (System.currentTimeMillis() - lastReboot);
    }
}
