/*
 * Gathers calls to Android framework and system APIs in one place: killing background processes,
 * app-op modes, clearing or deleting package data per user, package lookups for another user,
 * night and ringer mode, file permissions, default dialer and SMS apps, the SD-card mount user,
 * the SIM operator and app standby buckets. Many methods catch exceptions and return a fallback
 * such as false, null, -1 or an empty string, so callers check the result instead of catching.
 * Others let failures propagate, among them deletion, observer registration, night mode, ringer
 * mode and file permissions. The clear-data and delete methods finish asynchronously and pass the
 * framework observer's result to PkgClearDataCallback or PkgDeleteCallback. The log tag is the
 * only shared state.
 */
package com.samsung.android.sm.wrapper;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.AppOpsManager;
import android.app.UiModeManager;
import android.app.usage.UsageStatsManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.IPackageDataObserver;
import android.content.pm.IPackageDeleteObserver;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.ContentObserver;
import android.media.AudioManager;
import android.net.Uri;
import android.os.FileUtils;
import android.os.RemoteException;
import android.os.UserHandle;
import android.os.storage.StorageManager;
import android.os.storage.VolumeInfo;
import android.telecom.DefaultDialerManager;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.android.internal.telephony.SmsApplication;

import java.util.List;

public class FWApiWrapper {
    private static String TAG = "Wrapper-SepLocalCompat";

    /**
     * Goes through the ActivityManager binder service with an explicit userId; any failure is only
     * logged, so the caller cannot tell whether processes were killed.
     */
    @SuppressLint("MissingPermission")
    public static void activityManager_killBackgroundProcesses(Context context, String packageName, int userId) {
        try {
            ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getService().killBackgroundProcesses(packageName, userId);
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
    }

    /**
     * Exposes the app-op code for usage-stats access so callers can pass it to
     * appOpsManager_setMode.
     */
    public static int appOpsManager_OP_GET_USAGE_STATS() {
        return AppOpsManager.OP_GET_USAGE_STATS;
    }

    /**
     * Returns true only when setMode returned without throwing; on false the reason is only in the
     * log.
     */
    public static boolean appOpsManager_setMode(Context context, int code, int uid, String packageName, int mode) {
        try {
            context.getSystemService(AppOpsManager.class).setMode(code, uid, packageName, mode);
            return true;
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
            return false;
        }
    }

    /**
     * The result comes later from the framework observer. A SecurityException at request time is
     * only logged and the callback is never called, so code that waits for the callback may wait
     * forever.
     */
    public static void clearApplicationUserData(Context context, String packageName,
                                                final PkgClearDataCallback pkgClearDataCallback) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        try {
            activityManager.clearApplicationUserData(packageName, new IPackageDataObserver.Stub() {
                public void onRemoveCompleted(String packageName, boolean success) {
                    pkgClearDataCallback.onPkgClearData(packageName, success);
                }
            });
        } catch (SecurityException e) {
            Log.i(TAG, "Failed to clear application user data: " + e);
        }
    }

    /**
     * Uses the ActivityManager binder service with the given id. Unlike clearApplicationUserData,
     * every exception is caught, and after one the callback is never called.
     */
    public static void clearApplicationUserDataWithUid(Context context, String packageName, int uid,
                                                                final PkgClearDataCallback pkgClearDataCallback) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        try {
            activityManager.getService().clearApplicationUserData(packageName, false, new IPackageDataObserver.Stub() {
                public void onRemoveCompleted(String packageName, boolean succeeded) {
                    pkgClearDataCallback.onPkgClearData(packageName, succeeded);
                }
            }, uid);
        } catch (Exception e) {
            Log.i(TAG, "Failed to clear application user data with uid: " + e);
        }
    }

    /**
     * Returns null on any failure, with nothing logged.
     */
    public static String defaultDialerManager_getDefaultDialerApplication(Context context) {
        try {
            return DefaultDialerManager.getDefaultDialerApplication(context);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Starts an uninstall for one user with flags 0, and the result code arrives asynchronously.
     * The callback gets the caller's pkgName, not the name the framework reports. A null callback
     * is allowed and drops the result, and exceptions from deletePackageAsUser are not caught.
     */
    public static void deletePkgAsUser(Context context, final String pkgName, int userId, final PkgDeleteCallback pkgDeleteCallback) {
        context.getPackageManager().deletePackageAsUser(pkgName, new IPackageDeleteObserver.Stub() {
            public void packageDeleted(String packageName, int returnCode) throws RemoteException {
                if (pkgDeleteCallback != null) {
                    pkgDeleteCallback.onPkgDelete(pkgName, returnCode);
                }
            }
        }, 0, userId);
    }

    /**
     * GET_META_DATA makes the returned info carry its metaData bundle; null when the package is
     * not installed for that user or the call fails.
     */
    public static ApplicationInfo packageManager_getApplicationInfoAsUser(Context context, String packageName, int userId) {
        try {
            return context.getPackageManager().getApplicationInfoAsUser(packageName, PackageManager.GET_META_DATA, userId);
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
            return null;
        }
    }

    /**
     * Returns null rather than an empty list on failure, so callers must handle both.
     */
    public static List<PackageInfo> packageManager_getInstalledPackagesAsUser(Context context, int flags, int userId) {
        try {
            // The calling user's own list through the public call (same result, any host).
            PackageManager pm = context.getPackageManager();
            return userId == UserHandle.myUserId() ? pm.getInstalledPackages(flags) : pm.getInstalledPackagesAsUser(flags, userId);
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
            return null;
        }
    }

    /**
     * -1 when the package is not installed for userId or the lookup fails.
     */
    public static int packageManager_getPackageUidAsUser(Context context, String packageName, int userId) {
        try {
            return context.getPackageManager().getPackageUidAsUser(packageName, userId);
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
            return -1;
        }
    }

    /**
     * Registers for changes under uri as seen by userHandle, not only the calling user; exceptions
     * propagate.
     */
    public static void registerContentObserver(ContentResolver contentResolver, Uri uri, boolean notifyForDescendants, ContentObserver contentObserver, int userHandle) {
        contentResolver.registerContentObserver(uri, notifyForDescendants, contentObserver, userHandle);
    }

    public static int runningAppProcessInfo_FLAG_HAS_ACTIVITIES() {
        return ActivityManager.RunningAppProcessInfo.FLAG_HAS_ACTIVITIES;
    }

    /**
     * Returns the whole flags bit field; test one bit with a mask, e.g. (flags &
     * runningAppProcessInfo_FLAG_HAS_ACTIVITIES()) != 0.
     */
    public static int runningAppProcessInfo_getFlags(ActivityManager.RunningAppProcessInfo runningAppProcessInfo) {
        return runningAppProcessInfo.flags;
    }

    /**
     * In auto or custom schedule mode only the current activation is switched, so the schedule
     * stays. Any other mode is replaced by a fixed one, e.g. active=true under MODE_NIGHT_NO sets
     * MODE_NIGHT_YES.
     */
    public static void setNightModeActivated(Context context, boolean active) {
        UiModeManager uiModeManager = context.getSystemService(UiModeManager.class);
        if (uiModeManager.getNightMode() == UiModeManager.MODE_NIGHT_AUTO || uiModeManager.getNightMode() == UiModeManager.MODE_NIGHT_CUSTOM) {
            uiModeManager.setNightModeActivated(active);
        } else {
            uiModeManager.setNightMode(active ? UiModeManager.MODE_NIGHT_YES : UiModeManager.MODE_NIGHT_NO);
        }
    }

    /**
     * Passing -1 for owner and group changes only the mode bits.
     */
    public static void setPermissions(String file, int mode) {
        FileUtils.setPermissions(file, mode, -1, -1);
    }

    /**
     * Nothing is caught here; failures reach the caller.
     */
    public static void setRingerModeInternal(Context context, int ringerMode) {
        ((AudioManager) context.getSystemService(Context.AUDIO_SERVICE)).setRingerModeInternal(ringerMode);
    }

    /**
     * Returns the package of the app that SmsApplication.getDefaultMmsApplication reports. Null on
     * any failure, including a null component, where getPackageName throws and the exception is
     * caught.
     */
    public static String smsApplication_getDefaultSmsApplication(Context context) {
        try {
            return SmsApplication.getDefaultMmsApplication(context, false).getPackageName();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Takes the mount user of the first volume, in StorageManager's order, whose disk is an SD
     * card; volumes without a disk are skipped. -1 when there is no such volume or the scan fails.
     */
    public static int storageManager_getMountUserId(Context context) {
        try {
            for (VolumeInfo volumeInfo : context.getSystemService(StorageManager.class).getVolumes()) {
                if (volumeInfo.getDisk() != null && volumeInfo.getDisk().isSd()) {
                    return volumeInfo.getMountUserId();
                }
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
        return -1;
    }

    /**
     * An empty string, not null, signals failure.
     */
    public static String telephonyManager_getSimOperator(Context context, int subId) {
        try {
            return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSimOperator(subId);
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
            return "";
        }
    }

    /**
     * -1 on failure.
     */
    public static int usageStatsManager_getAppStandbyBucket(Context context, String pkgName) {
        try {
            return ((UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE)).getAppStandbyBucket(pkgName);
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
            return -1;
        }
    }

    public static UserHandle userHandle_getUserHandleOf(int userId) {
        return UserHandle.of(userId);
    }
}
