/*
 * Provides two LiveData lists for managing protected payment apps. The first holds the apps
 * already in the protected apps table. The second holds user-installed apps from every profile
 * that are not yet in that table. queryProtectedApps reads the table and sorts the rows so that
 * packages from payment_app_list come first, in resource order; loadInstalledApps keeps that
 * result to filter its own list. Writes go through PaymentAppManager, which inserts with mode 1
 * and skips pairs already present, or deletes by package and uid. Results are published with
 * postValue, so the load methods may run off the main thread.
 */
package app.excepted;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.UserHandle;
import android.os.UserManager;
import android.util.Log;

import androidx.lifecycle.MutableLiveData;

import com.samsung.android.sm.common.data.AppData;
import com.samsung.android.sm.wrapper.FWApiWrapper;
import com.samsung.android.sm_cn.R;
import com.samsung.android.util.SemLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.stream.Collectors;

import app.context.AppContextHolder;
import app.exclusion.ExcludedAppData;
import app.highcpu.contract.SmProvider;
import app.util6.SepGlobalCompat;

public class PaymentProtectRepo {
    public Context context;
    /**
     * Apps offered for adding, as posted by loadInstalledApps.
     */
    public MutableLiveData<List<ExcludedAppData>> installedAppsData;
    /**
     * Built lazily by initSortComparator, the first time a non-empty table is queried.
     */
    public Comparator comparator;
    /**
     * Resource list that the comparator ranks by; loaded lazily.
     */
    public ArrayList paymentAppNames;
    public MutableLiveData<List<ExcludedAppData>> protectedAppsData;
    /**
     * Snapshot of the last table query, which isInProtectedList checks against. Each load replaces
     * it whole.
     */
    public List protectedApps;

    public PaymentProtectRepo(Application application) {
        this.context = application.getApplicationContext();
        this.protectedAppsData = new MutableLiveData<>();
        this.installedAppsData = new MutableLiveData<>();
        this.protectedApps = new ArrayList();
    }

    public static ArrayList getPaymentAppNames(PaymentProtectRepo paymentProtectRepo) {
        return paymentProtectRepo.paymentAppNames;
    }

    /**
     * Copies only the package name and uid; the label is not carried over.
     */
    public static AppData toAppData(ExcludedAppData excludedAppData) {
        return new AppData(excludedAppData.getPkgName(), excludedAppData.getUid());
    }

    public void removeProtectedApps(List<ExcludedAppData> list) {
        // Makes one delete per entry, each matching package name and uid.
        PaymentAppManager paymentAppManager = new PaymentAppManager(this.context);
        for (ExcludedAppData excludedAppData : list) {
            paymentAppManager.removeAppFromDb(new AppData(excludedAppData.getPkgName(), excludedAppData.getUid()));
        }
    }

    /**
     * With an empty resource list every app ties, so the rows keep query order.
     */
    public void initSortComparator() {
        if (this.paymentAppNames == null) {
            loadPaymentAppNames();
        }
        // Apps listed in the payment app resource come first, in resource order; all others after them
        this.comparator = new Comparator() {
            public final int compare(ExcludedAppData excludedAppData, ExcludedAppData excludedAppData2) {
                // Worked example: with the resource list [A, B], A ranks 0, B ranks 1 and an
                // unlisted C ranks 1000, so C, B, A sorts to A, B, C; two unlisted apps compare
                // equal.
                int indexOf = PaymentProtectRepo.getPaymentAppNames(PaymentProtectRepo.this).contains(excludedAppData.getPkgName()) ? PaymentProtectRepo.getPaymentAppNames(PaymentProtectRepo.this).indexOf(excludedAppData.getPkgName()) : 1000;
                int indexOf2 = PaymentProtectRepo.getPaymentAppNames(PaymentProtectRepo.this).contains(excludedAppData2.getPkgName()) ? PaymentProtectRepo.getPaymentAppNames(PaymentProtectRepo.this).indexOf(excludedAppData2.getPkgName()) : 1000;
                if (indexOf < indexOf2) {
                    return -1;
                }
                return indexOf > indexOf2 ? 1 : 0;
            }

            @Override
            public int compare(Object first, Object second) {
                return compare((ExcludedAppData) first, (ExcludedAppData) second);
            }
        };
    }

    public MutableLiveData<List<ExcludedAppData>> getInstalledAppsData() {
        return this.installedAppsData;
    }

    public MutableLiveData<List<ExcludedAppData>> getProtectedAppsData() {
        return this.protectedAppsData;
    }

    public void addProtectedApps(List<ExcludedAppData> list) {
        // Null or empty input does nothing. Other entries are inserted with mode 1, and package
        // and uid pairs already in the table are skipped.
        if (list == null || list.size() == 0) {
            return;
        }
        new PaymentAppManager(this.context).insertProtectedApps(false, (List) list.stream().map(excludedAppData -> toAppData(excludedAppData)).collect(Collectors.toCollection(ArrayList::new)), 1);
    }

    public boolean isInProtectedList(ExcludedAppData excludedAppData) {
        List list = this.protectedApps;
        // Returns false when the snapshot is null or empty; otherwise membership depends on
        // ExcludedAppData's equals.
        return (list == null || list.isEmpty() || !this.protectedApps.contains(excludedAppData)) ? false : true;
    }

    public void loadInstalledApps() {
        SemLog.d("PaymentProtectRepo", "getInstalledPackageList");
        // Refreshed first because isInProtectedList below reads this snapshot; the query and all
        // package scans run on the calling thread.
        this.protectedApps = queryProtectedApps();
        PackageManager packageManager = this.context.getPackageManager();
        List userProfiles = ((UserManager) this.context.getSystemService("user")).getUserProfiles();
        ArrayList installedApps = new ArrayList();
        Iterator profileIterator = userProfiles.iterator();
        while (profileIterator.hasNext()) {
            int userIdentifier = SepGlobalCompat.getUserIdentifier((UserHandle) profileIterator.next());
            SemLog.d("PaymentProtectRepo", "" + userIdentifier);
            // Flags 0 asks for basic package info. A profile that returns null or an empty list is
            // skipped.
            List installedPackages = FWApiWrapper.packageManager_getInstalledPackagesAsUser(this.context, 0, userIdentifier);
            if (installedPackages != null && !installedPackages.isEmpty()) {
                Iterator packageIterator = installedPackages.iterator();
                while (packageIterator.hasNext()) {
                    PackageInfo packageInfo = (PackageInfo) packageIterator.next();
                    ApplicationInfo applicationInfo = packageInfo.applicationInfo;
                    int appFlags = applicationInfo.flags;
                    // Only apps the user installed are listed.
                    if ((appFlags & ApplicationInfo.FLAG_SYSTEM) == 0 && (appFlags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) == 0) {
                        // Stores the getUserIdOf value, the same form kept in the table's uid
                        // column, so entries can be compared against table rows.
                        ExcludedAppData excludedAppData = new ExcludedAppData(packageInfo.packageName, SepGlobalCompat.getUserIdOf(applicationInfo.uid), packageInfo.applicationInfo.loadLabel(packageManager).toString());
                        if (!isInProtectedList(excludedAppData)) {
                            installedApps.add(excludedAppData);
                        }
                    }
                }
            }
        }
        // Posted unsorted, grouped by profile in the order the package manager returned them.
        this.installedAppsData.postValue(installedApps);
    }

    public final void loadPaymentAppNames() {
        // Reads resources through AppContextHolder's context, not the context field.
        String[] stringArray = AppContextHolder.getAppContext().getResources().getStringArray(R.array.payment_app_list);
        this.paymentAppNames = new ArrayList(stringArray.length);
        Collections.addAll(this.paymentAppNames, stringArray);
    }

    /**
     * synchronized, so calls on one repo run one at a time.
     */
    public synchronized List queryProtectedApps() {
        ArrayList protectedApps = new ArrayList();
        try {
            // A null projection returns all columns, but each row is reduced to package name and
            // uid, with no label.
            Cursor cursor = AppContextHolder.getAppContext().getContentResolver().query(SmProvider.ProtectedAppsColumns.protectedAppsUri, null, null, null, null);
            if (cursor == null) {
                if (cursor != null) {
                    cursor.close();
                }
                return protectedApps;
            }
            boolean isEmpty;
            try {
                // An empty table returns the empty list before any comparator is built.
                isEmpty = cursor.getCount() == 0;
                if (!isEmpty) {
                    while (cursor.moveToNext()) {
                        protectedApps.add(new ExcludedAppData(cursor.getString(cursor.getColumnIndex("package_name")), cursor.getInt(cursor.getColumnIndex("uid"))));
                    }
                }
            } catch (Throwable th) {
                try {
                    // If reading a row fails, the cursor is closed, any close failure is kept as
                    // suppressed, and the error is rethrown.
                    cursor.close();
                } catch (Throwable closeError) {
                    th.addSuppressed(closeError);
                }
                throw th;
            }
            cursor.close();
            if (isEmpty) {
                return protectedApps;
            }
        } catch (Exception e) {
            // After a caught exception, the rows read so far are still sorted and returned.
            Log.e("PaymentProtectRepo", e.getMessage());
        }
        if (this.comparator == null) {
            initSortComparator();
        }
        // Collections.sort is stable, so apps of equal rank stay in query order.
        Collections.sort(protectedApps, this.comparator);
        return protectedApps;
    }

    public void reloadProtectedApps() {
        SemLog.d("PaymentProtectRepo", "reloadProtectedAppsData");
        this.protectedApps = queryProtectedApps();
        // Refreshes the snapshot used by isInProtectedList and posts the same list.
        this.protectedAppsData.postValue(this.protectedApps);
    }
}
