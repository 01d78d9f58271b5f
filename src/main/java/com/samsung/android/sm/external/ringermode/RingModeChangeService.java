/*
 * Decides whether a ringer mode change reported by a start intent, carrying the caller package and
 * the new mode, should prompt the user to undo it. onStartCommand passes each intent to
 * handleRingerModeChange, which resolves the caller's PackageInfo, sorts the caller into
 * third-party or not, and compares the new mode with the global mode_ringer setting. A change by a
 * system app or by a package matching the name prefix check becomes the stored internal mode in
 * RingerModeStore and clears any open prompt. A third-party change is logged to SmProvider. If it
 * differs from the stored internal mode, a notification is posted whose action broadcasts the mode
 * to restore to RingerModeChangeReceiver.
 */
package com.samsung.android.sm.external.ringermode;

import android.app.PendingIntent;
import android.app.Service;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.IBinder;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.samsung.android.sm.common.data.PkgUid;
import com.samsung.android.sm_cn.R;

import app.util6.SepGlobalCompat;
import notification.NotificationHelper;
import app.highcpu.contract.SmProvider;
import app.ringer.RingerModeNames;
import app.ringer.RingerModeStore;
import app.util5.AppManagerUtils;

import java.util.List;

public class RingModeChangeService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        // The service is only started, never bound, so binding returns null.
        return null;
    }

    // 10008 is the id of the ringer mode change notification
    public final void cancelRingerNotification() {
        NotificationHelper.cancelNotification(getApplicationContext(), 10008);
    }

    /**
     * Looks up the caller in the user that owns it. The uid of the first PkgUid found across all
     * users gives the user id passed to getPackageInfoAsUser. Returns null when no user has the
     * package or it cannot be resolved.
     */
    public final PackageInfo getCallerPackageInfo(String packageName) {
        List<PkgUid> userPkgUids = AppManagerUtils.getPkgUidsForAllUsers(packageName);
        if (userPkgUids.isEmpty()) {
            return null;
        }
        // Only the first entry is used, so a package installed for several users is looked up in
        // whichever user getPkgUidsForAllUsers lists first.
        int userIdOf = SepGlobalCompat.getUserIdOf(userPkgUids.get(0).getUid());
        PackageManager packageManager = getPackageManager();
        try {
            return packageManager.getPackageInfoAsUser(packageName, PackageManager.GET_META_DATA, userIdOf);
        } catch (NoSuchMethodError | PackageManager.NameNotFoundException e) {
            Log.e("Dc.RingModeChangeService", "bind appInfo ", e);
            if (e instanceof NoSuchMethodError) {
                try {
                    return packageManager.getPackageInfo(packageName, PackageManager.GET_META_DATA);
                } catch (PackageManager.NameNotFoundException e2) {
                    Log.e("Dc.RingModeChangeService", "bind appInfo ", e2);
                }
            }
            return null;
        }
    }

    /**
     * Returns early on an empty caller, an unresolvable package, or a new or current mode of -1.
     * Otherwise it branches on whether the caller is third-party.
     */
    public final void handleRingerModeChange(Intent intent) {
        String callerPackage = intent.getStringExtra("package");
        if (TextUtils.isEmpty(callerPackage)) {
            Log.e("Dc.RingModeChangeService", "caller is empty");
            return;
        }
        PackageInfo callerPackageInfo = getCallerPackageInfo(callerPackage);
        if (callerPackageInfo == null) {
            return;
        }
        // Third-party means the app lacks FLAG_SYSTEM and fails the name prefix check. Either
        // condition alone makes the caller first-party.
        boolean isThirdParty = !isSystemApp(callerPackageInfo.applicationInfo.flags) && !isSamsungPackage(callerPackage);
        int newMode = intent.getIntExtra("value", -1);
        // The global mode_ringer value is taken as the previous mode. An unset setting reads as -1
        // and stops handling at the next check.
        int oldMode = Settings.Global.getInt(getContentResolver(), "mode_ringer", -1);
        Log.i("Dc.RingModeChangeService", "newMode = " + newMode + " oldMode = " + oldMode);
        if (newMode == -1 || oldMode == -1) {
            return;
        }
        // A first-party change becomes the new baseline: the stored internal mode is overwritten
        // so later third-party changes are compared against it, and any open revert prompt is
        // dismissed.
        if (!isThirdParty) {
            cancelRingerNotification();
            RingerModeStore.getInstance(getApplicationContext()).saveInternalMode(newMode);
            return;
        }
        // Every third-party change with valid modes is logged, even one that ends up needing no
        // prompt.
        logRingerModeChange(callerPackage, callerPackageInfo.applicationInfo.uid, newMode, oldMode, System.currentTimeMillis());
        // The stored internal mode is the restore target. -1 means none is stored yet, so the
        // current global mode is adopted and saved.
        int internalMode = RingerModeStore.getInstance(getApplicationContext()).getInternalMode();
        if (internalMode == -1) {
            RingerModeStore.getInstance(getApplicationContext()).saveInternalMode(oldMode);
            internalMode = oldMode;
        }
        // A stored internal mode wins over the global value. Example: internal 2, global 1, and a
        // third-party app sets 1. oldMode becomes 2, which differs from 1, so the prompt offers to
        // go back to mode 2.
        if (internalMode != oldMode) {
            oldMode = internalMode;
        }
        // A third-party change that lands on the baseline leaves nothing to revert, and any
        // earlier prompt is cleared.
        if (oldMode == newMode) {
            cancelRingerNotification();
            return;
        }
        Log.i("Dc.RingModeChangeService", "gotoRegister notification " + callerPackage);
        showRevertNotification(callerPackageInfo, newMode, oldMode);
    }

    /**
     * Substring match, so a package containing either prefix anywhere in its name qualifies.
     */
    public final boolean isSamsungPackage(String packageName) {
        return packageName.contains("com.samsung") || packageName.contains("com.sec");
    }

    public final boolean isSystemApp(int flags) {
        // Masks the FLAG_SYSTEM bit. FLAG_SYSTEM is the lowest bit, so the masked value is 0 or 1
        // and the > 0 test is exact.
        return (flags & ApplicationInfo.FLAG_SYSTEM) > 0;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        Log.i("Dc.RingModeChangeService", "onStartCommand");
        handleRingerModeChange(intent);
        // The service is not restarted after process death, so handleRingerModeChange never
        // receives a redelivered null intent.
        return Service.START_NOT_STICKY;
    }

    /**
     * newMode is the new mode and oldMode the mode to restore. Both pending intents and the notification
     * share id 10008, so a later change replaces the earlier prompt and its intents.
     */
    public void showRevertNotification(PackageInfo packageInfo, int newMode, int oldMode) {
        String appLabel = (String) getPackageManager().getApplicationLabel(packageInfo.applicationInfo);
        // Tapping the body opens an activity for this action with the caller's package, uid and
        // the notification id.
        Intent recordIntent = new Intent("com.samsung.android.sm.ACTION_APP_BEHAVIOR_RECORD");
        recordIntent.putExtra("fromRingerModeChange", true);
        recordIntent.putExtra("ringerModeChangedNotificationId", 10008);
        recordIntent.putExtra("extra_pkgName", packageInfo.packageName);
        recordIntent.putExtra("extra_uid", packageInfo.applicationInfo.uid);
        // The body text names the caller's label and the display name of the new mode.
        String contentText = getString(R.string.ps_change_sound_mode_to_ps, new Object[]{appLabel, RingerModeNames.getModeName(getApplicationContext(), newMode)});
        // An explicit broadcast to RingerModeChangeReceiver carrying oldMode, the mode the action
        // restores.
        Intent revertIntent = new Intent("com.samsung.android.sm.ACTION_REVERT_RINGER_MODER_CHANGE");
        revertIntent.setClass(getBaseContext(), RingerModeChangeReceiver.class);
        revertIntent.putExtra("oldMode", oldMode);
        revertIntent.putExtra("ringerModeChangedNotificationId", 10008);
        String actionText = getString(R.string.change_back_to_ps, new Object[]{RingerModeNames.getModeName(getApplicationContext(), oldMode)});
        NotificationHelper.NotificationBuilder notificationBuilder = new NotificationHelper.NotificationBuilder(getBaseContext(), "RINGER_MODE_CHANGED");
        // FLAG_CANCEL_CURRENT replaces any earlier pending intent with the same request code, so
        // the action always carries the latest oldMode. Auto-cancel is off, so tapping the body
        // does not dismiss the notification by itself.
        notificationBuilder.setSmallIcon(R.drawable.stat_notify_sm).setContentTitle(null).setContentText(contentText).setContentIntent(PendingIntent.getActivity(getBaseContext(), 10008, recordIntent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE)).setBigText(null, contentText).setAutoCancel(false).addAction(new NotificationCompat.Action.Builder(0, actionText, PendingIntent.getBroadcast(getBaseContext(), 10008, revertIntent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE)).build());
        notificationBuilder.buildHelper().postNotification(getBaseContext(), 10008);
    }

    /**
     * Inserts one row per third-party change with caller, uid, timestamp and both modes. oldMode
     * here is the global value, taken before any internal-mode substitution.
     */
    public void logRingerModeChange(String packageName, int uid, int newMode, int oldMode, long time) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("package_name", packageName);
        contentValues.put("uid", Integer.valueOf(uid));
        contentValues.put("time", Long.valueOf(time));
        contentValues.put("newMode", Integer.valueOf(newMode));
        contentValues.put("oldMode", Integer.valueOf(oldMode));
        getApplicationContext().getContentResolver().insert(SmProvider.RingerModeChangeColumns.ringerModeChangeUri, contentValues);
    }
}
