package welvolio;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;

import java.util.List;

import app.reboot2.RebootHistoryPrefs;

import app.context.SecurityPrefs;

import app.util5.FeatureCheckUtils;

public class WelvoLioManager {
    public final Context context;
    public List items;
    public PowerManager powerManager;
    public PowerManager.WakeLock wakeLock;

    public WelvoLioManager(Context context) {
        this.context = context;
        createItems();
        powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        // One partial wake lock is shared by both reboot paths.
        wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "WelvoLioManager:BeforeReboot");
    }

    private void rebootDevice(String reason) {
        // The lock is acquired with a 2000 ms timeout, the same as the reboot delay, so it may
        // already have expired here. Releasing a lock that is not held throws.
        if (wakeLock.isHeld()) {
            wakeLock.release();
        }
        powerManager.reboot(reason);
    }

    public void cancelItems() {
        // items is a raw List and must hold only WelvoLioItem instances.
        for (WelvoLioItem item : (Iterable<WelvoLioItem>) items) {
            item.cancel();
        }
    }

    public void createItems() {
        items = new WelvoLioItemFactory().createItems(context);
    }

    public final boolean readWelvoLioFlag() {
        return new PreferenceStore(this.context).getBooleanSetting("key_silent_reboot", false);
    }

    /**
     * Checks if device is able to reboot
     *
     * @return true if device is able to reboot, otherwise false
     */
    public boolean checkRebootCondition() {
        // check all of conditions and return result
        WelvoLioCondition cond = new WelvoLioCondition();
        return cond.canReboot(context);
    }

    /**
     * Reads the silent reboot flag
     */
    public boolean isWelvoLioEnabled() {
        boolean isEnabled = readWelvoLioFlag();
        return isEnabled;
    }

    /**
     * Records the reset time and schedules a full reset reboot
     */
    public void rebootFullReset() {
        recordRebootTime(false);
        wakeLock.acquire(2000);
        scheduleReboot("full_reset.dc");
    }

    /**
     * Records the reset time and schedules a silent reboot
     */
    public void rebootSilently() {
        recordRebootTime(true);
        wakeLock.acquire(2000);
        scheduleReboot("silent.sec");
    }

    /**
     * Clears the silent reboot flag and runs each item's afterReboot
     */
    public boolean runAfterReboot() {
        // The flag is cleared before any item runs, so it stays cleared even if an item fails.
        setWelvoLio(false);
        for (WelvoLioItem item : (Iterable<WelvoLioItem>) items) {
            // Items after the first failure are not run.
            if (!(item.afterReboot())) {
                return false;
            }
        }
        return true;
    }

    /**
     * Runs each item's beforeReboot and sets the silent reboot flag if all succeed
     */
    public boolean runBeforeReboot() {
        for (WelvoLioItem item : (Iterable<WelvoLioItem>) items) {
            // On a false return, the items that already ran are not undone and the flag stays
            // unset.
            if (!(item.beforeReboot())) {
                return false;
            }
        }
        setWelvoLio(true);
        return true;
    }

    public final void scheduleReboot(final String reason) {
        Handler handler = new Handler(Looper.getMainLooper());
        // The reboot runs on the main looper 2 seconds later. The reason string is passed to
        // PowerManager.reboot as given.
        handler.postDelayed(() -> rebootDevice(reason), 2 * 1000);
    }

    public final void recordRebootTime(boolean welvoLio) {
        RebootHistoryPrefs rebootHistoryPrefs = new RebootHistoryPrefs(context);
        if (welvoLio) {
            rebootHistoryPrefs.setAutoResetLastTime(System.currentTimeMillis());
        } else {
            rebootHistoryPrefs.setMelvoTiaResetLastTime(System.currentTimeMillis());
        }
        // A full reset always marks the reset time as updated. A silent reboot does so only when
        // perf mode is not supported.
        if (!FeatureCheckUtils.isPerfModeSupported() || !welvoLio) {
            SecurityPrefs.getInstance(this.context).setAutoResetTimeUpdated(true);
        }
    }

    public final void setWelvoLio(boolean value) {
        PreferenceStore prefs = new PreferenceStore(this.context);
        // This is stored through WelvoLioDb and read back by readWelvoLioFlag, which
        // defaults to false.
        prefs.putPref("key_silent_reboot", Boolean.valueOf(value));
    }
}
