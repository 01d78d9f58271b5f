/*
 * Finds installed apps that are not system apps, have a launcher icon and have not been launched
 * for at least 30 days, and wraps them as AppData for display. getRarelyUsedAppList keeps the
 * built list behind a static weak reference, so the list is reused only while some caller still
 * holds it and is rebuilt after garbage collection. The cache check and the rebuild run under the
 * class lock. isRarelyUsed holds the time rule and is shared with the single-app check
 * isRarelyUsedApp.
 */
package app.util5;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.samsung.android.sm.common.data.AppData;
import com.samsung.android.util.SemLog;

import app.context.SecurityPrefs;
import app.util6.SepGlobalCompat;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.SortedMap;

public class RarelyUsedAppUtils {
    public static WeakReference rarelyUsedAppCache = null;

    public List getRarelyUsedAppList(Context context) {
        List rarelyUsedAppList;
        // The class lock makes the cache read and the rebuild atomic, so two callers of this
        // method never build the list at the same time.
        synchronized (RarelyUsedAppUtils.class) {
            Log.i("Dc.RarelyUsedAppUtils", "getRarelyUsedAppList");
            boolean nullValue = false;

            if (rarelyUsedAppCache != null) {
                Log.i("Dc.RarelyUsedAppUtils", "sRarelyUsedAppList not null");
                rarelyUsedAppList = (List) rarelyUsedAppCache.get();
                if (rarelyUsedAppList == null) {
                    Log.i("Dc.RarelyUsedAppUtils", "rarelyUsedAppList null");
                }
            } else {
                Log.i("Dc.RarelyUsedAppUtils", "sRarelyUsedAppList null");
                rarelyUsedAppList = null;
            }

            if (rarelyUsedAppList != null) {
                Log.i("Dc.RarelyUsedAppUtils", "using cache");
                // Cached AppData objects are shared with earlier callers, so their selection flags
                // are cleared before the list is handed out again.
                Iterator iterator = rarelyUsedAppList.iterator();
                while (iterator.hasNext()) {
                    ((AppData) iterator.next()).setSelected(false);
                }
            } else {
                long outOfBoxTime = SecurityPrefs.getInstance(context).getOutOfBoxTime();

                List list = new ArrayList();
                PackageManager pm = context.getPackageManager();
                List appList = AppManagerUtils.getInstalledApplications(context);
                if (!appList.isEmpty()) {
                    // Launch times are fetched once for the whole scan rather than once per app.
                    SortedMap<String, Long> launchTimes = AppManagerUtils.getRecentlyUsedStats();
                    Iterator appIterator = appList.iterator();

                    while (appIterator.hasNext()) {
                        ApplicationInfo appInfo = (ApplicationInfo) appIterator.next();

                        // Non-system apps that are rarely used and have a launcher icon
                        if ((appInfo.flags & ApplicationInfo.FLAG_SYSTEM) <= 0 &&
                                RarelyUsedAppUtils.isRarelyUsed(outOfBoxTime, appInfo, launchTimes) &&
                                AppManagerUtils.hasHomeIcon(pm, appInfo.packageName)) {
                            long l = RarelyUsedAppUtils.unboxLong(launchTimes.get(appInfo.packageName));
                            list.add(createAppData(context, appInfo, l));
                        }
                    }
                }

                // The weak reference keeps nothing alive by itself; the list stays cached only
                // while a caller holds the returned list.
                rarelyUsedAppCache = new WeakReference(list);
                StringBuilder logStringBuilder = new StringBuilder().append("result");
                if (rarelyUsedAppCache.get() == null) {
                    nullValue = true;
                }
                Log.i("Dc.RarelyUsedAppUtils", logStringBuilder.append(nullValue).toString());
                rarelyUsedAppList = list;
            }
        }
        return rarelyUsedAppList;
    }

    public static boolean isRarelyUsed(long outOfBoxTime, ApplicationInfo appInfo, SortedMap<String, Long> launchTimes) {
        File src = new File(appInfo.sourceDir);
        long installed = src.lastModified();
        long now = System.currentTimeMillis();
        long launched = unboxLong(launchTimes.get(appInfo.packageName));
        SemLog.d("Dc.RarelyUsedAppUtils", appInfo.packageName + " installed time " + installed);

        // A missing or non-positive launch time, which unboxLong gives as 0 for null, counts as
        // never launched and so as rarely used.
        if (launched <= 0) {
            return true;
        }

        // Apps installed before the out-of-box time are measured from that time instead.
        if (installed < outOfBoxTime) {
            installed = outOfBoxTime;
            SemLog.d("Dc.RarelyUsedAppUtils", "use outofBoxTime");
        }

        // Idle time runs from the later of launch and install: launched 40 days ago and installed
        // 100 days ago gives 40 days, rarely used; launched 50 days ago but installed 20 days ago
        // gives 20 days, not rarely used.
        long diff = launched < installed ? now - installed : now - launched;
        SemLog.d("Dc.RarelyUsedAppUtils", "packageName: " + appInfo.packageName + ", timeDiff: " + diff + ", Launched: " + launched + ", Installed: " + installed);

        // 30 days
        return diff >= 2592000000L;
    }

    /**
     * Each call fetches the launch stats afresh, while getRarelyUsedAppList fetches them once for
     * its whole scan.
     */
    public static boolean isRarelyUsedApp(Context context, ApplicationInfo appInfo) {

        long outOfBoxTime = SecurityPrefs.getInstance(context).getOutOfBoxTime();
        SortedMap<String, Long> launchTimes = AppManagerUtils.getRecentlyUsedStats();

        return isRarelyUsed(outOfBoxTime, appInfo, launchTimes);
    }

    public final AppData createAppData(Context context, ApplicationInfo appInfo, long launchTime) {
        String label = AppLabelCache.getInstance().getAppLabel(appInfo.packageName, appInfo.uid);
        String packageNameWithUser = appInfo.packageName;
        long size = AppManagerUtils.getPackageSize(context, appInfo);
        SemLog.d("Dc.RarelyUsedAppUtils", "Rarely used apps : " + label + ", Size : " + size);
        // AppData is keyed by the package name plus the user id derived from the uid.
        AppData appData = new AppData(packageNameWithUser, SepGlobalCompat.getUserIdOf(appInfo.uid));
        appData.setCategory2(appInfo.uid);
        appData.setLabel(label);
        appData.setLaunchTime(size);
        appData.setMemorySize(launchTime);

        return appData;
    }

    public static long unboxLong(Long value) {
        if (value == null) {
            return 0;
        }
        return value;
    }

}
