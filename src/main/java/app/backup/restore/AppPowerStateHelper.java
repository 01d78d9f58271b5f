/*
 * Reads per-app power restriction rows from a content provider, picks out those of the current
 * user for backup, and on restore writes them back and re-applies deep sleep. AppData fields carry
 * provider columns: count holds mode, category2 holds uid and displayName holds reason. Backed-up
 * entries get a level: 0 for allow-listed rows, 3 for stopped rows, 1 for mode-0 rows outside the
 * allow list, and 4 for rows whose level column is 4. On restore, restoreUids should run before
 * updateAppModes, because the update selects rows by package name and uid.
 */
package app.backup.restore;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.Context;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.os.Binder;
import android.os.RemoteException;
import android.util.Log;

import anomaly.ListChangeReason;
import app.backup.AllowedListDataModel;
import app.battery.AppPowerUtils;
import app.battery.AppRestrictionManager;
import app.battery.FasProviderHolder;

import com.samsung.android.sm.common.data.AppData;
import com.samsung.android.sm.wrapper.PowerAllowListBackend;
import com.samsung.android.util.SemLog;

import app.util5.AppManagerUtils;
import app.util6.SepGlobalCompat;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class AppPowerStateHelper {
    public static final String TAG = "c";

    /**
     * Each operation is logged, then the whole list is applied against the provider's authority.
     * RemoteException and OperationApplicationException are only logged, so callers get no signal
     * that a batch failed.
     */
    public void applyOperations(ContentResolver contentResolver, ArrayList arrayList) {
        try {
            Iterator it = arrayList.iterator();
            while (it.hasNext()) {
                SemLog.i(TAG, ((ContentProviderOperation) it.next()).toString());
            }
            contentResolver.applyBatch(FasProviderHolder.getProvider().getAuthority(), arrayList);
        } catch (RemoteException | OperationApplicationException e) {
            Log.w(TAG, "applyBatch err", e);
        }
    }

    /**
     * Queries every row into four groups, then keeps rows whose uid belongs to the calling user
     * and whose mode and reason match the group. The result lists allow-listed, stopped, mode-0
     * and level-four entries in that order.
     */
    public ArrayList getBackupList(Context context) {
        List allowListed = new ArrayList();
        List fasOff = new ArrayList();
        List alwaysStopped = new ArrayList();
        List levelFourStopped = new ArrayList();
        queryAppData(context, allowListed, fasOff, alwaysStopped, levelFourStopped);
        ArrayList backupList = new ArrayList();
        int myUserId = SepGlobalCompat.getMyUserId();
        for (AppData appData : (List<AppData>) allowListed) {
            // Allow-listed rows qualify only with mode 0 and a reason equal to
            // ListChangeReason.reasons[9]. They are stored with level 0.
            if (appData.getCount() == 0 && ListChangeReason.reasons[9].equals(appData.getDisplayName()) && SepGlobalCompat.getUserIdOf(appData.getCategory2()) == myUserId) {
                SemLog.d(TAG, "unRestricted: " + appData.getPackageName() + " / " + appData.getCategory2());
                appData.setLevel(0);
                backupList.add(appData);
            }
        }
        for (AppData appData : (List<AppData>) alwaysStopped) {
            // Stopped rows need mode 1 and reason reasons[2], the same test applied to the
            // level-four group below.
            if (appData.getCount() == 1 && ListChangeReason.reasons[2].equals(appData.getDisplayName()) && SepGlobalCompat.getUserIdOf(appData.getCategory2()) == myUserId) {
                SemLog.d(TAG, "isAlwaysStopped: " + appData.getPackageName() + " / " + appData.getCategory2());
                appData.setLevel(3);
                backupList.add(appData);
            }
        }
        SemLog.d(TAG, "fasOffData size:" + fasOff.size());
        Iterator it = fasOff.iterator();
        while (it.hasNext()) {
            AppData appData = (AppData) it.next();
            if (appData.getCount() == 0 && ListChangeReason.reasons[9].equals(appData.getDisplayName())) {
                if (SepGlobalCompat.getUserIdOf(appData.getCategory2()) == myUserId) {
                    appData.setLevel(1);
                    SemLog.d(TAG, "isExclude: " + appData.getPackageName() + " / " + appData.getCategory2());
                    backupList.add(appData);
                }
            }
        }
        Iterator it2 = levelFourStopped.iterator();
        while (it2.hasNext()) {
            AppData appData = (AppData) it2.next();
            if (appData.getCount() == 1 && ListChangeReason.reasons[2].equals(appData.getDisplayName())) {
                if (SepGlobalCompat.getUserIdOf(appData.getCategory2()) == myUserId) {
                    SemLog.d(TAG, "isAlwaysStopped: " + appData.getPackageName() + " / " + appData.getCategory2());
                    appData.setLevel(4);
                    backupList.add(appData);
                }
            }
        }
        Log.i(TAG, "backList size: " + backupList.size());
        return backupList;
    }

    public void queryAppData(Context context, List allowListed, List fasOff, List alwaysStopped, List levelFourStopped) {
        // Columns are read by position in this projection: 0 uid, 1 package_name, 2 mode, 3 level,
        // 4 reason. A mode-0 row goes to allowListed if its package is in the power allow list,
        // otherwise to fasOff. Any other mode goes to levelFourStopped when the level column is 4,
        // otherwise to alwaysStopped. The level column only chooses the group and is never stored
        // on AppData. Any exception is logged, and the lists keep the rows added before it.
        try (Cursor query = context.getContentResolver().query(FasProviderHolder.getProvider().getContentUri(), new String[]{"uid", "package_name", "mode", "level", "reason"}, null, null)) {
            if (query != null) {
                while (query.moveToNext()) {
                    AppData appData = new AppData(query.getString(1));
                    int mode = query.getInt(2);
                    int level = query.getInt(3);
                    appData.setCategory2(query.getInt(0));
                    appData.setDisplayName(query.getString(4));
                    appData.setCount(mode);
                    if (PowerAllowListBackend.getInstance().isInAllowList(appData.getPackageName()) && mode == 0) {
                        allowListed.add(appData);
                    } else if (mode == 0) {
                        fasOff.add(appData);
                    } else if (level == 4) {
                        levelFourStopped.add(appData);
                    } else {
                        alwaysStopped.add(appData);
                    }
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "getFasData ", e);
        }
    }

    /**
     * A non-zero level wins. Otherwise mode 0 maps to 1 and any other mode maps to 3. So an
     * allow-listed entry with level 0 and mode 0 is written with level 1.
     */
    public int getLevel(AppData appData) {
        if (appData.getLevel() != 0) {
            return appData.getLevel();
        }
        if (appData.getCount() == 0) {
            return 1;
        }
        return 3;
    }

    /**
     * Does nothing when deep sleep is unsupported. The package named below is skipped. Only
     * entries with mode 1 and level 4 are restricted.
     */
    public void restoreDeepSleep(List list) {
        if (AppPowerUtils.isDeepSleepSupported()) {
            Iterator it = list.iterator();
            while (it.hasNext()) {
                AppData appData = (AppData) it.next();
                if ("com.sec.android.easyMover".equals(appData.getPackageName())) {
                    Log.e(TAG, "SmartSwitch is not target for restore of deep sleeping, so we do not restore smart switch!!");
                } else {
                    // The calling identity is cleared so the restriction calls run under this
                    // process's identity. It is restored after each entry.
                    long identityToken = Binder.clearCallingIdentity();
                    if (appData.getCount() == 1 && appData.getLevel() == 4) {
                        // An error is logged only when the app can be restricted but
                        // restrictBackground returns false.
                        if (AppRestrictionManager.getInstance().canRestrictApp(0, appData.getPackageName(), appData.getCategory2()) && !AppRestrictionManager.getInstance().restrictBackground(appData.getPackageName(), appData.getCategory2())) {
                            Log.e(TAG, "Failed to make deep sleep !!! : " + appData.getCategory2() + "  " + appData.getPackageName());
                        }
                    }
                    Binder.restoreCallingIdentity(identityToken);
                }
            }
        }
    }

    /**
     * For each entry, the power allow list is first synced with the backed-up mode. Then a
     * provider update is queued for the row with the same package name and uid.
     */
    public void updateAppModes(Context context, ArrayList appDataList) {
        ArrayList operations = new ArrayList();
        Iterator it = appDataList.iterator();
        while (it.hasNext()) {
            AppData appData = (AppData) it.next();
            // Entries restored as restricted (mode 1) are taken off the allow list. Allow-listed
            // entries (level 0, mode 0) are put on it.
            if (appData.getCount() == 1 && PowerAllowListBackend.getInstance().isInAllowList(appData.getPackageName())) {
                PowerAllowListBackend.getInstance().removePowerSaveAllowListApp(appData.getPackageName());
            }
            if (appData.getLevel() == 0 && appData.getCount() == 0) {
                PowerAllowListBackend.getInstance().addPowerSaveAllowListApp(appData.getPackageName());
            }
            SemLog.d(TAG, appData.getPackageName() + " /" + appData.getCount() + " /" + appData.getDisplayName());
            // dozeWhiteListed is computed after the allow-list changes above, so it reflects them.
            operations.add(ContentProviderOperation.newUpdate(FasProviderHolder.getProvider().getContentUri()).withSelection("package_name=? AND uid=?", new String[]{appData.getPackageName(), String.valueOf(appData.getCategory2())}).withValue("mode", Integer.valueOf(appData.getCount())).withValue("reason", appData.getDisplayName()).withValue("level", Integer.valueOf(getLevel(appData))).withValue("dozeWhiteListed", Integer.valueOf((!PowerAllowListBackend.getInstance().isInAllowList(appData.getPackageName())) ? 1 : 0)).build());
            // Apply the pending updates in batches of 100
            if (operations.size() >= 100) {
                // The list is cleared after each flush so the next batch starts empty. For 250
                // entries this applies 100, then 100, and the final check applies the remaining
                // 50.
                applyOperations(context.getContentResolver(), operations);
                operations.clear();
            }
        }
        if (!operations.isEmpty()) {
            applyOperations(context.getContentResolver(), operations);
        }
    }

    /**
     * Replaces each item's uid with the one looked up on this device for its package, using 0 as
     * the third argument and narrowing to int. This lets the later update selection on
     * package_name and uid match local rows.
     */
    public void restoreUids(Context context, AllowedListDataModel allowedListDataModel) {
        Iterator<AppData> it = ((ArrayList<AppData>) allowedListDataModel.getItems()).iterator();
        while (it.hasNext()) {
            AppData next = it.next();
            int uniqueIdAsUser = (int) AppManagerUtils.getUniqueIdAsUser(context, next.getPackageName(), 0);
            SemLog.d(TAG, next.getPackageName() + "/ " + uniqueIdAsUser);
            next.setCategory2(uniqueIdAsUser);
        }
    }
}
