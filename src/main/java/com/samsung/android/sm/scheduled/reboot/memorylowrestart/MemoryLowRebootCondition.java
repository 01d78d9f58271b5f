package com.samsung.android.sm.scheduled.reboot.memorylowrestart;

import android.content.Context;

import app.prefs.melvotia.MelvoTiaPrefs;
import app.reboot.AlraBexNotifier;
import lastreboot.LastRebootStore;

import com.samsung.android.sm.scheduled.reboot.welvolio.WelvoLioManager;
import com.samsung.android.util.SemLog;

import app.util3.SdkCheckUtils;

/**
 * Decides whether a memory-low reboot may run now.
 */
public class MemoryLowRebootCondition
{

    MemoryLowRebootCondition() {
    }

    private boolean isThreeDaysPassed(Context context) {
        LastRebootStore lastRebootStore = new LastRebootStore(context);
        long lastRebootTime = lastRebootStore.getLastRebootTime();
        // Requires strictly more than three days (259200000 ms) since the last reboot.
        return ((259200000L < (System.currentTimeMillis() - lastRebootTime)));
    }

    boolean canReboot(Context context, int rebootType) {
        AlraBexNotifier notifier = new AlraBexNotifier(context);

        // Both checks apply only when isAboveAndroidT is true. Otherwise only the
        // WelvoLioManager conditions decide. A kernel reboot with auto care off is refused,
        // and the service then re-arms the alarm.
        if (SdkCheckUtils.isAboveAndroidT()) {
            MelvoTiaPrefs melvoTiaPrefs = new MelvoTiaPrefs();
            if (!melvoTiaPrefs.isSwitchOn(context) && rebootType == MemoryLowScheduler.TYPE_KERNEL) {
                SemLog.d("MemoryLowRebootCondition", "When Auto care is off, Kernel reboot do not work! Should drop reset event. rebootType =  " + rebootType);
                notifier.recordEvent("When Auto care is off, Kernel reboot do not work! Should drop reset event. rebootType =  " + rebootType);
                return false;
            }
        }

        if (SdkCheckUtils.isAboveAndroidT()) {
            if (!isThreeDaysPassed(context)) {
                SemLog.d("MemoryLowRebootCondition", "It has been less than three days since reboot");
                notifier.recordEvent("It has been less than three days since reboot");
                return false;
            }
        }

        return new WelvoLioManager(context).checkConditions();
    }

}
