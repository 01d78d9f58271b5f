/*
 * Keeps the protected apps table behind SmProvider's protected apps URI in step with the payment
 * packages named in the payment_app_list string array resource. registerPaymentAppsAsync runs on
 * TaskRunner. It empties the table, refills it with every listed package found in any user
 * profile, and then sets the initialized flag in PaymentSafetyConfig. Until that flag is set,
 * onPackageAdded does nothing; after that, package add and remove events keep single rows up to
 * date. The mode column is written on insert and rewritten on every row by setProtectedMode, and
 * it follows whether safety is enabled. User stop events that arrive in a Bundle delete the rows
 * of the stopped user.
 */
package app.excepted;

import android.content.ContentValues;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.database.Cursor;
import android.os.Bundle;
import android.os.UserHandle;
import android.os.UserManager;
import android.util.Log;

import com.samsung.android.sm.common.data.AppData;
import com.samsung.android.sm_cn.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import app.highcpu.contract.PaymentProvider;
import app.highcpu.contract.SmProvider;
import app.threat2.PaymentSafetyConfig;
import app.util5.PkgUtils;
import app.util5.TaskRunner;
import app.util6.SepGlobalCompat;

public class PaymentAppManager {
    public Context context;
    /**
     * Cache of the payment_app_list resource. isPaymentApp fills it on first use, and it stays
     * null until then.
     */
    public ArrayList paymentAppNames;
    public PaymentSafetyConfig settings;

    public PaymentAppManager(Context context) {
        this.context = context;
        this.settings = new PaymentSafetyConfig(context);
    }

    /**
     * Does nothing while safety is disabled or while the resource list is empty; in both cases the
     * table and the initialized flag stay as they were.
     */
    private void registerPaymentApps() {
        if (!this.settings.isSafetyEnabled()) {
            return;
        }
        String[] stringArray = this.context.getResources().getStringArray(R.array.payment_app_list);
        if (stringArray.length == 0) {
            return;
        }
        ArrayList listedPackages = new ArrayList(stringArray.length);
        Collections.addAll(listedPackages, stringArray);
        // A null selection deletes every row, so after this method the table holds exactly the
        // listed packages found installed below.
        this.context.getContentResolver().delete(SmProvider.ProtectedAppsColumns.protectedAppsUri, null, null);
        List userProfiles = ((UserManager) this.context.getSystemService("user")).getUserProfiles();
        PkgUtils pkgUtils = new PkgUtils(this.context);
        ArrayList installedApps = new ArrayList();
        Iterator it = listedPackages.iterator();
        while (it.hasNext()) {
            String packageName = (String) it.next();
            Iterator profileIterator = userProfiles.iterator();
            // Each listed package is looked up in each profile, so a package installed in two
            // profiles gives two AppData entries, one per user id.
            while (profileIterator.hasNext()) {
                ApplicationInfo applicationInfo = pkgUtils.getApplicationInfo(packageName, SepGlobalCompat.getUserIdentifier((UserHandle) profileIterator.next()));
                if (applicationInfo == null) {
                    Log.i("Dc.PaymentAppManager", "application not installed");
                } else {
                    installedApps.add(new AppData(packageName, SepGlobalCompat.getUserIdOf(applicationInfo.uid)));
                }
            }
        }
        // force is true because the table was just emptied, so the per-row isAppInDb query is not
        // needed; mode is 1 because this path only runs with safety enabled.
        insertProtectedApps(true, installedApps, 1);
        // The flag is set only after the insert, so onPackageAdded starts acting only once the
        // first fill is done.
        this.settings.setDbInitialized(true);
    }

    private void handleUserAction(Bundle bundle) {
        // getInt returns 0 when userid is absent, and removeUserApps rejects 0 as out of range, so
        // such a bundle deletes nothing.
        String string = bundle.getString("action");
        int i = bundle.getInt("userid");
        Log.i("Dc.PaymentAppManager", "onUserAction action= " + string + ", UserId = " + i);
        if ("android.intent.action.USER_STOPPED".equals(string)) {
            removeUserApps(i);
        }
    }

    /**
     * With force true, rows are inserted unconditionally. With force false, apps whose package and
     * uid are already in the table are skipped. Null entries are ignored, and nothing is inserted
     * when no rows remain.
     */
    public void insertProtectedApps(boolean force, List apps, int mode) {
        // With no context, nothing is read or written.
        if (this.context == null) {
            return;
        }
        ArrayList rows = new ArrayList();
        Iterator it = apps.iterator();
        while (it.hasNext()) {
            AppData appData = (AppData) it.next();
            // With force false, each non-null entry costs one isAppInDb query before it is added.
            if (appData != null && (force || !isAppInDb(appData))) {
                ContentValues contentValues = new ContentValues();
                contentValues.put("package_name", appData.getPackageName());
                // uid is stored as a string, which matches the string selection args used by
                // isAppInDb, removeAppFromDb and removeUserApps.
                contentValues.put("uid", Integer.toString(appData.getUid()));
                contentValues.put("mode", Integer.valueOf(mode));
                rows.add(contentValues);
            }
        }
        if (!rows.isEmpty()) {
            this.context.getContentResolver().bulkInsert(SmProvider.ProtectedAppsColumns.protectedAppsUri, (ContentValues[]) rows.toArray(new ContentValues[0]));
        }
    }

    public void registerPaymentAppsAsync() {
        // Returns at once; the clear and refill run on TaskRunner, off the caller's thread.
        TaskRunner.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                PaymentAppManager.this.registerPaymentApps();
            }
        });
    }

    /**
     * Counts rows that match both package name and uid. A null cursor or any exception leaves the
     * count at 0, so the app is reported absent and insertProtectedApps will insert it.
     */
    public boolean isAppInDb(AppData appData) {
        String[] projection = {"_id"};
        String[] selectionArgs = {appData.getPackageName(), Integer.toString(appData.getUid())};
        int count = 0;
        try {
            Cursor cursor = this.context.getContentResolver().query(SmProvider.ProtectedAppsColumns.protectedAppsUri, projection, "package_name=? AND uid=?", selectionArgs, null);
            if (cursor != null) {
                count = cursor.getCount();
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return count > 0;
    }

    public boolean isPaymentApp(String packageName) {
        // The resource list is loaded on the first call and reused after that for the life of this
        // instance.
        if (this.paymentAppNames == null) {
            loadPaymentAppNames();
        }
        return this.paymentAppNames.contains(packageName);
    }

    public final void loadPaymentAppNames() {
        String[] stringArray = this.context.getResources().getStringArray(R.array.payment_app_list);
        this.paymentAppNames = new ArrayList(stringArray.length);
        Collections.addAll(this.paymentAppNames, stringArray);
    }

    /**
     * Does nothing while safety is disabled. Otherwise it rewrites mode on every row: 1 when
     * enabled, 0 when disabled.
     */
    public void setProtectedMode(boolean enabled) {
        if (this.settings.isSafetyEnabled()) {
            updateModeInDb(enabled ? 1 : 0);
        }
    }

    /**
     * The uid is reduced to its user id before the row is built. The new row's mode follows
     * the current safety setting.
     */
    public final void onPackageAdded(String packageName, int uid) {
        // This reads a freshly built PaymentSafetyConfig, not the settings field, and returns
        // before the provider call below while the table is not yet initialized.
        if (!new PaymentSafetyConfig(this.context).isDbInitialized()) {
            return;
        }
        if (isPaymentApp(packageName)) {
            ArrayList apps = new ArrayList();
            apps.add(new AppData(packageName, SepGlobalCompat.getUserIdOf(uid)));
            // force false stops a second row being added when this package and user id are already
            // present.
            insertProtectedApps(false, apps, this.settings.isSafetyEnabled() ? 1 : 0);
        }
        // Once initialized, this call runs for every added package, whether or not it is a payment
        // app.
        this.context.getContentResolver().call(PaymentProvider.authorityUri, "setNeedCheckAppCommand", (String) null, (Bundle) null);
    }

    public void removeAppFromDb(AppData appData) {
        // A null app or a missing context is a no-op; otherwise only rows that match both package
        // name and uid are deleted.
        if (appData == null || this.context == null) {
            return;
        }
        this.context.getContentResolver().delete(SmProvider.ProtectedAppsColumns.protectedAppsUri, "package_name=? AND uid=?", new String[]{appData.getPackageName(), Integer.toString(appData.getUid())});
    }

    /**
     * Actions other than package added and package removed are ignored. Removal deletes rows
     * whether or not the package is in the payment list.
     */
    public void onPackageChanged(String packageName, String action, int uid) {
        if ("android.intent.action.PACKAGE_ADDED".equals(action)) {
            onPackageAdded(packageName, uid);
        } else if ("android.intent.action.PACKAGE_REMOVED".equals(action)) {
            removeAppFromDb(new AppData(packageName, SepGlobalCompat.getUserIdOf(uid)));
        }
    }

    public final void removeUserApps(int userId) {
        // Only user ids from 150 to 160 inclusive are acted on; for example, 0 or 161 is logged
        // and skipped.
        if (userId < 150 || userId > 160) {
            Log.i("Dc.PaymentAppManager", "skip UserId = " + userId + ", invalid Secure Folder UserId");
            return;
        }
        // Matches rows whose uid column equals the user id, which is the value getUserIdOf
        // produced when the rows were inserted.
        this.context.getContentResolver().delete(SmProvider.ProtectedAppsColumns.protectedAppsUri, "uid=?", new String[]{Integer.toString(userId)});
    }

    public void onUserActionReceived(final Bundle bundle) {
        // A null bundle is dropped here; any other bundle is handled later on TaskRunner.
        if (bundle == null) {
            return;
        }
        TaskRunner.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                PaymentAppManager.this.handleUserAction(bundle);
            }
        });
    }

    public void updateModeInDb(int mode) {
        Log.i("Dc.PaymentAppManager", "updateProtectedAppsTable mode = " + mode);
        ContentValues contentValues = new ContentValues();
        contentValues.put("mode", Integer.valueOf(mode));
        // A null selection updates every row in the table.
        this.context.getContentResolver().update(SmProvider.ProtectedAppsColumns.protectedAppsUri, contentValues, (String) null, (String[]) null);
    }
}
