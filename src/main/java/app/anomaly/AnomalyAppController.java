/*
 * Implements AnomalyRepository by reading anomaly records from AnomalyIssueDaoImpl for a feature
 * category and turning them into BgAppData. loadAnomalies and countAnomalies both go through
 * toBgAppList, so the count is the size of a fresh load. saveAnomalies goes the other way. It
 * cancels notification 2012, converts the chosen PkgUid entries with toAppDataWithLabels, and
 * hands them to AppRestrictionManager with type 4 and the reason string
 * "added_from_anomaly_manual". Then it logs a click-stream event. The stored Context is the only
 * field and is passed to the DAO, notification, package and string lookups.
 */
package app.anomaly;

import android.content.Context;

import app.battery.AppRestrictionManager;

import app.logging2.ClickStreamLogger;

import app.util5.PkgUtils;

import anomaly.AnomalyRepository;

import anomaly.store.AnomalyIssueDaoImpl;

import com.samsung.android.sm.anomaly.data.AnomalyAppData;
import com.samsung.android.sm.common.data.AppData;
import com.samsung.android.sm.common.data.BgAppData;
import com.samsung.android.sm.common.data.PkgUid;
import com.samsung.android.sm_cn.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import notification.NotificationHelper;

public class AnomalyAppController implements AnomalyRepository {
    public final Context context;

    public AnomalyAppController(Context context) {
        this.context = context;
    }

    @Override
    public List loadAnomalies(String category) {
        List anomalies = new AnomalyIssueDaoImpl().getAnomaliesByFeature(context, category);
        return toBgAppList(anomalies);
    }

    @Override
    public void saveAnomalies(List anomalies) {
        NotificationHelper.cancelNotification(context, 2012);
        ArrayList appList = toAppDataWithLabels(anomalies);
        AppRestrictionManager.getInstance().restrictApps(4, appList, "added_from_anomaly_manual");
        ClickStreamLogger.logEvent(context.getString(R.string.action_QuickAction_DeepSleep));
    }

    @Override
    public int countAnomalies(String category) {
        // Runs the full DAO query and conversion on each call; nothing is cached.
        return loadAnomalies(category).size();
    }

    /**
     * A null list gives an empty result, and every element must be an AnomalyAppData or the cast
     * throws. Each converted entry starts selected.
     */
    public List toBgAppList(List anomalyApps) {
        ArrayList<AppData> bgAppList = new ArrayList<>();
        if (anomalyApps != null) {
            Iterator iterator = anomalyApps.iterator();
            while (iterator.hasNext()) {
                AnomalyAppData anomalyAppData = (AnomalyAppData) iterator.next();
                BgAppData bgAppData = new BgAppData(anomalyAppData.getPackageName());
                bgAppData.setUid(anomalyAppData.getUid());
                bgAppData.setCategory2(anomalyAppData.getCategory2());
                bgAppData.setSelected(true);
                bgAppList.add(bgAppData);
            }
        }
        return bgAppList;
    }

    public ArrayList toAppDataWithLabels(List pkgUids) {
        ArrayList<AppData> appList = new ArrayList();
        Iterator iterator = pkgUids.iterator();
        while (iterator.hasNext()) {
            PkgUid pkgUid = (PkgUid) iterator.next();
            AppData bgAppData = new BgAppData(pkgUid.getPackageName());
            bgAppData.setCategory2(new PkgUtils(context).getUid(pkgUid.getPackageName(), pkgUid.getUid()));
            appList.add(bgAppData);
        }
        return appList;
    }
}
