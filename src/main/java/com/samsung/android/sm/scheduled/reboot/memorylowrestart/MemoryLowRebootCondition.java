/*
 * Decides whether a memory-low reboot may run. When BuildSDKVersionUtil.isOverTOs is true, it
 * first refuses a kernel reboot while MelvoTia is disabled, and it refuses any reboot within three
 * days of the later of the two last recorded reset times. Every other case is decided by
 * WelvoLioManager.checkRebootCondition.
 */
package com.samsung.android.sm.scheduled.reboot.memorylowrestart;

import android.content.Context;

import melvotia.MelvoTiaHelper;
import welvolio.RebootLogger;
import app.reboot2.RebootHistoryPrefs;

import welvolio.WelvoLioManager;
import com.samsung.android.util.SemLog;

import app.util5.BuildSDKVersionUtil;

public class MemoryLowRebootCondition
{

    MemoryLowRebootCondition() {
    }

    private boolean isThreeDaysPassed(Context context) {
        RebootHistoryPrefs lastRebootStore = new RebootHistoryPrefs(context);
        // Taking the maximum makes the more recent of the auto reset and the MelvoTia reset the
        // one that counts.
        long lastRebootTime = Math.max(lastRebootStore.getAutoResetLastTime(), lastRebootStore.getMelvoTiaResetLastTime());
        // 259200000 ms is 3 × 24 × 3600 × 1000, which is three days; a gap of exactly three days
        // still counts as not passed.
        return ((259200000L < (System.currentTimeMillis() - lastRebootTime)));
    }

    boolean canReboot(Context context, int rebootType) {
        RebootLogger notifier = new RebootLogger();

        // Both checks apply only when isAboveAndroidT is true. Otherwise only the
        // WelvoLioManager conditions decide. A kernel reboot with auto care off is refused,
        // and the service then re-arms the alarm.
        if (BuildSDKVersionUtil.isOverTOs()) {
            MelvoTiaHelper melvoTiaPrefs = new MelvoTiaHelper();
            if (!melvoTiaPrefs.isMelvoTiaEnabled(context) && rebootType == MemoryLowScheduler.TYPE_KERNEL) {
                SemLog.d("MemoryLowRebootCondition", "When Auto care is off, Kernel reboot do not work! Should drop reset event. rebootType =  " + rebootType);
                notifier.logEvent("When Auto care is off, Kernel reboot do not work! Should drop reset event. rebootType =  " + rebootType);
                return false;
            }
        }

        if (BuildSDKVersionUtil.isOverTOs()) {
            if (!isThreeDaysPassed(context)) {
                SemLog.d("MemoryLowRebootCondition", "It has been less than three days since reboot");
                notifier.logEvent("It has been less than three days since reboot");
                return false;
            }
        }

        // Reached only when both version-gated checks pass or are skipped.
        return new WelvoLioManager(context).checkRebootCondition();
    }

}
