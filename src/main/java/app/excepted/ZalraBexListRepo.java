/*
 * Manages the secure apps table behind SmProvider's secure apps URI and feeds two MediatorLiveData
 * lists. One holds the excepted apps already in the table; the other is an allow list of
 * user-installed apps from every profile that are not in it. Both lists colour an app red when it
 * is flagged: the allow list checks ThreatDb's filtered apps at load time, while the excepted list
 * reads the isMalware flag stored when the row was inserted. loadAllowList must refresh
 * exceptedApps before it scans packages, because isExcepted filters against that snapshot.
 */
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

public class ZalraBexListRepo {
    /**
     * Posted by loadAllowList: red apps first, and each group sorted with AppLabelComparator.
     */
    public final MediatorLiveData<List<ExcludedAppData>> allowListData;
    /**
     * Posted by loadExceptedApps, with flagged rows first.
     */
    public final MediatorLiveData<List<ExcludedAppData>> exceptedAppsData;
    /**
     * Last table snapshot from queryExceptedApps; only loadAllowList refreshes it.
     */
    public List exceptedApps;
    /**
     * Source of the filtered PkgUid list behind the red marking and the isMalware column.
     */
    public ThreatDb malwareRepo;
    public Context context;

    public ZalraBexListRepo(Context context) {
        this.context = context;
        this.exceptedAppsData = new MediatorLiveData<>();
        this.allowListData = new MediatorLiveData<>();
        this.malwareRepo = new ThreatDb(this.context);
        this.exceptedApps = new ArrayList();
    }

    public void removeExceptedApps(List<ExcludedAppData> list) {
        for (ExcludedAppData excludedAppData : list) {
            // Makes one delete per entry; the uid arg is the string form, as stored by
            // insertExceptedApps.
            this.context.getContentResolver().delete(SmProvider.SecureAppsColumns.secureAppsUri, "package_name=? AND uid=?", new String[]{excludedAppData.getPkgName(), Integer.toString(excludedAppData.getUid())});
        }
    }

    public LiveData getExceptedAppsData() {
        return this.exceptedAppsData;
    }

    /**
     * Returns every row as ExcludedAppData with no label or colour, in query order. A null cursor
     * gives an empty list; an IllegalArgumentException or NullPointerException gives whatever rows
     * were read before it.
     */
    public ArrayList queryExceptedApps() {
        SemLog.d("ZalraBexListRepo", "getExceptedAppsInfo");
        ArrayList appList = new ArrayList();
        try {
            Cursor cursor = this.context.getContentResolver().query(SmProvider.SecureAppsColumns.secureAppsUri, null, null, null, null);
            if (cursor != null) {
                try {
                    while (cursor.moveToNext()) {
                        appList.add(new ExcludedAppData(cursor.getString(cursor.getColumnIndex("package_name")), cursor.getInt(cursor.getColumnIndex("uid"))));
                    }
                } catch (Throwable th) {
                    try {
                        cursor.close();
                    } catch (Throwable closeError) {
                        th.addSuppressed(closeError);
                    }
                    throw th;
                }
            }
            if (cursor != null) {
                cursor.close();
            }
        } catch (IllegalArgumentException | NullPointerException e) {
            Log.e("ZalraBexListRepo", e.getMessage());
        }
        return appList;
    }

    public LiveData getAllowListData() {
        return this.allowListData;
    }

    public void insertExceptedApps(List<ExcludedAppData> list) {
        // The filtered list is fetched once per call, not once per entry.
        ArrayList filteredApps = this.malwareRepo.getFilteredApps(false);
        ArrayList rows = new ArrayList();
        for (ExcludedAppData excludedAppData : list) {
            ContentValues contentValues = new ContentValues();
            String pkgName = excludedAppData.getPkgName();
            // isMalware is 1 when the package and uid pair is in ThreatDb's filtered list at
            // insert time, else 0; no method in this class updates it later.
            contentValues.put("isMalware", Integer.valueOf(filteredApps.contains(new PkgUid(pkgName, excludedAppData.getUid())) ? 1 : 0));
            contentValues.put("package_name", pkgName);
            contentValues.put("uid", Integer.toString(excludedAppData.getUid()));
            rows.add(contentValues);
        }
        if (!rows.isEmpty()) {
            // An empty input list sends nothing to the provider.
            this.context.getContentResolver().bulkInsert(SmProvider.SecureAppsColumns.secureAppsUri, (ContentValues[]) rows.toArray(new ContentValues[0]));
        }
    }

    public final boolean isExcepted(ExcludedAppData excludedAppData) {
        List list = this.exceptedApps;
        // Returns false when the snapshot is null or empty; otherwise membership depends on
        // ExcludedAppData's equals.
        return (list == null || list.isEmpty() || !this.exceptedApps.contains(excludedAppData)) ? false : true;
    }

    public void loadExceptedApps() {
        ArrayList appList = new ArrayList();
        SemLog.d("ZalraBexListRepo", "loadExceptedAppsInfo");
        try {
            // Ordered by isMalware descending, so rows flagged at insert time come first.
            Cursor cursor = this.context.getContentResolver().query(SmProvider.SecureAppsColumns.secureAppsUri, null, null, null, "isMalware" + " DESC");
            if (cursor != null) {
                try {
                    if (!cursor.isClosed()) {
                        while (cursor.moveToNext()) {
                            String packageName = cursor.getString(cursor.getColumnIndex("package_name"));
                            int uid = cursor.getInt(cursor.getColumnIndex("uid"));
                            // Rows whose package and uid fail AppManagerUtils.isAppInfoAvailable
                            // are left out of the posted list but stay in the table.
                            if (AppManagerUtils.isAppInfoAvailable(this.context, new PkgUid(packageName, uid))) {
                                ExcludedAppData excludedAppData = new ExcludedAppData(packageName, uid);
                                // Colour comes from the flag stored at insert, not from ThreatDb
                                // now.
                                if (cursor.getInt(cursor.getColumnIndex("isMalware")) > 0) {
                                    excludedAppData.setBackgroundColor("color_red");
                                }
                                appList.add(excludedAppData);
                            }
                        }
                        // Posted only for a non-null, open cursor; a null cursor or a caught
                        // exception posts nothing, so observers keep the previous value.
                        this.exceptedAppsData.postValue(appList);
                    }
                } catch (Throwable th) {
                    try {
                        cursor.close();
                    } catch (Throwable closeError) {
                        th.addSuppressed(closeError);
                    }
                    throw th;
                }
            }
            if (cursor != null) {
                cursor.close();
            }
        } catch (IllegalArgumentException | NullPointerException e) {
            Log.e("ZalraBexListRepo", e.getMessage());
        }
    }

    /**
     * Runs the table query and all package scans on the calling thread, then posts the result.
     */
    public void loadAllowList() {
        PackageManager packageManager = this.context.getPackageManager();
        List userProfiles = ((UserManager) this.context.getSystemService("user")).getUserProfiles();
        ArrayList otherApps = new ArrayList();
        ArrayList malwareApps = new ArrayList();
        ArrayList filteredApps = this.malwareRepo.getFilteredApps(false);
        // Must run before the scan, because isExcepted reads this snapshot.
        this.exceptedApps = queryExceptedApps();
        Iterator profileIterator = userProfiles.iterator();
        while (profileIterator.hasNext()) {
            int userIdentifier = SepGlobalCompat.getUserIdentifier((UserHandle) profileIterator.next());
            SemLog.d("ZalraBexListRepo", "" + userIdentifier);
            List installedPackages = FWApiWrapper.packageManager_getInstalledPackagesAsUser(this.context, 0, userIdentifier);
            if (installedPackages != null && !installedPackages.isEmpty()) {
                Iterator packageIterator = installedPackages.iterator();
                while (packageIterator.hasNext()) {
                    PackageInfo packageInfo = (PackageInfo) packageIterator.next();
                    ApplicationInfo applicationInfo = packageInfo.applicationInfo;
                    int appFlags = applicationInfo.flags;
                    // Leaves out system apps and updated system apps, so only user-installed
                    // packages are listed.
                    if ((appFlags & ApplicationInfo.FLAG_SYSTEM) == 0 && (appFlags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) == 0) {
                        ExcludedAppData excludedAppData = new ExcludedAppData(packageInfo.packageName, SepGlobalCompat.getUserIdOf(applicationInfo.uid), packageInfo.applicationInfo.loadLabel(packageManager).toString());
                        if (!isExcepted(excludedAppData)) {
                            // Unlike loadExceptedApps, red marking here uses ThreatDb's current
                            // filtered list.
                            if (filteredApps.contains(excludedAppData.getPkgUid())) {
                                excludedAppData.setBackgroundColor("color_red");
                                malwareApps.add(excludedAppData);
                            } else {
                                otherApps.add(excludedAppData);
                            }
                        }
                    }
                }
            }
        }
        ArrayList allowList = new ArrayList();
        // Example: with flagged apps X and Y and unflagged app Z, the list is X and Y in
        // comparator order, then Z; a flagged app never follows an unflagged one.
        allowList.addAll(sortAppList(malwareApps));
        allowList.addAll(sortAppList(otherApps));
        this.allowListData.postValue(allowList);
    }

    /**
     * Sorts in place and returns the same list instance.
     */
    public final List sortAppList(List list) {
        sortByMalware(list);
        return list;
    }

    /**
     * Orders only by the AppLabelComparator comparator; the flagged-first grouping comes from
     * loadAllowList keeping two separate lists.
     */
    public final void sortByMalware(List list) {
        Collections.sort(list, new AppLabelComparator().getComparator());
    }
}
