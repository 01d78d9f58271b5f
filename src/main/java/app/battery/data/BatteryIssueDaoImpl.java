package app.battery.data;

import android.content.Context;

import anomaly.store.AnomalyIssueDaoImpl;

import com.samsung.android.sm.anomaly.data.AnomalyAppData;
import com.samsung.android.sm.battery.entity.BatteryIssueEntity;

import java.util.List;

/**
 * Stores the older battery entities in the anomaly table through AnomalyIssueDaoImpl. The entity's
 * user id holds the uid, its severity the anomaly type and its duration the time of the anomaly.
 */
public class BatteryIssueDaoImpl implements BatteryIssueDao {
    private final AnomalyIssueDaoImpl store = new AnomalyIssueDaoImpl();

    @Override
    public List getRecentlyNotifiedAnomalies(Context context, int day) {
        return store.getRecentlyNotifiedAnomalies(context, day);
    }

    @Override
    public void insertAnomaly(Context context, BatteryIssueEntity entity, int day) {
        store.insertAnomaly(context, toAnomalyAppData(entity), day);
    }

    public static AnomalyAppData toAnomalyAppData(BatteryIssueEntity entity) {
        AnomalyAppData data = new AnomalyAppData(entity.getPackageName());
        data.setCategory2(entity.getUserId());
        data.setAnomalyType(entity.getSeverity());
        data.setSize(entity.getDuration());
        return data;
    }
}
