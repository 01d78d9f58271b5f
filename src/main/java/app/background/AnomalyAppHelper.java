/*
 * Wraps anomaly handling for background apps. It reads stored anomaly entries through an
 * AnomalyAppController built on the app context, computes list differences of BgAppData, and
 * restricts chosen apps through AppRestrictionManager before signalling the anomaly table URI.
 */
package app.background;

import com.samsung.android.sm.common.data.BgAppData;

import java.util.ArrayList;
import java.util.List;

import app.anomaly.AnomalyAppController;
import app.battery.AppRestrictionManager;
import app.context.AppContextHolder;
import app.highcpu.contract.SmProvider;
import anomaly.AnomalyRepository;

public class AnomalyAppHelper {
    public AnomalyAppController anomalyStore;

    public AnomalyAppHelper() {
        anomalyStore = new AnomalyAppController(AppContextHolder.getAppContext());
    }

    /**
     * Returns, in compare's order, each element of compare that target does not contain by equals.
     * A null compare gives an empty list; target must be non-null whenever compare has elements.
     */
    public ArrayList subtractList(List target, List compare) {
        ArrayList result = new ArrayList();
        if (compare == null) {
            return result;
        }
        for (BgAppData data : (List<BgAppData>) compare) {
            if (!target.contains(data)) {
                result.add(data);
            }

        }
        return result;
    }

    public List getAnomalyApps() {
        return anomalyStore.loadAnomalies(AnomalyRepository.overOccupationKey);
    }

    public void addAnomalyApps(ArrayList dataList) {
        AppRestrictionManager.getInstance().restrictApps(4, dataList, "added_from_anomaly_manual");
        // Observers of the anomaly table URI requery after the restriction is applied.
        AppContextHolder.getAppContext().getContentResolver().notifyChange(SmProvider.AnomalyTableColumns.anomalyTableUri, null);
    }
}
