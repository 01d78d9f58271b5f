package app.excepted;

import android.content.ContentValues;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.UserHandle;
import android.os.UserManager;
import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;

import com.samsung.android.sm.common.data.PkgUid;
import com.samsung.android.sm.wrapper.FWApiWrapper;
import com.samsung.android.util.SemLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import app.exclusion.ExcludedAppData;
import app.highcpu.contract.SmProvider;
import app.sort.AppLabelComparator;
import app.threat2.ThreatDb;
import app.util5.AppManagerUtils;
import app.util6.SepGlobalCompat;

/**
 * Manages the secure-apps table. Rows carry an isMalware flag that drives the red highlight and
 * the ordering.
 */
public class ZalraBexListRepo {
    public final MediatorLiveData<List<ExcludedAppData>> allowListData;
    public final MediatorLiveData<List<ExcludedAppData>> exceptedAppsData;
    public List exceptedApps;
    public ThreatDb malwareRepo;
    public Context context;

    public ZalraBexListRepo(Context context) {
        this.context = context;
        this.exceptedAppsData = new MediatorLiveData<>();
        this.allowListData = new MediatorLiveData<>();
        this.malwareRepo = new ThreatDb(this.context);
        this.exceptedApps = new ArrayList();
    }

    /**
     * Issues one delete per entry, keyed by package name and uid.
     */
    public void removeExceptedApps(List<ExcludedAppData> list) {
        for (ExcludedAppData excludedAppData : list) {
            this.context.getContentResolver().delete(SmProvider.SecureAppsColumns.secureAppsUri, "package_name=? AND uid=?", new String[]{excludedAppData.getPkgName(), Integer.toString(excludedAppData.getUid())});
        }
    }

    public LiveData getExceptedAppsData() {
        return this.exceptedAppsData;
    }

    /**
     * Only IllegalArgumentException and NullPointerException are caught, and rows read before the
     * failure are kept. Other exceptions propagate. The result is unsorted.
     */
    public ArrayList queryExceptedApps() {
        SemLog.d("ZalraBexListRepo", "getExceptedAppsInfo");
        ArrayList arrayList = new ArrayList();
        try {
            Cursor query = this.context.getContentResolver().query(SmProvider.SecureAppsColumns.secureAppsUri, null, null, null, null);
            if (query != null) {
                try {
                    while (query.moveToNext()) {
                        arrayList.add(new ExcludedAppData(query.getString(query.getColumnIndex("package_name")), query.getInt(query.getColumnIndex("uid"))));
                    }
                } catch (Throwable th) {
                    try {
                        query.close();
                    } catch (Throwable th2) {
                        th.addSuppressed(th2);
                    }
                    throw th;
                }
            }
            if (query != null) {
                query.close();
            }
        } catch (IllegalArgumentException | NullPointerException e) {
            Log.e("ZalraBexListRepo", e.getMessage());
        }
        return arrayList;
    }

    public LiveData getAllowListData() {
        return this.allowListData;
    }

    /**
     * The isMalware value is fixed at insert time from one snapshot of filtered apps. Unlike
     * insertProtectedApps, there is no duplicate check. An empty list inserts nothing.
     */
    public void insertExceptedApps(List<ExcludedAppData> list) {
        ArrayList filteredApps = this.malwareRepo.getFilteredApps(false);
        ArrayList arrayList = new ArrayList();
        for (ExcludedAppData excludedAppData : list) {
            ContentValues contentValues = new ContentValues();
            String pkgName = excludedAppData.getPkgName();
            contentValues.put("isMalware", Integer.valueOf(filteredApps.contains(new PkgUid(pkgName, excludedAppData.getUid())) ? 1 : 0));
            contentValues.put("package_name", pkgName);
            contentValues.put("uid", Integer.toString(excludedAppData.getUid()));
            arrayList.add(contentValues);
        }
        if (!arrayList.isEmpty()) {
            this.context.getContentResolver().bulkInsert(SmProvider.SecureAppsColumns.secureAppsUri, (ContentValues[]) arrayList.toArray(new ContentValues[0]));
        }
    }

    public final boolean isExcepted(ExcludedAppData excludedAppData) {
        List list = this.exceptedApps;
        return (list == null || list.isEmpty() || !this.exceptedApps.contains(excludedAppData)) ? false : true;
    }

    /**
     * Rows come ordered by isMalware descending, so flagged apps lead. Rows failing
     * AppManagerUtils.isAppInfoAvailable are left out. With a null or closed cursor,
     * exceptedAppsData is not updated.
     */
    public void loadExceptedApps() {
        ArrayList arrayList = new ArrayList();
        SemLog.d("ZalraBexListRepo", "loadExceptedAppsInfo");
        try {
            Cursor query = this.context.getContentResolver().query(SmProvider.SecureAppsColumns.secureAppsUri, null, null, null, "isMalware" + " DESC");
            if (query != null) {
                try {
                    if (!query.isClosed()) {
                        while (query.moveToNext()) {
                            String string = query.getString(query.getColumnIndex("package_name"));
                            int i = query.getInt(query.getColumnIndex("uid"));
                            if (AppManagerUtils.isAppInfoAvailable(this.context, new PkgUid(string, i))) {
                                ExcludedAppData excludedAppData = new ExcludedAppData(string, i);
                                // Any positive isMalware value marks the entry red.
                                if (query.getInt(query.getColumnIndex("isMalware")) > 0) {
                                    excludedAppData.setBackgroundColor("color_red");
                                }
                                arrayList.add(excludedAppData);
                            }
                        }
                        this.exceptedAppsData.postValue(arrayList);
                    }
                } catch (Throwable th) {
                    try {
                        query.close();
                    } catch (Throwable th2) {
                        th.addSuppressed(th2);
                    }
                    throw th;
                }
            }
            if (query != null) {
                query.close();
            }
        } catch (IllegalArgumentException | NullPointerException e) {
            Log.e("ZalraBexListRepo", e.getMessage());
        }
    }

    /**
     * Builds the list of user-installed apps not yet excepted, across all profiles. Filtered
     * (malware) apps come first and are marked red, then the rest, each group sorted on its own.
     */
    public void loadAllowList() {
        PackageManager packageManager = this.context.getPackageManager();
        List userProfiles = ((UserManager) this.context.getSystemService("user")).getUserProfiles();
        ArrayList arrayList = new ArrayList();
        ArrayList arrayList2 = new ArrayList();
        ArrayList filteredApps = this.malwareRepo.getFilteredApps(false);
        // Refreshed before the loop, because isExcepted reads this.exceptedApps.
        this.exceptedApps = queryExceptedApps();
        Iterator it = userProfiles.iterator();
        while (it.hasNext()) {
            int userIdentifier = SepGlobalCompat.getUserIdentifier((UserHandle) it.next());
            SemLog.d("ZalraBexListRepo", "" + userIdentifier);
            List packageManager_getInstalledPackagesAsUser = FWApiWrapper.packageManager_getInstalledPackagesAsUser(this.context, 0, userIdentifier);
            if (packageManager_getInstalledPackagesAsUser != null && !packageManager_getInstalledPackagesAsUser.isEmpty()) {
                Iterator it2 = packageManager_getInstalledPackagesAsUser.iterator();
                while (it2.hasNext()) {
                    PackageInfo packageInfo = (PackageInfo) it2.next();
                    ApplicationInfo applicationInfo = packageInfo.applicationInfo;
                    int i = applicationInfo.flags;
                    // Same filter as loadInstalledApps: system apps and updated system apps are
                    // excluded.
                    if ((i & 1) == 0 && (i & 128) == 0) {
                        ExcludedAppData excludedAppData = new ExcludedAppData(packageInfo.packageName, SepGlobalCompat.getUserIdOf(applicationInfo.uid), packageInfo.applicationInfo.loadLabel(packageManager).toString());
                        if (!isExcepted(excludedAppData)) {
                            if (filteredApps.contains(excludedAppData.getPkgUid())) {
                                excludedAppData.setBackgroundColor("color_red");
                                arrayList2.add(excludedAppData);
                            } else {
                                arrayList.add(excludedAppData);
                            }
                        }
                    }
                }
            }
        }
        ArrayList arrayList3 = new ArrayList();
        arrayList3.addAll(sortAppList(arrayList2));
        arrayList3.addAll(sortAppList(arrayList));
        this.allowListData.postValue(arrayList3);
    }

    /**
     * Sorts in place and returns the same list instance.
     */
    public final List sortAppList(List list) {
        sortByMalware(list);
        return list;
    }

    public final void sortByMalware(List list) {
        // The order comes only from AppLabelComparator. The malware split is done by the caller
        // before this is called.
        Collections.sort(list, new AppLabelComparator().getComparator());
    }
}
