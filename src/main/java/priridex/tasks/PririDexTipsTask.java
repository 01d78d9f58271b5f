/*
 * Handles the shared side effects of a PririDexState event. run broadcasts the event inside this
 * app, asks TileUtils to request listening for the power_share tile, records connection usage, and
 * then may start the Tips app's intent service, always in that order. PririDexPrefs carries state
 * from one event to the next through a before-connected flag and a first-run flag.
 */
package priridex.tasks;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.samsung.android.sm_cn.R;
import com.samsung.android.util.SemLog;

import app.util5.DeviceInfoUtils;
import priridex.PririDexPrefs;
import priridex.PririDexState;
import priridex.PririDexUtils;
import qstile.TileUtils;
import app.util6.DeviceFeatures;

public class PririDexTipsTask implements Runnable {
    public Context context;
    public PririDexState event;

    public PririDexTipsTask(Context context, PririDexState event) {
        this.context = context;
        this.event = event;
    }

    public final boolean hasPostNotificationPermission() {
        // 0 is PackageManager.PERMISSION_GRANTED, and the permission checked is the Tips
        // package's, not this app's.
        return this.context.getPackageManager().checkPermission("android.permission.POST_NOTIFICATIONS", "com.samsung.android.app.tips") == 0;
    }

    public final void applyPririDexState() {
        PririDexUtils util = new PririDexUtils();
        PririDexPrefs prefs = new PririDexPrefs();
        // A disconnect is recorded only while the before-connected flag is set, and the flag is
        // then cleared; each RX_CONNECTED records a connection and sets the flag. Example:
        // RX_CONNECTED, TX_DISABLED, TX_DISABLED records true and then false only once.
        if (this.event.isTxDisabled() && prefs.isBeforeConnected(this.context)) {
            util.recordConnectionUsage(this.context, false);
            prefs.setBeforeConnected(this.context, false);
        } else if (this.event.isRxConnected()) {
            util.recordConnectionUsage(this.context, true);
            prefs.setBeforeConnected(this.context, true);
        }
    }

    public final void sendPririDexBroadcast() {
        Intent intent = new Intent("com.samsung.android.sm.ACTION_POWER_SHARE_EVENT");
        intent.putExtra("event", this.event);
        // FLAG_RECEIVER_FOREGROUND lets the receivers run at foreground priority.
        intent.addFlags(Intent.FLAG_RECEIVER_FOREGROUND);
        intent.setPackage(this.context.getPackageName());
        this.context.sendBroadcast(intent);
    }

    public final void showTipsIfNeeded() {
        if (this.event != PririDexState.TX_ENABLED) {
            return;
        }
        // Without the permission the tip is skipped and the first-run flag stays set, so a later
        // TX_ENABLED event tries again.
        if (!hasPostNotificationPermission()) {
            SemLog.d("DC.PririDexModuleCommon", "tips don't have POST_NOTIFICATIONS permission");
        } else if (DeviceInfoUtils.isFoldType() && DeviceFeatures.isPlatform145() && new PririDexPrefs().isFirstRun(this.context)) {
            startTipsService();
        }
    }

    public final void startTipsService() {
        try {
            Intent intent = new Intent();
            intent.setClassName("com.samsung.android.app.tips", "com.samsung.android.app.tips.TipsIntentService");
            intent.putExtra("tips_extras", 8);
            intent.putExtra("tips_extras2", "BATT_9002");
            intent.putExtra("tips_extras3", this.context.getString(R.string.power_share_JIT_description));
            intent.putExtra("tips_extras4", this.context.getString(R.string.power_share_JIT_title));
            // A null component means no service was started, so first run is cleared only when a
            // component comes back. A thrown exception is logged and also leaves first run set.
            ComponentName startForegroundService = this.context.startForegroundService(intent);
            SemLog.i("DC.PririDexModuleCommon", "startJITService result = " + startForegroundService);
            if (startForegroundService != null) {
                new PririDexPrefs().setFirstRun(this.context, false);
            }
        } catch (Exception e) {
            SemLog.e("DC.PririDexModuleCommon", "err", e);
        }
    }

    public final void logFeatureUsage() {
        TileUtils.requestListening(this.context, "power_share");
    }

    @Override // java.lang.Runnable
    public void run() {
        sendPririDexBroadcast();
        logFeatureUsage();
        applyPririDexState();
        showTipsIfNeeded();
    }
}
