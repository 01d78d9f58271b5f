/*
 * Finds the installed non-system apps whose package name and long version code match a row of the
 * incompatible-apps provider table, matching on "name-version" text keys. getIncompatibleApps
 * joins getNonSystemPackages with loadIncompatibleKeys and keeps the result in a static weak
 * reference shared by every instance. removeCachedApp edits that same cached list in place after a
 * package change. Both methods lock on the class, so a rebuild and a removal never run at once.
 */
package incompatible;

import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.util.Base64;
import android.util.Log;

import com.samsung.android.sm.iafd.data.AppErrorData;

import app.context.AppContextHolder;
import com.samsung.android.sm.iafd.wrapper.PackageManagerWrapper;
import data.contract.AlreToContract;
import logging.EventLogger;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class IncompatibleAppDao {
    /**
     * Static, so all instances share it. The weak reference lets the list be collected once no
     * caller holds it, and the next getIncompatibleApps then rebuilds it. Callers receive the
     * cached list object itself, so removals show up in lists they already hold.
     */
    public static WeakReference<List<AppErrorData>> cache;

    public final List<PackageInfo> getNonSystemPackages() {
        // Flag 0 asks for no extra package fields; only applicationInfo, packageName and the
        // version fields are read.
        List<PackageInfo> installedPackages = AppContextHolder.getAppContext().getPackageManager().getInstalledPackages(0);
        ArrayList arrayList = new ArrayList();
        if (installedPackages != null && !installedPackages.isEmpty()) {
            for (PackageInfo packageInfo : installedPackages) {
                // skip system apps
                if ((packageInfo.applicationInfo.flags & 1) != 1) {
                    arrayList.add(packageInfo);
                }
            }
        }
        // Returns an empty list, not null, when the package manager gives nothing.
        return arrayList;
    }

    public final HashSet<String> loadIncompatibleKeys() {
        HashSet<String> hashSet = new HashSet<>();
        // Column 0 is the package name and column 1 the version code. Try-with-resources closes
        // the cursor on every path and skips close if the query returned null.
        try (Cursor query = AppContextHolder.getAppContext().getContentResolver().query(AlreToContract.IncompatibleAppsColumns.incompatibleAppsInfoUri, new String[]{"packageName", "versionCode"}, null, null, null)) {
            StringBuilder sb = new StringBuilder();
            while (query != null && query.moveToNext()) {
                String string = query.getString(0);
                // The builder is reused, so it must be cleared for each row.
                sb.setLength(0);
                try {
                    // The stored name is Base64 text decoded with the default charset. A row with
                    // name "com.example.app" and version 42 gives "com.example.app-42", the same
                    // format built from PackageInfo in getIncompatibleApps.
                    sb.append(new String(Base64.decode(string, 0)));
                    sb.append("-");
                    sb.append(query.getLong(1));
                } catch (IllegalArgumentException e) {
                    // A row that is not valid Base64 is skipped; the other rows still load.
                    e.printStackTrace();
                    continue;
                }
                hashSet.add(sb.toString());
            }
        } catch (NullPointerException e) {
            // A NullPointerException stops reading, and the keys collected so far are still
            // returned.
            Log.e("Dc.IncompatibleAppDao", "loadIncompatibleAppSet", e);
        }
        return hashSet;
    }

    /**
     * forceReload forces a rebuild even when a cached list exists. The class lock is held for the
     * whole load, so concurrent callers wait instead of querying twice.
     */
    public List<AppErrorData> getIncompatibleApps(boolean forceReload) {
        List<AppErrorData> list;
        List<AppErrorData> result;
        synchronized (IncompatibleAppDao.class) {
            // Copied to a local because the referent can be cleared at any time; a null referent
            // counts as a cache miss.
            WeakReference<List<AppErrorData>> weakReference = cache;
            if (weakReference == null || forceReload) {
                list = null;
            } else {
                list = weakReference.get();
            }
            if (list != null) {
                return list;
            }
            ArrayList arrayList = new ArrayList();
            List<PackageInfo> nonSystemPackages = getNonSystemPackages();
            HashSet<String> loadIncompatibleKeys = loadIncompatibleKeys();
            // If either side is empty, no matching is done but the empty list is still cached
            // below.
            if (!(nonSystemPackages == null || nonSystemPackages.isEmpty() || loadIncompatibleKeys == null || loadIncompatibleKeys.isEmpty())) {
                StringBuilder sb = new StringBuilder();
                for (PackageInfo packageInfo : nonSystemPackages) {
                    sb.setLength(0);
                    sb.append(packageInfo.packageName);
                    sb.append("-");
                    sb.append(packageInfo.getLongVersionCode());
                    if (loadIncompatibleKeys.contains(sb.toString())) {
                        AppErrorData appErrorData = new AppErrorData();
                        appErrorData.setPackageName(packageInfo.packageName);
                        appErrorData.setVersionCode(packageInfo.getLongVersionCode());
                        appErrorData.setVersionName(packageInfo.versionName);
                        // Stores the value EventLogger.getUserId returns for the app uid, not the
                        // raw uid.
                        appErrorData.setUid(EventLogger.getUserId(packageInfo.applicationInfo.uid));
                        arrayList.add(appErrorData);
                    }
                }
            }
            // A forced reload replaces the reference; a list handed out earlier is no longer
            // updated by removeCachedApp.
            cache = new WeakReference<>(arrayList);
            result = arrayList;
        }
        return result;
    }

    public int removeCachedApp(String packageName, int uid, boolean isAdded) {
        // Checked before locking so the common no-cache case returns -1 without waiting.
        WeakReference<List<AppErrorData>> weakReference = cache;
        if (weakReference == null) {
            return -1;
        }
        List<AppErrorData> list = weakReference.get();
        if (list == null) {
            return -1;
        }
        synchronized (IncompatibleAppDao.class) {
            // If a reload swapped the cache after the read above, the old list is left untouched
            // and -1 returned.
            if (cache != weakReference) {
                return -1;
            }
            // Probe for indexOf, holding only the name and uid, so matching rests on how
            // AppErrorData.equals treats those fields.
            AppErrorData appErrorData = new AppErrorData();
            appErrorData.setPackageName(packageName);
            appErrorData.setUid(uid);
            if (isAdded) {
                PackageInfo info = PackageManagerWrapper.getPackageInfoAsUser(AppContextHolder.getAppContext(), packageName, 0, uid);
                // A package that can't be found gives -1, which skips the version check and falls
                // through to removal.
                long versionCode = info == null ? -1 : info.getLongVersionCode();
                if (versionCode > 0) {
                    int indexOf = list.indexOf(appErrorData);
                    if (indexOf >= 0) {
                        AppErrorData cachedApp = list.get(indexOf);
                        // still the same incompatible version: keep it in the list
                        if (cachedApp != null && cachedApp.getVersionCode() == versionCode) {
                            return -1;
                        }
                    }
                }
            }
            // Reached for removals and for additions whose version differs. Cached version 42,
            // updated to 43: 43 != 42, so the entry is removed and its index returned.
            int removedIndex = list.indexOf(appErrorData);
            if (removedIndex >= 0) {
                list.remove(removedIndex);
            }
            return removedIndex;
        }
    }
}
