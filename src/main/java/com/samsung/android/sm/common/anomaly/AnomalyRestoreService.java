/*
 * Handles one intent action by reading forced-standby rows from the provider that match a fixed
 * reason, level and extras. It turns each row into a package/uid restriction entry and applies one
 * shared restriction to all of them through AppRestrictionManager. It then writes one analytics
 * event per package and one event with the total count. The count event is written even when
 * nothing matched, with 0. The context field must be set by onHandleIntent before the helper
 * methods run, because they all dereference it.
 */
package com.samsung.android.sm.common.anomaly;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

import app.battery.AppRestrictionManager;
import app.common.WorkerService;
import app.highcpu.contract.SmProvider;

import anomaly.ListChangeReason;

import com.samsung.android.sdhms.SemAppRestrictionManager;
import com.samsung.android.sm_cn.R;
import com.samsung.android.util.SemLog;

import java.util.ArrayList;
import java.util.Iterator;

import app.util5.LogUtils;

public class AnomalyRestoreService extends WorkerService {
    /**
     * Set to the service itself on the first handled intent unless it was already assigned.
     */
    public Context context;

    public AnomalyRestoreService() {
        super("AnomalyRestoreService");
    }

    @Override
    public void onHandleIntent(Intent intent) {
        // A null intent or any other action returns at once, so no count event is logged for it.
        if (intent == null || !"com.samsung.android.sm.ACTION_ANOMALY_RESTORE_SERVICE".equals(intent.getAction())) {
            return;
        }
        if (this.context == null) {
            this.context = this;
        }
        SemLog.d("AnomalyRestoreService", "onHandleIntent");
        ArrayList arrayList = queryAnomalyApps();
        // With no matches, the restriction update and the per-package events are skipped, but the
        // count event below still records 0.
        if (!arrayList.isEmpty()) {
            updateFasData(arrayList);
            sendPackageEvents(arrayList);
        }
        app.logging4.SaLogger.insertEventLog(
                this.context.getResources().getString(R.string.screenID_AppPowerManagement),
                this.context.getString(R.string.eventID_AnomalyRestore_AppCount),
                arrayList.size());
    }

    public final ArrayList queryAnomalyApps() {
        ArrayList arrayList = new ArrayList();
        StringBuilder sb = new StringBuilder();
        final String selection = "reason=? AND level=? AND extras=?";
        // The three values fill the placeholders in order: reason from
        // ListChangeReason.reasons[2], then level "2", then extras "2", all passed as strings.
        final String[] selectionArgs = {ListChangeReason.reasons[2],
                Integer.toString(2), Integer.toString(2)};
        // try-with-resources closes the cursor. Any exception while querying or reading is logged,
        // and the rows read before it stay in the returned list.
        try (Cursor queryCursor = this.context.getContentResolver()
                .query(SmProvider.ForcedAppStandbyColumns.forcedStandbySdhmsUri,
                        null, selection, selectionArgs, null)) {
            if (queryCursor != null) {
                while (!queryCursor.isClosed() && queryCursor.moveToNext()) {
                    String packageName = queryCursor.getString(queryCursor.getColumnIndex("package_name"));
                    String reason = queryCursor.getString(queryCursor.getColumnIndex("reason"));
                    int uid = queryCursor.getInt(queryCursor.getColumnIndex("uid"));
                    int extras = queryCursor.getInt(queryCursor.getColumnIndex("extras"));
                    int level = queryCursor.getInt(queryCursor.getColumnIndex("level"));
                    SemLog.d("AnomalyRestoreService",
                            "pkgName:" + packageName + ", uid:" + uid + ", level:" + level + ", reason:" + reason
                                    + ", extras:" + extras);
                    // Only the package name and uid are kept; the other columns are read just for
                    // logging. Duplicate rows produce duplicate entries.
                    arrayList.add(
                            new SemAppRestrictionManager.AppRestrictionInfo(packageName, uid));
                    // Collects one line per app so that all matches go into a single async log
                    // entry after the loop.
                    sb.append("pkg:" + packageName + ", uid:" + uid + "\n");
                }
            }
        } catch (Exception e) {
            SemLog.e("AnomalyRestoreService", "error ", e);
        }
        if (!arrayList.isEmpty()) {
            LogUtils.logAsync("AnomalyRestoreService", sb.toString(),
                    System.currentTimeMillis());
        }
        return arrayList;
    }

    public final void sendPackageEvents(ArrayList arrayList) {
        // One analytics event per app, with the package name as its value, so duplicates in the
        // list are logged twice.
        Iterator iterator = arrayList.iterator();
        while (iterator.hasNext()) {
            SemAppRestrictionManager.AppRestrictionInfo appRestrictionInfo = (SemAppRestrictionManager.AppRestrictionInfo) iterator
                    .next();
            app.logging4.SaLogger.insertEventLog(
                    this.context.getResources().getString(R.string.screenID_AppPowerManagement),
                    this.context.getString(R.string.eventID_AnomalyRestore_PackageName),
                    appRestrictionInfo.getPackageName());
        }
    }

    public final void updateFasData(ArrayList arrayList) {
        // A single RestrictionInfo is applied to every app in the list in one call.
        SemAppRestrictionManager.RestrictionInfo restrictionInfo = new SemAppRestrictionManager.RestrictionInfo(
                1, 1, "added_from_mars_auto");
        boolean updateRestrictionInfo = AppRestrictionManager.getInstance()
                .updateRestrictionInfo(restrictionInfo, arrayList);
        // The boolean result is only logged, both asynchronously and to SemLog; a false result
        // triggers no retry.
        LogUtils.logAsync("AnomalyRestoreService", "result:" + updateRestrictionInfo,
                System.currentTimeMillis());
        SemLog.d("AnomalyRestoreService", "updateFasData result:" + updateRestrictionInfo);
    }
}
