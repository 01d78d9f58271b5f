package app.battery.data;

import android.content.Context;

import com.samsung.android.sm.battery.entity.BatteryIssueEntity;

import java.util.List;

/**
 * The notified-anomaly records seen through the older battery entities.
 */
public interface BatteryIssueDao {
    /** The apps notified within the last day days, as AnomalyAppData (package, uid in category2). */
    List getRecentlyNotifiedAnomalies(Context context, int day);

    void insertAnomaly(Context context, BatteryIssueEntity entity, int day);
}
