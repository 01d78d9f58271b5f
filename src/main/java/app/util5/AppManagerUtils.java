/*
 * Static package-manager helpers: per-user lookups (uid, label, installed, enabled, system or
 * legacy state, version, installer), storage sizes, recent usage, and actions such as deleting a
 * package, opening the store page or showing an enable dialog. The plain variants pass the calling
 * user's id to their AsUser counterparts. Three static weak references cache the app list, package
 * sizes and recent usage. The synchronized methods read and write them under the class lock. A
 * cache the garbage collector clears is rebuilt on the next call.
 */
package app.util5;

import android.app.Dialog;
import android.app.usage.StorageStats;
import android.app.usage.StorageStatsManager;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.os.UserHandle;
import android.os.UserManager;
import android.text.TextUtils;
import android.util.Log;

import androidx.appcompat.app.AlertDialog;

import app.context.AppContextHolder;
import com.samsung.android.sm.common.data.PkgUid;
import com.samsung.android.sm.wrapper.FWApiWrapper;
import com.samsung.android.sm.wrapper.PkgDeleteCallback;
import com.samsung.android.sm_cn.R;
import com.samsung.android.util.SemLog;
import notification.NotificationHelper;
import app.util6.SamsungCompat;
import app.util6.SepGlobalCompat;

import java.io.IOException;
import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

public abstract class AppManagerUtils {
    /**
     * Weak reference to the last non-empty list built by getInstalledApplications.
     */
    public static WeakReference appListCache;
    /**
     * Weak reference to a map from package name concatenated with uid to the app-plus-data byte
     * count, filled by getPackageSizeCached.
     */
    public static WeakReference packageSizeCache;
    /**
     * Weak reference to the package-to-last-used-time map built by getRecentlyUsedStats.
     */
    public static WeakReference usageStatsCache;

    public static long getUniqueId(Context context, String pkgName) {
        return AppManagerUtils.getUniqueIdAsUser(context, pkgName, SepGlobalCompat.getMyUserId());
    }

    /**
     * Returns the uid from the user's ApplicationInfo. A null result or a NoClassDefFoundError
     * from the wrapper falls through to the same log line and returns -1, which callers like
     * showEnableDialog cast to int unchanged.
     */
    public static long getUniqueIdAsUser(Context context, String pkgName, int userId) {
        long uid = -1;
        ApplicationInfo appInfo = null;
        try {
            appInfo = FWApiWrapper.packageManager_getApplicationInfoAsUser(context, pkgName, userId);
            if(appInfo != null) {
                uid = appInfo.uid;
                return uid;
            }
        }
        catch(NoClassDefFoundError e) {
            Log.e("DC.AppManagerUtils", "getUniqueId", e);
        }

        Log.e("DC.AppManagerUtils", "pkg=" + pkgName + " userId=" + userId + " has no information");
        return -1;

    }

    /**
     * Queries with no flags for the context's own user; NameNotFoundException is the only signal
     * of absence and maps to false.
     */
    public static boolean isPackageInstalled(Context context, String pkgName) {
        PackageManager packageManager = context.getPackageManager();
        try {
            packageManager.getPackageInfo(pkgName, 0);
            return true;
        }
        catch(PackageManager.NameNotFoundException e) {
            SemLog.d("DC.AppManagerUtils", "package : " + pkgName + " is not exist");
            return false;
        }
    }

    /**
     * A missing package also yields false, so false does not tell "not installed" apart from
     * "disabled".
     */
    public static boolean isPackageEnabled(Context context, String pkgName) {
        try {
            return context.getPackageManager().getApplicationInfo(pkgName, 0).enabled;
        }
        catch(PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Any exception from the lookup, not just a missing package, yields false.
     */
    public static boolean isAppInfoAvailable(Context context, PkgUid pkgUid) {
        try {
            return new PkgUtils(context).getApplicationInfo(pkgUid) != null ? true : false;
        }
        catch(Exception e) {
            SemLog.w("DC.AppManagerUtils", "Cannot Find applicationInfo !");
            return false;
        }
    }

    /**
     * Null or empty names give false; otherwise this is a plain prefix test against the two vendor
     * prefixes.
     */
    public static boolean isSamsungPackage(String pkgName) {
        if(!TextUtils.isEmpty(pkgName)) {
            return pkgName.startsWith("com.samsung") ? true : pkgName.startsWith("com.sec");
        }

        return false;
    }

    public static boolean isSystemApp(Context context, String pkgName, int userId) {
        ApplicationInfo appInfo = FWApiWrapper.packageManager_getApplicationInfoAsUser(context, pkgName, userId);
        boolean system = false;

        // FLAG_SYSTEM is tested by masking; a null ApplicationInfo for that user counts as not
        // system.
        if(appInfo != null && (appInfo.flags & ApplicationInfo.FLAG_SYSTEM) > 0) {
            system = true;

        }

        return system;
    }

    public static String getAppLabel(Context context, String pkgName) {
        return AppManagerUtils.getAppLabelAsUser(context, pkgName, SepGlobalCompat.getMyUserId());
    }

    /**
     * Resolves the label through the user-specific ApplicationInfo. When the label is null or any
     * exception is thrown on the way, the package name itself is returned instead.
     */
    public static String getAppLabelAsUser(Context context, String pkgName, int userId) {
        try {
            String label = (String) context.getPackageManager().getApplicationLabel(FWApiWrapper.packageManager_getApplicationInfoAsUser(context, pkgName, userId));
            if(label != null) {
                pkgName = label;
            }

            return pkgName;
        }
        catch(Exception e) {
            e.printStackTrace();
            return pkgName;

        }
    }

    public static void showEnableDialog(String pkgName, Context context) {
        // The uid is resolved for the calling user; a failed lookup gives -1, which still flows
        // into the label cache and the PkgUid below.
        int uid = (int) AppManagerUtils.getUniqueId(context, pkgName);
        // Going through AppLabelCache means repeated dialogs for one package reuse the first label
        // found.
        String label = AppLabelCache.getInstance().getAppLabel(pkgName, uid);
        Dialog dialog = new AlertDialog.Builder(context, R.style.Theme_AppCompat_DayNight_Dialog_Alert).setTitle(context.getString(R.string.enable_ps_title, new Object[]{label})).setMessage(context.getString(R.string.enable_ps_body, new Object[]{label})).setPositiveButton(R.string.settings_button_text, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The listener captures pkgName, uid and context, and derives the user id from uid
                // only when the button is pressed.
                PkgUid pkgUid = new PkgUid(pkgName, SepGlobalCompat.getUserIdOf(uid));
                AppUtils.openAppDetails(new PkgUtils(context).getContext(pkgUid), pkgUid);
            }
        }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).create();
        // Only on tablet or fold models is the window type overridden, and it is done before
        // show() displays the dialog.
        if(DeviceInfoUtils.isTabletOrFoldModel()) {
            dialog.getWindow().setType(2008);
        }

        dialog.show();
    }

    /**
     * True only when the package targets an SDK below Android O (API 26); a missing package is
     * logged and reported as not legacy.
     */
    public static boolean isLegacyApp(Context context, String packageName) {
        PackageManager packageManager = context.getPackageManager();
        try {
            if(packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA).targetSdkVersion < Build.VERSION_CODES.O) {
                return true;
            }
        }
        catch(PackageManager.NameNotFoundException e) {
            SemLog.e("DC.AppManagerUtils", "Cannot find package: " + packageName, e);
        }

        return false;
    }

    public static void deletePackage(Context context, Handler handler, Object msgObj, String pkgName) {
        AppManagerUtils.deletePackageAsUser(context, handler, msgObj, pkgName, SepGlobalCompat.getMyUserId());
    }

    /**
     * For a user other than the caller, the context is first switched to a package context for
     * that user. The callback wraps each delete event in a new Message, with what set to the event
     * code and obj set to the caller's msgObj. The message is sent to the caller's handler, so it
     * is handled on that handler's thread.
     */
    public static void deletePackageAsUser(Context context, Handler handler, Object msgObj, String pkgName, int userId) {
        Log.i("DC.AppManagerUtils", " packageName " + pkgName + " userId " + userId);
        if(userId != SepGlobalCompat.getMyUserId()) {
            context = SamsungCompat.createPackageContextForUser(context, pkgName, userId);
        }

        FWApiWrapper.deletePkgAsUser(context, pkgName, userId, new PkgDeleteCallback() {
            @Override
            public void onPkgDelete(String pkgName, int event) {
                Message msg = new Message();
                msg.obj = msgObj;
                msg.what = event;
                handler.sendMessage(msg);
            }
        });
    }

    /**
     * The intent has data but no action. NEW_TASK lets it start from a non-activity context, as
     * goToUpdate does with the application context.
     */
    public static Intent buildStoreDetailIntent(String pkgName) {
        Intent intent = new Intent();
        intent.setData(Uri.parse("samsungapps://ProductDetail/" + pkgName + "/?form=popup&source=CSM"));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_INCLUDE_STOPPED_PACKAGES);

        return intent;
    }

    public static long getPackageSize(Context context, ApplicationInfo appInfo) {
        return getPackageSizeCached(context, appInfo, true);

    }

    // The size cache is keyed by package name plus uid.
    public static synchronized long getPackageSizeCached(Context context, ApplicationInfo appInfo, boolean useCache) {
        // If the weak map was never set or has been cleared, a fresh empty map is used; it is
        // published again only after a successful query.
        Reference cacheRef = AppManagerUtils.packageSizeCache;
        ConcurrentHashMap sizeCache = cacheRef == null ? null : (ConcurrentHashMap)cacheRef.get();
        if(sizeCache == null) {
            sizeCache = new ConcurrentHashMap();
        }

        // Key example: package com.example.app with uid 10123 gives "com.example.app10123". With
        // useCache false the lookup is skipped, but the fresh result still replaces the entry.
        Long cachedSize = (Long)sizeCache.get(appInfo.packageName + appInfo.uid);
        if(cachedSize != null && useCache) {
            Log.d("DC.AppManagerUtils", "using cache for package size");
            return cachedSize.longValue();
        }

        try {
            StorageStatsManager storageStatsManager = context.getSystemService(StorageStatsManager.class);
            // Without the service the result is 0 and nothing is cached.
            if(storageStatsManager == null) {
                return 0L;
            }

            // The handle is derived from appInfo.uid, so the query targets the user that owns this
            // ApplicationInfo.
            UserHandle userHandle = UserHandle.getUserHandleForUid(appInfo.uid);
            StorageStats storageStats = storageStatsManager.queryStatsForPackage(appInfo.storageUuid, appInfo.packageName, userHandle);
            // App bytes plus data bytes, e.g. 40000000 + 12000000 = 52000000; cache bytes are not
            // counted.
            long pkgSize = storageStats.getAppBytes() + storageStats.getDataBytes();
            Log.d("DC.AppManagerUtils", "pkg " + appInfo.packageName + " uid " + appInfo.uid + " pkgInfoSize = " + pkgSize);
            sizeCache.put(appInfo.packageName + appInfo.uid, Long.valueOf(pkgSize));
            // Re-wrapping also re-publishes a freshly created map when the previous referent had
            // been cleared.
            AppManagerUtils.packageSizeCache = new WeakReference(sizeCache);
            return pkgSize;
        }
        catch(PackageManager.NameNotFoundException nameNotFoundException) {
            SemLog.e("DC.AppManagerUtils", "getPackageSizeInfo - NameNotFoundException", nameNotFoundException);
        }
        catch(IOException iOException) {
            SemLog.e("DC.AppManagerUtils", "getPackageSizeInfo - IOException", iOException);
        }
        catch(SecurityException securityException) {
            SemLog.e("DC.AppManagerUtils", "getPackageSizeInfo - SecurityException", securityException);
        }

        // Reached only through the catches: failures return 0 without caching, so the next call
        // queries again.
        return 0L;
    }

    /**
     * Same query as getPackageSizeCached but returns only data bytes and never caches; it returns
     * 0 when the service is absent or the query fails.
     */
    public static long getDataSize(Context context, ApplicationInfo appInfo) {
        try {
            StorageStatsManager storageStatsManager = context.getSystemService(StorageStatsManager.class);
            long pkgDataSize = 0;
            if(storageStatsManager != null) {
                UserHandle userHandle = UserHandle.getUserHandleForUid(appInfo.uid);
                pkgDataSize = storageStatsManager.queryStatsForPackage(appInfo.storageUuid, appInfo.packageName, userHandle).getDataBytes();
                return pkgDataSize;
            }

            return pkgDataSize;
        }
        catch(PackageManager.NameNotFoundException e) {
            SemLog.e("DC.AppManagerUtils", "getPackageDataSize - NameNotFoundException", e);
            return 0L;
        }
        catch(IOException e) {
            SemLog.e("DC.AppManagerUtils", "getPackageDataSize - IOException", e);
            return 0L;
        }
        catch(SecurityException e) {
            SemLog.e("DC.AppManagerUtils", "getPackageDataSize - SecurityException", e);
            return 0L;
        }
    }

    /**
     * Maps package name to last-used time, sorted by package name because the map is a TreeMap.
     */
    public static synchronized SortedMap getRecentlyUsedStats() {
        Reference cacheRef = AppManagerUtils.usageStatsCache;
        SortedMap usageStatsMap = null;
        if(cacheRef != null) {
            usageStatsMap = (SortedMap)cacheRef.get();
        }

        // A live cached map is returned as is, so its time window is the one current when it was
        // built, and all callers share that mutable map.
        if(usageStatsMap != null) {
            Log.e("DC.AppManagerUtils", "using cache for sorted map");
            return usageStatsMap;
        }

        UsageStatsManager usageStatsManager = (UsageStatsManager)AppContextHolder.getAppContext().getSystemService("usagestats");
        long currentTime = System.currentTimeMillis();
        // Only packages used within the last 30 days
        long startTime = currentTime - 2592000000L;
        List usageList = usageStatsManager.queryUsageStats(2, startTime, currentTime);
        usageStatsMap = new TreeMap();
        if (usageList != null) {
            for (Object usageStats : usageList) {
                // Entries last used before startTime are dropped. When several entries name the
                // same package, the later one in the list overwrites the earlier time.
                if (((UsageStats)usageStats).getLastTimeUsed() < startTime) continue;
                usageStatsMap.put(((UsageStats)usageStats).getPackageName(), ((UsageStats)usageStats).getLastTimeUsed());
            }
        }
        // The map is cached even when it is empty or usageList was null.
        usageStatsCache = new WeakReference(usageStatsMap);

        return usageStatsMap;
    }

    public static long getVersionCode(Context appContext, String pkgName) {
        try {
            return appContext.getPackageManager().getPackageInfo(pkgName, 0).getLongVersionCode();
        }
        catch(PackageManager.NameNotFoundException e) {
            SemLog.e("DC.AppManagerUtils", e.toString());
            return -1L;
        }
    }

    public static String getVersionName(Context appContext, String pkgName) {
        try {
            return appContext.getPackageManager().getPackageInfo(pkgName, 0).versionName;
        }
        catch(PackageManager.NameNotFoundException e) {
            SemLog.e("DC.AppManagerUtils", e.toString());
            return "unknown";
        }
    }

    /**
     * Opens the store page from the application context, then cancels the notification with id
     * 10003. If starting fails, the exception is logged and the cancel is skipped.
     */
    public static void goToUpdate(String pkgName) {
        try {
            Context appContext = AppContextHolder.getAppContext();
            appContext.startActivity(AppManagerUtils.buildStoreDetailIntent(pkgName));
            NotificationHelper.cancelNotification(appContext, 10003);
        }
        catch(Exception e) {
            Log.e("DC.AppManagerUtils", "go update cause exception", e);
        }
    }

    /**
     * A package with no launch intent is treated as having no home icon and is logged as excluded.
     */
    public static boolean hasHomeIcon(PackageManager packageManager, String packageName) {
        if(packageManager.getLaunchIntentForPackage(packageName) == null) {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(packageName).append(" has no home icon. Excluded.");
            SemLog.i("DC.AppManagerUtils", stringBuilder.toString());
            return false;
        }

        return true;
    }

    public static boolean isMediaProviderModule(String pkgName) {
        return "com.google.android.providers.media.module".equals(pkgName);
    }

    /**
     * Concatenates the installed packages of every profile of the calling user and skips null or
     * empty results. A package installed in two profiles therefore appears twice.
     */
    public static List getInstalledPackagesForAllUsers(Context context) {
        List<UserHandle> userProfiles = ((UserManager)context.getSystemService("user")).getUserProfiles();
        List packageList = new ArrayList();
        for(UserHandle userHandle : userProfiles) {
            List userPackages = FWApiWrapper.packageManager_getInstalledPackagesAsUser(context, PackageManager.GET_META_DATA, SepGlobalCompat.getUserIdentifier(userHandle));
            if(userPackages != null && !userPackages.isEmpty()) {
                Log.i("DC.AppManagerUtils", "userHandler " + SepGlobalCompat.getUserIdentifier(userHandle) + " size" + userPackages.size());
                packageList.addAll(userPackages);
            }
        }

        return packageList;
    }

    /**
     * Lists the ApplicationInfo of the calling user's packages, skipping entries without one and
     * the media provider module. The returned list is the cached instance shared with later
     * callers until collected.
     */
    public static synchronized List getInstalledApplications(Context context) {
        Reference cacheRef = AppManagerUtils.appListCache;
        List cachedList = cacheRef == null ? null : (List)cacheRef.get();
        if(cachedList != null) {
            Log.d("DC.AppManagerUtils", "using cache for applist");
            return cachedList;
        }

        List appList = new ArrayList();
        List<PackageInfo> packageList = FWApiWrapper.packageManager_getInstalledPackagesAsUser(context, PackageManager.GET_META_DATA, SepGlobalCompat.getMyUserId());
        // A null or empty package list yields a fresh empty list.
        if(packageList != null && !packageList.isEmpty()) {
            for(PackageInfo packageInfo : packageList) {
                ApplicationInfo appInfo = packageInfo.applicationInfo;
                if(appInfo != null && !isMediaProviderModule(appInfo.packageName)) {
                    appList.add(packageInfo.applicationInfo);
                    continue;
                }

                SemLog.d("DC.AppManagerUtils", "APP IS NOT AVAILABLE");
            }

            // Only a non-empty result is cached
            appListCache = new WeakReference(appList);
            return appList;
        }

        return appList;
    }

    /**
     * Any exception or NoSuchMethodError, for example where getInstallSourceInfo is unavailable,
     * results in an empty string.
     */
    public static String getInstallerPackageName(Context context, String pkgName) {
        try {
            PackageManager packageManager = context.getPackageManager();
            String installer = packageManager.getInstallSourceInfo(pkgName).getOriginatingPackageName();
            Log.i("DC.AppManagerUtils", "originatingPkg " + installer);
            // Fall back to the installer when no originating package is recorded
            if(TextUtils.isEmpty(installer)) {
                installer = packageManager.getInstallerPackageName(pkgName);
                Log.i("DC.AppManagerUtils", "getInstallerPackageName " + installer);
            }

            return installer;
        }
        catch(NoSuchMethodError | Exception e) {
            Log.e("DC.AppManagerUtils", "e ", e);
            return "";
        }
    }

    /**
     * Adds one PkgUid per user profile in which the package has ApplicationInfo, using that info's
     * uid. The list is empty when the package is absent in every profile.
     */
    public static List getPkgUidsForAllUsers(String pkgName) {
        List pkgUids = new ArrayList();
        List<UserHandle> userProfiles = ((UserManager)AppContextHolder.getAppContext().getSystemService("user")).getUserProfiles();
        PkgUtils pkgUtils = new PkgUtils(AppContextHolder.getAppContext());
        for(UserHandle userHandle : userProfiles) {
            ApplicationInfo appInfo = pkgUtils.getApplicationInfo(pkgName, SepGlobalCompat.getUserIdentifier(userHandle));
            if(appInfo == null) {
                continue;
            }

            pkgUids.add(new PkgUid(pkgName, appInfo.uid));
        }

        return pkgUids;
    }

}
