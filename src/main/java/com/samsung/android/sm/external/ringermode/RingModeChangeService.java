package com.samsung.android.sm.external.ringermode;

import android.app.PendingIntent;
import android.app.Service;
import android.content.ContentValues;
import android.content.Intent;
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

/**
 * Records ringer mode changes made by other apps and offers a notification to switch back to the
 * mode that was in place before.
 */
public class RingModeChangeService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    // 10008 is the id of the ringer mode change notification
    public final void cancelRingerNotification() {
        NotificationHelper.cancelNotification(getApplicationContext(), 10008);
    }

    /**
     * Returns null when no user package entry exists for the name or the package cannot be
     * resolved.
     */
    public final PackageInfo getCallerPackageInfo(String str) {
        List<PkgUid> userPkgUids = AppManagerUtils.getPkgUidsForAllUsers(str);
        if (userPkgUids.isEmpty()) {
            return null;
        }
        // The user id comes from the uid of the first entry only, so the lookup targets that
        // user's install.
        int userIdOf = SepGlobalCompat.getUserIdOf(userPkgUids.get(0).getUid());
        PackageManager packageManager = getPackageManager();
        try {
            return packageManager.getPackageInfoAsUser(str, 128, userIdOf);
        } catch (NoSuchMethodError | PackageManager.NameNotFoundException e) {
            Log.e("Dc.RingModeChangeService", "bind appInfo ", e);
            // NoSuchMethodError means the per-user lookup is not present on this framework, so it
            // retries with the plain lookup for the current user. A missing package gets no retry.
            if (e instanceof NoSuchMethodError) {
                try {
                    return packageManager.getPackageInfo(str, 128);
                } catch (PackageManager.NameNotFoundException e2) {
                    Log.e("Dc.RingModeChangeService", "bind appInfo ", e2);
                }
            }
            return null;
        }
    }

    /**
     * Only changes by non-system, non-Samsung callers are logged and prompted. Other callers
     * silently become the new baseline mode.
     */
    public final void handleRingerModeChange(Intent intent) {
        String stringExtra = intent.getStringExtra("package");
        if (TextUtils.isEmpty(stringExtra)) {
            Log.e("Dc.RingModeChangeService", "caller is empty");
            return;
        }
        PackageInfo callerPackageInfo = getCallerPackageInfo(stringExtra);
        if (callerPackageInfo == null) {
            return;
        }
        // True means the caller is treated as third party and its change may be reverted.
        boolean z = !isSystemApp(callerPackageInfo.applicationInfo.flags) && !isSamsungPackage(stringExtra);
        int intExtra = intent.getIntExtra("value", -1);
        int i = Settings.Global.getInt(getContentResolver(), "mode_ringer", -1);
        Log.i("Dc.RingModeChangeService", "newMode = " + intExtra + " oldMode = " + i);
        // -1 is the default for both reads, so a missing extra or setting ends handling without
        // any change.
        if (intExtra == -1 || i == -1) {
            return;
        }
        if (!z) {
            cancelRingerNotification();
            // Trusted changes replace the stored baseline, so later third-party changes are
            // compared against them.
            RingerModeStore.getInstance(getApplicationContext()).saveInternalMode(intExtra);
            return;
        }
        logRingerModeChange(stringExtra, callerPackageInfo.applicationInfo.uid, intExtra, i, System.currentTimeMillis());
        // The stored baseline is used in place of the global setting. A first run seeds it from
        // the setting.
        int internalMode = RingerModeStore.getInstance(getApplicationContext()).getInternalMode();
        if (internalMode == -1) {
            RingerModeStore.getInstance(getApplicationContext()).saveInternalMode(i);
            internalMode = i;
        }
        if (internalMode != i) {
            i = internalMode;
        }
        // A change back to the baseline leaves nothing to revert, so any earlier prompt is
        // cleared.
        if (i == intExtra) {
            cancelRingerNotification();
            return;
        }
        Log.i("Dc.RingModeChangeService", "gotoRegister notification " + stringExtra);
        showRevertNotification(callerPackageInfo, intExtra, i);
    }

    public final boolean isSamsungPackage(String str) {
        // Matches the text anywhere in the name, not only as a prefix.
        return str.contains("com.samsung") || str.contains("com.sec");
    }

    /**
     * Tests only the lowest bit of the application flags.
     */
    public final boolean isSystemApp(int i) {
        return (i & 1) > 0;
    }

    @Override
    public int onStartCommand(Intent intent, int i, int i2) {
        super.onStartCommand(intent, i, i2);
        Log.i("Dc.RingModeChangeService", "onStartCommand");
        handleRingerModeChange(intent);
        return 2;
    }

    /**
     * i is the new mode and i2 the mode to restore. Both pending intents and the notification
     * share id 10008, so a later change replaces the earlier prompt and its intents.
     */
    public void showRevertNotification(PackageInfo packageInfo, int i, int i2) {
        String str = (String) getPackageManager().getApplicationLabel(packageInfo.applicationInfo);
        Intent intent3 = new Intent("com.samsung.android.sm.ACTION_APP_BEHAVIOR_RECORD");
        intent3.putExtra("fromRingerModeChange", true);
        intent3.putExtra("ringerModeChangedNotificationId", 10008);
        intent3.putExtra("extra_pkgName", packageInfo.packageName);
        intent3.putExtra("extra_uid", packageInfo.applicationInfo.uid);
        String string = getString(R.string.ps_change_sound_mode_to_ps, new Object[]{str, RingerModeNames.getModeName(getApplicationContext(), i)});
        Intent intent4 = new Intent("com.samsung.android.sm.ACTION_REVERT_RINGER_MODER_CHANGE");
        // Explicit target, so the revert broadcast reaches only this app's receiver.
        intent4.setClass(getBaseContext(), RingerModeChangeReceiver.class);
        intent4.putExtra("oldMode", i2);
        intent4.putExtra("ringerModeChangedNotificationId", 10008);
        String string2 = getString(R.string.change_back_to_ps, new Object[]{RingerModeNames.getModeName(getApplicationContext(), i2)});
        NotificationHelper.NotificationBuilder notificationBuilder = new NotificationHelper.NotificationBuilder(getBaseContext(), "RINGER_MODE_CHANGED");
        notificationBuilder.setSmallIcon(R.drawable.stat_notify_sm).setContentTitle(null).setContentText(string).setContentIntent(PendingIntent.getActivity(getBaseContext(), 10008, intent3, 335544320)).setBigText(null, string).setAutoCancel(false).addAction(new NotificationCompat.Action.Builder(0, string2, PendingIntent.getBroadcast(getBaseContext(), 10008, intent4, 335544320)).build());
        notificationBuilder.buildHelper().postNotification(getBaseContext(), 10008);
    }

    /**
     * Argument order is package, uid, new mode, old mode, time. The column names must match the
     * provider's ringer mode table.
     */
    public void logRingerModeChange(String str, int i, int i2, int i3, long j) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("package_name", str);
        contentValues.put("uid", Integer.valueOf(i));
        contentValues.put("time", Long.valueOf(j));
        contentValues.put("newMode", Integer.valueOf(i2));
        contentValues.put("oldMode", Integer.valueOf(i3));
        getApplicationContext().getContentResolver().insert(SmProvider.RingerModeChangeColumns.ringerModeChangeUri, contentValues);
    }
}
