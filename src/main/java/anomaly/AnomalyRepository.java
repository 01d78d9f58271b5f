/*
 * Declares loading, saving and counting of anomaly lists by category string, and exposes the three
 * AnomalyType keys as shared constants.
 */
package anomaly;

import java.util.List;

public interface AnomalyRepository {
    public static final String batteryDrainingKey = AnomalyType.BATTERY_DRAINING.getKey();
    public static final String crashAnrKey = AnomalyType.CRASH_ANR.getKey();
    public static final String overOccupationKey = AnomalyType.OVER_OCCUPATION.getKey();

    List loadAnomalies(String category);

    void saveAnomalies(List list);

    int countAnomalies(String category);
}
